package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Only subLanmus is filled by fromJson; hasData and itemCount are never set in this class.
 */
public final class LanmuList implements JsonSerializable {
    public boolean hasData;

    public int itemCount = 0;

    public ArrayList<SubLanmu> subLanmus = new ArrayList<SubLanmu>();

    public LanmuList() {
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
    	// A missing "lanmuList" key gives null and the loop throws; an empty array leaves the list
    	// empty.
    	JSONArray itemArray = jsonObject.optJSONArray("lanmuList");
    	for (int i = 0; i < itemArray.length(); i++) {
    		JSONObject itemJsonObject = itemArray.optJSONObject(i) ;
    		SubLanmu subLanmu = new SubLanmu() ;
    		subLanmu.fromJson(itemJsonObject) ;
    		this.subLanmus.add(subLanmu) ;
    	}
    }
}
