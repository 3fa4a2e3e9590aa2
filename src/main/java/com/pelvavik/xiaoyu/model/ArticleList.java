package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

public final class ArticleList implements JsonSerializable {
    public ArrayList<ArticleItem> articles = new ArrayList<ArticleItem>() ;

    public ArticleList() {
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    /**
     * "articleList" is required; inside each item every field is optional and keeps its default
     * when absent.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        JSONArray itemArray = jsonObject.optJSONArray("articleList");
        for (int i = 0; i < itemArray.length(); i++) {
            // optJSONObject returns null for a non-object element, and the has() call would then
            // throw.
            JSONObject categoryJsonObject = itemArray.optJSONObject(i) ;
            ArticleItem itemObj = new ArticleItem() ;
            
            if (categoryJsonObject.has("id")) {
                itemObj.id = categoryJsonObject.getInt("id");
            }
            
            if (categoryJsonObject.has("title")) {
            	itemObj.title = categoryJsonObject.getString("title") ;
            }
            
            if (categoryJsonObject.has("summary")) {
            	itemObj.summary = categoryJsonObject.getString("summary");
            }
            
            if (categoryJsonObject.has("type")) {
            	itemObj.type = categoryJsonObject.getInt("type");
            }
            
            if (categoryJsonObject.has("typeName")) {
            	itemObj.typeName = categoryJsonObject.getString("typeName");
            }
            
            if (categoryJsonObject.has("publishTime")) {
            	itemObj.publishTime = categoryJsonObject.getString("publishTime");
            }
            
            this.articles.add(itemObj);
        }
    }
}
