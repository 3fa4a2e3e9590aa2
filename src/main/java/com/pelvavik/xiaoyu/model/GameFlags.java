package com.pelvavik.xiaoyu.model;

import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * Per-game download and install state; toJson writes nothing.
 */
public final class GameFlags implements JsonSerializable {
    /**
     * 图标地址
     */
    public String iconUrl;

    /**
     * 下载地址
     */
    public String downUrl;

    public String title;

    /**
     * 是否预约
     */
    public boolean reserved;

    /**
     * 是否已经安装
     */
    public boolean installed;

    /**
     * 版本名称。
     */
    public String versionName;

    /**
     * 版本号
     */
    public int versionCode;

    public GameFlags() {
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

}
