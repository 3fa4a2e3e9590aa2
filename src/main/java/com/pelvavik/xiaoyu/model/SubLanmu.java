package com.pelvavik.xiaoyu.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Sub-entry with id, name and image URL; fromJson and toJson use the same keys.
 */
public final class SubLanmu implements JsonSerializable {
    public int id;
    public String name;
    public String frontImageUrl;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject() ;
        obj.put("id", id) ;
        obj.put("name", name) ;
        obj.put("frontImageUrl", frontImageUrl) ;
        
        return obj ;
    }

    /**
     * Absent keys keep previous values, so reusing an instance can mix old and new data.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            id = jsonObject.getInt("id");
        }
        if (jsonObject.has("name")) {
            name = jsonObject.getString("name");
        }
        
        if (jsonObject.has("frontImageUrl")) {
        	frontImageUrl = jsonObject.getString("frontImageUrl") ;
        }
    }
}
