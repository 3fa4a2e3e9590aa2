/*
 * View holder for a row's container plus its type, title and summary texts.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.widget.TextView;

public final class MultiTextHolder {

    public View container;
    public TextView typeText;
    public TextView titleText;
    public TextView summaryText;

}
