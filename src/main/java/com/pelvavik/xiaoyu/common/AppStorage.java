/*
 * Keeps small app data in SharedPreferences. The checkable game list and the reward records are
 * each stored as one JSON-array string. Settings flags, a pending version string and an upgrade
 * path/version pair are stored as plain keys in their own preference files. Save methods write
 * with commit, so the data is on disk when they return. Load methods rebuild model objects field
 * by field and catch every parsing error silently, so they can return null or a partial list.
 */
package com.pelvavik.xiaoyu.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvavik.xiaoyu.model.CheckableText;
import com.pelvavik.xiaoyu.model.ItemInfo;
import com.pelvavik.xiaoyu.model.NamedCount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppStorage {

    /** 增加游戏列表的本地保存接口
     *
     */
    public static void saveGameAddList(Context context, ArrayList<CheckableText> addList) {
        // A null list returns early and leaves the stored list untouched, so passing null cannot
        // clear it.
        if (addList == null) {
            return;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences("game_add_list", Context.MODE_PRIVATE);
            JSONArray jsonArray = new JSONArray();
            // Each entry becomes an object with key pn for the text and addflag for the checked
            // state; loadGameAddList reads back exactly these keys.
            for (CheckableText checkable : addList) {
                JSONObject item = new JSONObject();
                item.put("pn", checkable.text);
                item.put("addflag", checkable.checked);
                jsonArray.put(item);
            }
            // The whole list replaces the stored string in one commit; if anything above throws,
            // nothing is written.
            preferences.edit().putString("game_add_list", jsonArray.toString()).commit();
        } catch (Exception ex) {
        }
    }

    public static ArrayList<CheckableText> loadGameAddList(Context context) {
        ArrayList<CheckableText> list = null;
        try {
            SharedPreferences settings = context.getSharedPreferences("game_add_list", Context.MODE_PRIVATE);
            String data = settings.getString("game_add_list", null);

            // Absent data yields null, while a stored empty array yields an empty list. The list
            // exists before parsing, so a malformed string gives an empty list, and a bad entry at
            // index 2 gives a list holding only entries 0 and 1.
            if (data != null) {
                list = new ArrayList<CheckableText>();
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    CheckableText checkable = new CheckableText();
                    checkable.text = jsonObj.getString("pn");
                    checkable.checked = jsonObj.getBoolean("addflag");
                    list.add(checkable);
                }
            }
        } catch (Exception ex) {
        }
        return list;
    }

    /** 加载打赏记录
     *
     */
    public static ArrayList<ItemInfo> loadRewardRecords(Context context) {
        ArrayList<ItemInfo> recordList = null;
        try {
            SharedPreferences settings = context.getSharedPreferences("app_reward", Context.MODE_PRIVATE);
            String data = settings.getString("reward_record_list", null);
            if (data != null) {
                recordList = new ArrayList<ItemInfo>();
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Stored keys map content to subtitle, fee to count and time to title; a
                    // missing key throws and ends the loop, keeping the records read so far.
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    ItemInfo item = new ItemInfo();
                    item.subtitle = jsonObj.getString("content");
                    item.count = jsonObj.getInt("fee");
                    item.title = jsonObj.getString("time");
                    recordList.add(item);
                }
            }
        } catch (Exception ex) {
        }
        return recordList;
    }

    /**
     * Settings reads default to true when the key is absent, except download_only_wifi, which
     * defaults to false.
     */
    public static boolean isInstallAfterDownload(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getBoolean(
                "install_after_download", true);
    }

    public static boolean isRemoveAfterDownload(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getBoolean(
                "remove_after_download", true);
    }

    public static boolean isReceiveUmengMessage(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getBoolean(
                "receive_umeng_message", true);
    }

    public static boolean isDownloadOnlyWifi(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getBoolean(
                "download_only_wifi", false);
    }

    public static void saveNewVersion(Context context, String newVersion) {
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString(
                "newversion", newVersion).commit();
    }

    public static String getNewVersion(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString(
                "newversion", null);
    }

    public static void saveUpgradeInfo(Context context, NamedCount namedCount) {
        SharedPreferences preferences = context.getSharedPreferences("upgradeInfo", Context.MODE_PRIVATE);
        // Path and version go through two separate edits, each committed on its own, so they are
        // written one after the other.
        preferences.edit().putString("path", namedCount.name).commit();
        preferences.edit().putInt("version", namedCount.count).commit();
    }

    public static NamedCount loadUpgradeInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("upgradeInfo", Context.MODE_PRIVATE);
        NamedCount namedCount = new NamedCount();
        namedCount.name = preferences.getString("path", null);
        // A missing path reads as null and a missing version as -1; a NamedCount is returned
        // either way, so callers must test these values, not null.
        namedCount.count = preferences.getInt("version", -1);
        return namedCount;
    }
}
