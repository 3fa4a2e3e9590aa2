/*
 * Tab handler for CategoryDetailActivity that records the new tab id and then shows the hot or new
 * tab while the activity is not finishing.
 */
package com.pelvavik.xiaoyu.activity.type;

import com.pelvavik.xiaoyu.view.widget.TabPanel;

final class CategoryTabChangedListener implements TabPanel.OnTabChangedListener {

    final CategoryDetailActivity activity;

    CategoryTabChangedListener(CategoryDetailActivity activity) {
        this.activity = activity;
    }

    public final void onTabChanged(String tabId) {
        // The id is stored before the checks, so it is kept even when the activity is finishing
        // and nothing is shown.
        activity.currentTab = tabId;
        if(activity != null && !activity.isFinishing()) {
            if("hot".equals(tabId)) {
                activity.showHotTab();
            } else if("new".equals(tabId)) {
                activity.showNewTab();
            } else {
                // Any id other than "hot" or "new" throws.
                throw new RuntimeException();
            }
        }
    }
}
