package com.pelvavik.xiaoyu.model;

import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * An article with its game; filled field by field by DataLoadTask, toJson writes nothing.
 */
public final class Article implements JsonSerializable {
    public int id;
    /** 文章页面地址 */
    public String linkUrl;
    public int gameId;
    /** 是否已关注该游戏 */
    public boolean attention;
    public String gameName;
    public String downUrl;
    public String iconUrl;
    public String packageName;
    public String operationStatus;
    public int fileSize;
    public String versionName;
    public int versionCode;
    public int score;

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }
}
