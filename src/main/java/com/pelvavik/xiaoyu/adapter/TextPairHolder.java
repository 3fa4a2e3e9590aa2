/*
 * View holder pairing a name label with its value label.
 */
package com.pelvavik.xiaoyu.adapter;

import android.widget.TextView;

public final class TextPairHolder {
    public TextView name;
    public TextView value;
}
