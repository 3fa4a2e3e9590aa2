package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

public final class WeightedGameList implements JsonSerializable {
    public ArrayList<WeightedGame> games = new ArrayList<WeightedGame>();

    public WeightedGameList() {
    }

    @Override
    public JSONObject toJson() {
    	return new JSONObject();
    }

    /**
     * Every entry must carry id, name and weight, or JSONException stops the parse with earlier
     * entries already added.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        JSONArray lanmuArray = jsonObject.optJSONArray("games");
        for (int i = 0; i < lanmuArray.length(); i++) {
            JSONObject lanmuJsonObject = lanmuArray.optJSONObject(i);
            WeightedGame weightedGame = new WeightedGame();
            weightedGame.id = lanmuJsonObject.getInt("id") ;
            weightedGame.name = lanmuJsonObject.getString("name") ;
            weightedGame.weight = lanmuJsonObject.getInt("weight") ;
            this.games.add(weightedGame);
        }
    }
}
