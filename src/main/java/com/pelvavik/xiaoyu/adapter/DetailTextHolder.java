/*
 * View holder keeping a key label and its value label together.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.TextView;

public final class DetailTextHolder {
    public TextView key;
    public TextView value;

}
