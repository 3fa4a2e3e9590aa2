package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.TabPanel;

/**
 * Builds the content of the chosen tab on the detail screen.
 */
final class GameDetailTabListener implements TabPanel.OnTabChangedListener{
    final GameDetailActivity activity;

    GameDetailTabListener(GameDetailActivity gamedetailactivity) {
        activity = gamedetailactivity;
    }

    @Override
    public final void onTabChanged(String s) {
        // The tab name is stored before the finishing check, so it is kept even if no content is
        // built.
        activity.currentTab = s;
        if (activity != null && !activity.isFinishing()) {
            // Any tab name other than these four throws, so new tabs must be added here.
            if ("detail".equals(s))
                activity.initDetailTab();
            else
                if ("gift".equals(s))
                    activity.initGiftTab();
                else
                    if ("news".equals(s))
                        activity.initNewsTab();
                    else
                        if ("strategy".equals(s))
                            activity.initStrategyTab();
                        else
                            throw new RuntimeException();
        }
    }
}
