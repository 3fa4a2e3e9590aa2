/*
 * Forwards every tab change reported by TabPanel to the owning HomeController's switchTab, holding
 * that controller strongly.
 */
package com.pelvavik.xiaoyu.core.controller;

import com.pelvavik.xiaoyu.view.widget.TabPanel.OnTabChangedListener;

/**
 *	tab的切换监听器
 */
final class TabChangeListener implements OnTabChangedListener {

    private final HomeController owner;

    TabChangeListener(HomeController owner) {
        this.owner = owner;
    }

    @Override
    public final void onTabChanged(String tab) {
        owner.switchTab(tab);
    }

}
