package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Like GameListHolder, but a missing "games" key leaves the list empty.
 */
public final class OptionalGameList implements JsonSerializable {
    public ArrayList<GameInfo> games = new ArrayList<GameInfo>();

    public OptionalGameList() {
    }

    @Override
    public JSONObject toJson() {
    	return new JSONObject();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
    	// A missing or null "games" value leaves the list empty.
    	if (jsonObject.optJSONArray("games") != null) {
	        JSONArray lanmuArray = jsonObject.optJSONArray("games");
	        for (int i = 0; i < lanmuArray.length(); i++) {
	            JSONObject lanmuJsonObject = lanmuArray.optJSONObject(i);
	            GameInfo gameInfo = new GameInfo() ;
	            gameInfo.fromJson(lanmuJsonObject) ;
	            this.games.add(gameInfo);
	        }
    	}
    }
}
