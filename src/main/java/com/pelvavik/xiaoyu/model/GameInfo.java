package com.pelvavik.xiaoyu.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * A game as listed everywhere; toJson writes the keys fromJson reads (the home page is cached).
 */
public final class GameInfo implements JsonSerializable {
    public int id;
    public String name;
    public String packageName;
    public String downUrl;
    public String iconUrl;
    public String versionName;
    public int versionCode;
    public double score;
    /** 星级，0到10 */
    public int scoreStars;
    public long fileSize;
    public String legameCategory;
    public String eventName;
    public String instruction;
    /** 列表中的序号，由界面设置 */
    public int index;

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("id", id);
        obj.put("name", name);
        obj.put("packageName", packageName);
        obj.put("downUrl", downUrl);
        obj.put("iconUrl", iconUrl);
        obj.put("versionName", versionName);
        obj.put("versionCode", versionCode);
        obj.put("score", score);
        obj.put("fileSize", fileSize);
        obj.put("legameCategory", legameCategory);
        obj.put("eventName", eventName);
        obj.put("instruction", instruction);
        return obj;
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            id = jsonObject.getInt("id");
        }
        if (jsonObject.has("name")) {
            name = jsonObject.getString("name");
        }
        if (jsonObject.has("packageName")) {
            packageName = jsonObject.getString("packageName");
        }
        if (jsonObject.has("downUrl")) {
            downUrl = jsonObject.getString("downUrl");
        }
        if (jsonObject.has("iconUrl")) {
            iconUrl = jsonObject.getString("iconUrl");
        }
        if (jsonObject.has("versionName")) {
            versionName = jsonObject.getString("versionName");
        }
        if (jsonObject.has("versionCode")) {
            versionCode = jsonObject.getInt("versionCode");
        }
        if (jsonObject.has("score")) {
            score = jsonObject.getDouble("score");
            scoreStars = (int) Math.round(score * 2);
        }
        if (jsonObject.has("fileSize")) {
            fileSize = jsonObject.getLong("fileSize");
        }
        if (jsonObject.has("legameCategory")) {
            legameCategory = jsonObject.getString("legameCategory");
        }
        if (jsonObject.has("eventName")) {
            eventName = jsonObject.getString("eventName");
        }
        if (jsonObject.has("instruction")) {
            instruction = jsonObject.getString("instruction");
        }
    }
}
