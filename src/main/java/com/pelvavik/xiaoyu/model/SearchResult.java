package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Search response: flag, categories and games.
 */
public final class SearchResult implements JsonSerializable {
    public boolean existSearchResult ;
    public ArrayList<LanmuCategory> lanmuList = new ArrayList<LanmuCategory>() ;
    public ArrayList<GameInfo> games = new ArrayList<GameInfo>() ;
    
    public SearchResult() {
    }

    @Override
    public JSONObject toJson() {
    	return new JSONObject() ;
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
    	// getBoolean throws if "existSearchResult" is absent or not boolean.
    	this.existSearchResult = jsonObject.getBoolean("existSearchResult") ;
    	
    	// Both "lanmuList" and "games" are required arrays; a missing one causes a
    	// NullPointerException at length().
    	JSONArray lanmuArray = jsonObject.optJSONArray("lanmuList");
        for (int i = 0; i < lanmuArray.length(); i++) {
            JSONObject lanmuJsonObject = lanmuArray.optJSONObject(i);
            LanmuCategory lanmuCategory = new LanmuCategory();
            lanmuCategory.fromJson(lanmuJsonObject);
            this.lanmuList.add(lanmuCategory);
        }
        
    	JSONArray gameArray = jsonObject.optJSONArray("games");
        for (int i = 0; i < gameArray.length(); i++) {
            JSONObject gameJsonObject = gameArray.optJSONObject(i);
            GameInfo gameInfo = new GameInfo();
            gameInfo.fromJson(gameJsonObject);
            this.games.add(gameInfo);
        }
    }
}
