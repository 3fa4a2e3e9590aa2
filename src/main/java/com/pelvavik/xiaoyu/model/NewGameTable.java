package com.pelvavik.xiaoyu.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * The new-game table: the games listed for today, this week and this month; toJson writes
 * nothing back.
 */
public final class NewGameTable implements JsonSerializable {
	public ArrayList<GameInfo> todayGames = new ArrayList<GameInfo>();

	public ArrayList<GameInfo> weekGames = new ArrayList<GameInfo>();

	public ArrayList<GameInfo> monthGames = new ArrayList<GameInfo>();

	@Override
	public JSONObject toJson() {
		return new JSONObject();
	}

	/**
	 * Each list key is optional and parsed independently; items are appended, so calling this
	 * twice on one instance duplicates entries.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("todayGameList")) {
			// has() is true for a key mapped to JSON null, where optJSONArray returns null and the
			// loop below would throw.
			JSONArray gameJsonObjectArray = jsonObject
					.optJSONArray("todayGameList");
			for (int i = 0; i < gameJsonObjectArray.length(); i++) {
				JSONObject gameJsonObject = gameJsonObjectArray
						.optJSONObject(i);
				GameInfo gameInfo = new GameInfo();
				gameInfo.fromJson(gameJsonObject);
				todayGames.add(gameInfo);
			}
		}
		if (jsonObject.has("weekGameList")) {
			JSONArray gameJsonObjectArray = jsonObject
					.optJSONArray("weekGameList");
			for (int i = 0; i < gameJsonObjectArray.length(); i++) {
				JSONObject gameJsonObject = gameJsonObjectArray
						.optJSONObject(i);
				GameInfo gameInfo = new GameInfo();
				gameInfo.fromJson(gameJsonObject);
				weekGames.add(gameInfo);
			}
		}
		if (jsonObject.has("monthGameList")) {
			JSONArray gameJsonObjectArray = jsonObject
					.optJSONArray("monthGameList");
			for (int i = 0; i < gameJsonObjectArray.length(); i++) {
				JSONObject gameJsonObject = gameJsonObjectArray
						.optJSONObject(i);
				GameInfo gameInfo = new GameInfo();
				gameInfo.fromJson(gameJsonObject);
				monthGames.add(gameInfo);
			}
		}
	}
}
