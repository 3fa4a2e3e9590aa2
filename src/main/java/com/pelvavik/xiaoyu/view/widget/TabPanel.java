package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of tabs of equal width, each known by a tag. The selected tab view is in the selected
 * state; a tap selects a tab and tells the listener.
 */
public class TabPanel extends LinearLayout {

    public interface OnTabChangedListener {
        void onTabChanged(String tag);
    }

    /**
     * tabViews and tags are parallel lists: index i of each belongs to the same tab.
     */
    private final ArrayList<View> tabViews = new ArrayList<View>();
    private final ArrayList<String> tags = new ArrayList<String>();
    private OnTabChangedListener listener;

    public TabPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTab(View tabView, final String tag) {
        tabViews.add(tabView);
        tags.add(tag);
        // Zero width with weight 1 gives every tab an equal share of the row.
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(tag, true);
            }
        });
    }

    public void registerOnTabChangedListener(OnTabChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(String tag) {
        setCurrentTab(tag, true);
    }

    /**
     * Selects the tab; with notify false the listener is not told, for a caller that switches
     * its content itself.
     */
    public void setCurrentTab(String tag, boolean notify) {
        for (int i = 0; i < tabViews.size(); i++) {
            // An unknown tag deselects every tab. A tag added twice selects both of its views.
            tabViews.get(i).setSelected(tags.get(i).equals(tag));
        }
        // The listener is told even when no tab matched the tag.
        if (notify && listener != null) {
            listener.onTabChanged(tag);
        }
    }
}
