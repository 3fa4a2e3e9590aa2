/*
 * Process-wide registry mapping request types to ValidityRule objects, which DataCache consults
 * before saving and loading. Only type 16 is registered, with AlwaysValidRule, so that type's
 * cache never expires and every other type is never cached.
 */
package com.pelvavik.xiaoyu.data;

import android.content.Context;
import android.util.SparseArray;

/**
 * 缓存校验类
 */
public final class CacheRule {
    private static CacheRule instance;
    /** 所有的校验规则 */
    private SparseArray<ValidityRule> rules = new SparseArray<ValidityRule>();

    /**
     * Lazy singleton; synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CacheRule getInstance() {
        if (instance == null) {
            instance = new CacheRule();
        }
        return instance;
    }

    private CacheRule() {
        // 缓存规则的Key即为加载请求类型
        // AlwaysValidRule表示缓存永远有效。
        rules.append(16, new AlwaysValidRule());
    }

    /**
     * 判断指定的键对应的缓存是否有效。
     *
     * @param key 键
     * @return true为有效
     */
    public final boolean isCacheValid(int key) {
        ValidityRule rule = rules.get(key);
        // An unregistered key counts as invalid, so loadCache skips it without reading
        // preferences.
        return rule == null ? false : rule.isValid();
    }

    /**
     * 判断指定键是否需要缓存数据
     *
     * @param key 键
     * @return true为需要缓存
     */
    public final boolean hasRule(int key) {
        return rules.get(key) != null;
    }

    /**
     * 将当前时间与10分钟比较，因此始终返回false
     */
    public static class UpdateRule implements ValidityRule {
        public UpdateRule(Context context) {
        }

        @Override
        public final boolean isValid() {
            long mis = System.currentTimeMillis();
            return 10*60*1000L>mis;
        }
    }
}
