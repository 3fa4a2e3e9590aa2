/*
 * Sends analytics events through MobclickAgent, with one or two string attributes in a fresh
 * HashMap; in reportEventWithPair, equal keys collapse into one entry holding value2.
 */
package com.pelvavik.xiaoyu.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class EventReporter {

    public static void reportEvent(Context context, String key, String value, String event) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(context, event, map);
    }

    public static void reportEventWithPair(Context context, String key1, String value1,
                                    String key2, String value2, String event) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put(key1, value1);
        map.put(key2, value2);
        MobclickAgent.onEvent(context, event, map);
    }
}
