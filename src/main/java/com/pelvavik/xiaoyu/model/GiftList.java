package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Gifts parsed from a required "giftList" array.
 */
public final class GiftList implements JsonSerializable {
    public ArrayList<GiftItem> gifts = new ArrayList<GiftItem>();

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        JSONArray giftArray = jsonObject.getJSONArray("giftList");
        for (int i = 0; i < giftArray.length(); i++) {
            GiftItem gift = new GiftItem();
            gift.fromJson(giftArray.getJSONObject(i));
            gifts.add(gift);
        }
    }
}
