package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Categories from "legameCategoryList"; every entry must have all four fields.
 */
public final class LegameCategoryList implements JsonSerializable {
    public ArrayList<LegameCategory> categories = new ArrayList<LegameCategory>();

    public LegameCategoryList() {
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // Missing key gives null; a missing field in an entry throws JSONException mid-list.
        JSONArray categoryArray = jsonObject.optJSONArray("legameCategoryList");
        for (int i = 0; i < categoryArray.length(); i++) {
            JSONObject categoryJsonObject = categoryArray.optJSONObject(i);
            LegameCategory legameCategory = new LegameCategory();
            legameCategory.id = categoryJsonObject.getInt("id");
            legameCategory.name = categoryJsonObject.getString("name");
            legameCategory.count = categoryJsonObject.getInt("count");
            legameCategory.iconUrl = categoryJsonObject.getString("iconUrl");
            this.categories.add(legameCategory);
        }
    }
}
