package com.pelvavik.xiaoyu.download;

import com.pelvavik.xiaoyu.data.JsonSerializable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载任务。任务以包名区分，TaskList以toJson保存、以fromJson恢复。
 * <p/>
 * 状态：0无，1排队，2下载中，3暂停，4已下载，5失败，6处理中，7已安装
 */
public class DownloadTask implements JsonSerializable, Serializable {
    public String packageName;
    public int status;
    /** 本地文件路径 */
    public String filePath;
    /** 下载地址 */
    public String savePath;
    public String appName;
    /** 图标地址 */
    public String appUrl;
    public int versionCode;
    /** 版本名称 */
    public String extraInfo;
    /** 评分 */
    public int flagA;
    /** 游戏Id */
    public int flagB;
    public boolean skipWifiWarning;
    public boolean autoStart = true;
    /** 本应用自身的升级包 */
    public boolean selfUpgrade;
    /** 不保存的任务 */
    public boolean temporary;
    public boolean pending;
    public String md5;
    public long createTime;
    public long downloadedSize;
    public long lastDownloadedSize;
    public long totalSize;
    public long lastUpdateTime;
    /** 速度，KB/s */
    public float speed;
    public float recentSpeed1 = -1f;
    public float recentSpeed2 = -1f;
    public float recentSpeed3 = -1f;
    public float recentSpeed4 = -1f;
    public float recentSpeed5 = -1f;
    public float recentSpeed6 = -1f;
    public float recentSpeed7 = -1f;
    public int refreshCount;

    public static DownloadTask create(String packageName) {
        DownloadTask task = new DownloadTask();
        task.packageName = packageName;
        // Only a task for this app's own package is a self-upgrade.
        task.selfUpgrade = "com.pelvavik.xiaoyu".equals(packageName);
        task.createTime = System.currentTimeMillis();
        return task;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("packageName", packageName);
        obj.put("status", status);
        obj.put("filePath", filePath);
        obj.put("savePath", savePath);
        obj.put("appName", appName);
        obj.put("appUrl", appUrl);
        obj.put("versionCode", versionCode);
        obj.put("extraInfo", extraInfo);
        obj.put("flagA", flagA);
        obj.put("flagB", flagB);
        obj.put("skipWifiWarning", skipWifiWarning);
        obj.put("autoStart", autoStart);
        obj.put("selfUpgrade", selfUpgrade);
        obj.put("md5", md5);
        obj.put("createTime", createTime);
        obj.put("downloadedSize", downloadedSize);
        obj.put("totalSize", totalSize);
        return obj;
    }

    public void fromJson(JSONObject obj) throws JSONException {
        // Missing keys give null strings and zero numbers. autoStart defaults to true, like the
        // field.
        packageName = obj.optString("packageName", null);
        status = obj.optInt("status");
        filePath = obj.optString("filePath", null);
        savePath = obj.optString("savePath", null);
        appName = obj.optString("appName", null);
        appUrl = obj.optString("appUrl", null);
        versionCode = obj.optInt("versionCode");
        extraInfo = obj.optString("extraInfo", null);
        flagA = obj.optInt("flagA");
        flagB = obj.optInt("flagB");
        skipWifiWarning = obj.optBoolean("skipWifiWarning");
        autoStart = obj.optBoolean("autoStart", true);
        selfUpgrade = obj.optBoolean("selfUpgrade");
        md5 = obj.optString("md5", null);
        createTime = obj.optLong("createTime");
        downloadedSize = obj.optLong("downloadedSize");
        totalSize = obj.optLong("totalSize");
    }

    @Override
    public boolean equals(Object o) {
        // A task with no package name equals nothing, not even itself.
        return o instanceof DownloadTask && packageName != null
                && packageName.equals(((DownloadTask) o).packageName);
    }

    /**
     * TaskList keys its tasks by this value, so it is the hash of the package name.
     */
    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
