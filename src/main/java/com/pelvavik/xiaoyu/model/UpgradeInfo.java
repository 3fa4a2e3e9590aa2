package com.pelvavik.xiaoyu.model;

import org.json.JSONObject;

import com.pelvavik.xiaoyu.data.JsonSerializable;

/**
 * The answer to the upgrade check: whether a newer version of the app exists, and that version;
 * toJson writes nothing.
 */
public final class UpgradeInfo implements JsonSerializable {
    /**
     * 更新说明
     */
    public String changelog;

    /**
     * 升级提示
     */
    public String prompt;

    /**
     * 下载地址
     */
    public String url;

    /**
     * 是否强制升级
     */
    public boolean forced;

    /**
     * 是否有新版本
     */
    public boolean upgradable;

    /**
     * 版本名称。
     */
    public String versionName;

    /**
     * 版本号
     */
    public int versionCode;

    public UpgradeInfo() {
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

}
