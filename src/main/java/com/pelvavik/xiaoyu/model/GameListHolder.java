package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Games parsed from a required "games" array.
 */
public final class GameListHolder implements JsonSerializable {
    public ArrayList<GameInfo> games = new ArrayList<GameInfo>();

    public GameListHolder() {
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // Absent key causes a NullPointerException at length().
        JSONArray gameJsonObjectArray = jsonObject.optJSONArray("games");
        for (int i = 0; i < gameJsonObjectArray.length(); i++) {
            JSONObject gameJsonObject = gameJsonObjectArray.optJSONObject(i);
            GameInfo gameInfo = new GameInfo();
            gameInfo.fromJson(gameJsonObject);
            this.games.add(gameInfo);
        }
    }

}
