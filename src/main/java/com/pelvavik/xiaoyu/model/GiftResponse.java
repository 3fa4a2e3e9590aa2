package com.pelvavik.xiaoyu.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Gift detail: the gift, its game and more gifts; "gift", "game" and "giftList" are required.
 */
public final class GiftResponse implements JsonSerializable {
    public GiftItem gift;
    public GameInfo game;
    public GiftList giftList;

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        gift = new GiftItem();
        gift.fromJson(jsonObject.getJSONObject("gift"));
        game = new GameInfo();
        game.fromJson(jsonObject.getJSONObject("game"));
        giftList = new GiftList();
        giftList.fromJson(jsonObject);
    }
}
