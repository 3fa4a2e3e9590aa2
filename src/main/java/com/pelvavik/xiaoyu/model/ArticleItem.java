package com.pelvavik.xiaoyu.model;

import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Filled field by field by ArticleList; toJson writes nothing.
 */
public final class ArticleItem implements JsonSerializable {

    public int id ;

    /**
     * 发布时间
     */
    public String publishTime;

    public int type ;
    
    public String typeName ;
    
    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String summary;

    public ArticleItem() {
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

}
