package com.pelvavik.xiaoyu.model;

/**
 * 文本及其选中状态。
 */
public final class CheckableText {

    public String text;

    public boolean checked;

}
