package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Flat game list read from "games"; toJson produces an empty object.
 */
public final class GameResultList implements JsonSerializable {
    public ArrayList<GameInfo> games = new ArrayList<GameInfo>() ;

    public GameResultList() {
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
    	// "games" must be present and an array, otherwise length() is called on null.
    	JSONArray gameItemArray = jsonObject.optJSONArray("games");
    	for (int i = 0; i < gameItemArray.length(); i++) {
    		JSONObject gameJsonObject = gameItemArray.optJSONObject(i) ;
    		GameInfo gameInfo = new GameInfo() ;
    		gameInfo.fromJson(gameJsonObject) ;
    		this.games.add(gameInfo) ;
    	}
    }
}
