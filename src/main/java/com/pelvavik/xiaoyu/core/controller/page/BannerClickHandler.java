/*
 * Opens a tapped banner's jump target and reports the click with the banner id, but only while the
 * fragment's activity is alive.
 */
package com.pelvavik.xiaoyu.core.controller.page;

import android.app.Activity;

import com.pelvavik.xiaoyu.adapter.ItemClickListener;
import com.pelvavik.xiaoyu.common.EventReporter;
import com.pelvavik.xiaoyu.model.BannerItem;
import com.pelvavik.xiaoyu.utils.AppNavigator;

final class BannerClickHandler implements ItemClickListener {
    final RecommendFragment fragment;

    BannerClickHandler(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BannerItem banner) {
        Activity activity = fragment.getCurrentActivity();
        // A null or finishing activity skips both navigation and reporting; navigation uses the
        // fragment's cached activity field.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppNavigator.openUrl(fragment.activity, banner.jump);
        EventReporter.reportEvent(activity, "adv_banner_id", "" + banner.id,
                "banner_adv_click");
    }
}
