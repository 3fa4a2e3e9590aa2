/*
 * Cache validity rule that always reports valid; its flag never changes.
 */
package com.pelvavik.xiaoyu.data;

/**
 * 永远有效的校验类。
 */
public final class AlwaysValidRule implements ValidityRule {
    /** 有效性 */
    private boolean valid = true;

    @Override
    public final boolean isValid() {
        return valid;
    }
}
