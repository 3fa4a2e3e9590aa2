package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Titled tabs over a page area that shows the page of the selected tab. A tap on a title shows
 * its page and tells the listener; setCurrentTabByTag shows a page without telling it.
 */
public class SmoothTabContainer extends LinearLayout {

    private final TabPanel tabPanel;
    private final FrameLayout pageArea;
    private final HashMap<String, View> pages = new HashMap<String, View>();
    private TabPanel.OnTabChangedListener listener;

    public SmoothTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabPanel = new TabPanel(context, null);
        // Tab row is 44dp high. The page area gets zero height and weight 1, so it takes the rest.
        addView(tabPanel, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (44 * context.getResources().getDisplayMetrics().density)));
        pageArea = new FrameLayout(context);
        addView(pageArea, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabPanel.registerOnTabChangedListener(new TabPanel.OnTabChangedListener() {
            @Override
            public void onTabChanged(String tag) {
                // The page is shown before the outer listener is told, so the listener already
                // sees the new page.
                showPage(tag);
                if (listener != null) {
                    listener.onTabChanged(tag);
                }
            }
        });
    }

    public void registerTabChangedListener(TabPanel.OnTabChangedListener listener) {
        this.listener = listener;
    }

    public void addTabPage(int titleRes, String tag, View page) {
        TextView title = new TextView(getContext());
        title.setText(titleRes);
        title.setGravity(Gravity.CENTER);
        // The first matching state set wins. The empty set matches any state, so it must stay
        // last, or titles would never turn green.
        title.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {0xFF1CBF6C, 0xFF666666}));
        tabPanel.addTab(title, tag);
        pages.put(tag, page);
        // Pages start hidden, so nothing shows until a tab is selected.
        page.setVisibility(View.GONE);
        pageArea.addView(page, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCurrentTabByTag(String tag) {
        // Passing false keeps both listeners quiet, so the page is shown here directly.
        tabPanel.setCurrentTab(tag, false);
        showPage(tag);
    }

    private void showPage(String tag) {
        // A tag with no page hides every page.
        for (String key : pages.keySet()) {
            pages.get(key).setVisibility(key.equals(tag) ? View.VISIBLE : View.GONE);
        }
    }
}
