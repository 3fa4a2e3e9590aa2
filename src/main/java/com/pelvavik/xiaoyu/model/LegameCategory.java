package com.pelvavik.xiaoyu.model;

import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Category id, name, game count and icon; toJson is empty.
 */
public final class LegameCategory implements JsonSerializable {
    public int id;
    public String name;
    public int count;
    public String iconUrl;

    public LegameCategory() {
    }

    @Override
    public JSONObject toJson() {
    	return new JSONObject();
    }

}
