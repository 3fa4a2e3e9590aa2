package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Game details from a response holding a "game" object plus optional related categories.
 */
public final class GameDetail implements JsonSerializable {
    public int id;

    public String name;

    public boolean isAttention ;
    
    public String downUrl;

    public boolean hasPlayerInfo ;
    
    public double score;

    public long fileSize;

    public String description;

    public String iconUrl;

    public String packageName;

    public String category;
    
    public String operationStatus = "" ;
    
    public String versionName = "" ;
    public int versionCode = 0 ;
    public String playUserContent = "" ;
    public String playUserCount = "" ;

    public ArrayList<String> snapshotUrls = new ArrayList<String>();

    /**
     * 相关分类
     */
    public ArrayList<LanmuCategory> relatedCategories = new ArrayList<LanmuCategory>();

    public GameDetail() {
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
    	// getJSONObject throws if "game" is absent, so nothing is filled.
    	JSONObject gameObject = jsonObject.getJSONObject("game") ;
    	
    	if (gameObject.has("id")) {
    		this.id = gameObject.getInt("id") ;
    	}
    	
    	if (gameObject.has("name")) {
    		this.name = gameObject.getString("name") ;
    	}
    	
    	if (gameObject.has("legameCategory")) {
    		this.category = gameObject.getString("legameCategory") ;
    	}
    	
    	if (gameObject.has("downUrl")) {
    	    this.downUrl = gameObject.getString("downUrl");
    	}
    	
    	if (gameObject.has("iconUrl")) {
    		this.iconUrl = gameObject.getString("iconUrl") ;
    	}
    	
    	if (gameObject.has("packageName")) {
    		this.packageName = gameObject.getString("packageName") ;
    	}
    	
    	if (gameObject.has("score")) {
    		// The stored score is double the value sent, so 4.5 received becomes 9.0.
    		this.score = gameObject.getDouble("score") * 2;
    	}
    	
    	if (gameObject.has("fileSize")) {
    		this.fileSize = gameObject.getLong("fileSize") ;
    	}
    	
    	if (gameObject.has("description")) {
    		this.description = gameObject.getString("description") ;
    	}
    	
    	if (gameObject.has("operationStatus")) {
    		this.operationStatus = gameObject.getString("operationStatus") ;
    	}
    	
    	// isAttention is read from the outer object, not from "game".
    	if (jsonObject.has("isAttention")) {
    		this.isAttention = jsonObject.getBoolean("isAttention") ;
    	}
    	
    	
    	// Player text stays "" when "playerInfo" exists without those keys.
    	this.hasPlayerInfo = gameObject.has("playerInfo") ;
    	if (this.hasPlayerInfo) {
    		JSONObject playerInfo = gameObject.getJSONObject("playerInfo") ;
    		if (playerInfo.has("playUserContent")) {
    			this.playUserContent = playerInfo.getString("playUserContent") ;
			}
    		if (playerInfo.has("playUserCount")) {
    			this.playUserCount = playerInfo.getString("playUserCount") ;
			}
    	}
    	
    	if (gameObject.has("versionName")) {
    		this.versionName = gameObject.getString("versionName") ;
    	}
    	
    	if (gameObject.has("versionCode")) {
    		this.versionCode = gameObject.getInt("versionCode") ;
    	}
    	
    	// "snapshotList" inside "game" is required; if it is missing the loop throws before
    	// related categories are read.
    	JSONArray snapshotItemArray = gameObject.optJSONArray("snapshotList");
        for (int i = 0; i < snapshotItemArray.length(); i++) {
            String url = snapshotItemArray.optString(i);
            this.snapshotUrls.add(url);
        }
    	
    	// The related category is added first; the cached list, if present, always follows it.
    	if (jsonObject.has("categoryGames")) {
    		JSONObject relatedItem = jsonObject.getJSONObject("categoryGames") ;
    		LanmuCategory lanmuCategory = new LanmuCategory() ;
    		lanmuCategory.fromJson(relatedItem) ;
    		this.relatedCategories.add(lanmuCategory) ;
    	}
    	
    	if (jsonObject.has("lanmuGameCacheList")) {
    		JSONObject cacheObject = jsonObject.getJSONObject("lanmuGameCacheList") ;
    		LanmuCategory lanmuCategory = new LanmuCategory() ;
    		lanmuCategory.fromJson(cacheObject) ;
    		// Set after fromJson so any displayType sent by the server is overridden and the list
    		// is marked as cached games.
    		lanmuCategory.displayType = 2 ;
    		this.relatedCategories.add(lanmuCategory) ;
    	}
    }
}
