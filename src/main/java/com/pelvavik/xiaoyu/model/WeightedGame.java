package com.pelvavik.xiaoyu.model;

import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Game with a weight; filled by WeightedGameList, and not serialised.
 */
public final class WeightedGame implements JsonSerializable {
	public int id ;
    public String name;
    public int weight;
    
    public WeightedGame() {
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }
}
