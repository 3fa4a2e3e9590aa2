package com.pelvavik.xiaoyu.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * A gift of a game; every key is optional. toJson writes nothing.
 */
public final class GiftItem implements JsonSerializable {
    public int id;
    public String title;
    public String content;
    /** 0无标签，1新，2热 */
    public int displayTag;
    /** 1表示可领取 */
    public int isReceive;
    /** 是否显示图标 */
    public boolean flag;
    /** 使用方法 */
    public String usage;
    /** 有效期 */
    public String validity;
    /** 剩余情况 */
    public String remaining;
    public String imageUrl;

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            id = jsonObject.getInt("id");
        }
        if (jsonObject.has("title")) {
            title = jsonObject.getString("title");
        }
        if (jsonObject.has("content")) {
            content = jsonObject.getString("content");
        }
        if (jsonObject.has("displayTag")) {
            displayTag = jsonObject.getInt("displayTag");
        }
        if (jsonObject.has("isReceive")) {
            isReceive = jsonObject.getInt("isReceive");
        }
        if (jsonObject.has("flag")) {
            flag = jsonObject.getBoolean("flag");
        }
        if (jsonObject.has("usage")) {
            usage = jsonObject.getString("usage");
        }
        if (jsonObject.has("validity")) {
            validity = jsonObject.getString("validity");
        }
        if (jsonObject.has("remaining")) {
            remaining = jsonObject.getString("remaining");
        }
        if (jsonObject.has("imageUrl")) {
            imageUrl = jsonObject.getString("imageUrl");
        }
    }
}
