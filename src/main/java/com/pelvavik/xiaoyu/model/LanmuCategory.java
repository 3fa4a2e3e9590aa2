package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * A category of games with an optional pair of sub-entries; displayType 2 is set by GameDetail for
 * cached games.
 */
public final class LanmuCategory implements JsonSerializable {
    public int displayType = 0; // 0:正常显示 2：显示缓存游戏
    public int moreType ;
    
    public SubLanmu firstSubLanmu ;
    public SubLanmu secondSubLanmu ;
    
    public String aliasName ;
    
    public int id ;
    public String name = "";

    public ArrayList<GameInfo> games = new ArrayList<GameInfo>();

    public LanmuCategory() {
    }

    @Override
    public JSONObject toJson() throws JSONException {
    	JSONObject obj =  new JSONObject();
    	obj.put("id", id) ;
    	obj.put("name", name) ;
    	obj.put("aliasName", aliasName) ;
        obj.put("displayType", displayType);
        obj.put("moreType", moreType);
        // The pair is written only when both sides are set, mirroring fromJson, which fills both
        // or neither.
        if (firstSubLanmu != null && secondSubLanmu != null) {
        	JSONArray itemArray = new JSONArray() ;
        	itemArray.put(firstSubLanmu.toJson()) ;
        	itemArray.put(secondSubLanmu.toJson()) ;
        	obj.put("subLanmus", itemArray) ;
        }
        
        JSONArray gameArray = new JSONArray();
        for (GameInfo gameInfo : games) {
            gameArray.put(gameInfo.toJson());
        }
        obj.put("games", gameArray);
        return obj;
    }

    /**
     * Scalar keys are optional and leave defaults untouched when absent; getInt throws
     * JSONException if a present value is not numeric.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
    	if (jsonObject.has("id")) {
    		this.id = jsonObject.getInt("id") ;
    	}
    	
        if(jsonObject.has("name")){
        	this.name = jsonObject.getString("name") ;
        }
        
        if(jsonObject.has("displayType")){
        	this.displayType = jsonObject.getInt("displayType") ;
        }
        
        if(jsonObject.has("moreType")){
        	this.moreType = jsonObject.getInt("moreType") ;
        }
        
        if(jsonObject.has("aliasName")){
        	this.aliasName = jsonObject.getString("aliasName") ;
        }

        if (jsonObject.has("subLanmus")) {
        	JSONArray itemArray = jsonObject.optJSONArray("subLanmus") ;
        	// Fewer than two entries leaves both sub-entries null; entries past the second are
        	// ignored.
        	if (itemArray.length() >= 2) {
        		JSONObject first = itemArray.optJSONObject(0) ;
        		JSONObject second = itemArray.optJSONObject(1) ;
        		
        		firstSubLanmu = new SubLanmu() ;
        		secondSubLanmu = new SubLanmu() ;
        		
        		firstSubLanmu.fromJson(first) ;
        		secondSubLanmu.fromJson(second);
        	}
        }
        
        
        // The "games" key is required here: if it is missing, optJSONArray returns null and
        // length() throws a NullPointerException.
        JSONArray gameItemArray = jsonObject.optJSONArray("games");
        for (int i = 0; i < gameItemArray.length(); i++) {
            JSONObject gameJsonObject = gameItemArray.optJSONObject(i);
            GameInfo gameInfo = new GameInfo();
            gameInfo.fromJson(gameJsonObject);
            games.add(gameInfo);
        }
    }
}
