package com.pelvavik.xiaoyu.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Banner written out with all five fields; no fromJson here, so instances are filled by hand.
 */
public final class Banner implements JsonSerializable {
	public int id ;
    public String title;
    public String tagName;
    public String gameName;
    public String imagePath;
    
    public Banner() {
    }

    @Override
    public JSONObject toJson() throws JSONException {
    	// JSONObject.put drops a key whose value is null, so unset strings are simply absent.
    	JSONObject obj =  new JSONObject();
    	obj.put("id", id) ;
    	obj.put("title", title) ;
    	obj.put("tagName", tagName) ;
    	obj.put("gameName", gameName) ;
    	obj.put("imagePath", imagePath) ;
    	
    	return obj ;
    }
}
