/*
 * Stores and restores DataResult objects as JSON strings in the private SharedPreferences file
 * "data_cache", keyed by the request type written as a decimal string. saveCache writes only
 * successful results for types that CacheRule has a rule for, and loadCache reads only when that
 * rule reports valid, so with the rules shown only type 16 is cached and it is always treated as
 * valid. Both methods are synchronized on the DataCache instance, so a load and a save through one
 * instance never interleave. Failures are swallowed: an unreadable stored string loads as null,
 * and an exception while saving leaves the stored value unchanged.
 */
package com.pelvavik.xiaoyu.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvavik.xiaoyu.model.HomePage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class DataCache {
    /**
     * 加载缓存数据。只有在指定键对应有效的规则的情况下才返回缓存数据。
     *
     * @param context 上下文
     * @param key     键
     * @return 返回数据结果
     */
    public final synchronized DataResult loadCache(Context context, int key) {
        DataResult result = null;

        // With no valid rule for the key the method returns null at once, without touching
        // preferences.
        boolean valid = CacheRule.getInstance().isCacheValid(key);
        if (valid) {
            SharedPreferences pref = context.getSharedPreferences("data_cache", Context.MODE_PRIVATE);
            // Key 16 is read from the entry named "16"; a missing entry gives null, which
            // TextUtils.isEmpty treats as empty, so the result stays null.
            String value = pref.getString(String.valueOf(key), null);
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject json = new JSONObject(value);
                    result = new DataResult();

                    // 获取上下文信息
                    JSONObject jsonContext = json.optJSONObject("context");
                    // A result saved without context loads with result.context left null rather
                    // than an empty map.
                    if (jsonContext != null) {
                        result.context = new HashMap<String, String>();
                        Iterator<String> keys = jsonContext.keys();
                        while (keys.hasNext()) {
                            String name = keys.next();
                            String v = jsonContext.getString(name);
                            result.context.put(name, v);
                        }
                    }

                    // 获取实体信息，根据key对实体进行解析
                    JSONObject jsonEntities = json.optJSONObject("entities");
                    if (jsonEntities != null) {
                        // Only key 16 knows its entity type (HomePage); any other key would load
                        // with null entities but still count as success.
                        switch (key) {
                            case 16:
                                HomePage entities = new HomePage();
                                entities.fromJson(jsonEntities);
                                result.entities = entities;
                                break;
                            default:
                                result.entities = null;
                                break;
                        }
                    }

                    result.success = true;
                } catch (Exception e) {
                    // Any JSON or parse error discards the partly built result, so the caller sees
                    // a cache miss.
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * 保存数据结果到缓存中。只有在指定键对应规则、且结果有效的情况下才存缓存数据。
     *
     * @param context 上下文
     * @param key     键
     * @param result  数据结果
     */
    public final synchronized void saveCache(Context context, int key, DataResult result) {
        // Failures and uncached types are never written, so any stored entry came from a
        // successful result.
        boolean hasRule = CacheRule.getInstance().hasRule(key);
        if (result != null && result.success && hasRule) {
            JSONObject json = new JSONObject();

            JSONObject jsonContext = null;
            try {
                // 构建上下文Json
                if (result.context != null) {
                    jsonContext = new JSONObject();
                    Map<String, String> values = result.context;
                    for (Map.Entry<String, String> entry : values.entrySet()) {
                        String name = entry.getKey();
                        String value = entry.getValue();
                        if (!TextUtils.isEmpty(name)) {
                            // Entries with empty names are dropped and null values become empty
                            // strings, so the stored map can hold fewer keys than result.context.
                            if (value == null) {
                                value = "";
                            }
                            jsonContext.put(name, value);
                        }
                    }
                }
                // When result.context is null, jsonContext is null too, and loadCache later finds
                // no context object.
                json.put("context", jsonContext);

                // 构建实体Json
                json.put("entities", result.entities.toJson());

                SharedPreferences pref = context.getSharedPreferences("data_cache", Context.MODE_PRIVATE);
                // commit writes synchronously on the calling thread; an exception before it, such
                // as one thrown while building the entity JSON, is caught below and nothing is
                // written.
                pref.edit().putString(String.valueOf(key), json.toString()).commit();
            } catch (Exception e) {
                // 构建Json失败
            }
        }
    }
}
