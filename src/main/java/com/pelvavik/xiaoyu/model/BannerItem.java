package com.pelvavik.xiaoyu.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Home page advert, filled by HomePage; toJson writes the keys HomePage reads back.
 */
public final class BannerItem implements JsonSerializable {
    public int id;
    public String iconUrl;
    /** 点击后打开的地址 */
    public String jump;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("id", id);
        obj.put("iconUrl", iconUrl);
        obj.put("jump", jump);
        return obj;
    }
}
