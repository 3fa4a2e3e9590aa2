/*
 * Switches the game detail screen's content when TabPanel reports a new tab. It records the tab
 * name on the activity, then, unless the activity is finishing, runs the init method for detail,
 * gift, news or strategy.
 */
package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.TabPanel;

final class GameDetailTabListener implements TabPanel.OnTabChangedListener{
    final GameDetailActivity activity;

    GameDetailTabListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tab) {
        // currentTab is set before the finishing check, so it updates even when no tab content is
        // built.
        activity.currentTab = tab;
        if (activity != null && !activity.isFinishing()) {
            // Any name besides the four known ones throws a RuntimeException, so a new tab needs
            // its own branch here.
            if ("detail".equals(tab))
                activity.initDetailTab();
            else
                if ("gift".equals(tab))
                    activity.initGiftTab();
                else
                    if ("news".equals(tab))
                        activity.initNewsTab();
                    else
                        if ("strategy".equals(tab))
                            activity.initStrategyTab();
                        else
                            throw new RuntimeException();
        }
    }
}
