package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Categories parsed from "lanmuList", which must be present.
 */
public final class LanmuCategoryList implements JsonSerializable {
    public ArrayList<LanmuCategory> categories = new ArrayList<LanmuCategory>();

    public LanmuCategoryList() {
    }

    @Override
    public JSONObject toJson() {
    	return new JSONObject();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // Missing key gives null and the loop throws.
        JSONArray lanmuArray = jsonObject.optJSONArray("lanmuList");
        for (int i = 0; i < lanmuArray.length(); i++) {
            JSONObject lanmuJsonObject = lanmuArray.optJSONObject(i);
            LanmuCategory lanmuCategory = new LanmuCategory();
            lanmuCategory.fromJson(lanmuJsonObject);
            this.categories.add(lanmuCategory);
        }
    }
}
