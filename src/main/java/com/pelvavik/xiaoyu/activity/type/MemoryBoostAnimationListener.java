/*
 * Drives the memory boost animation in MyGameActivity: at its start the icon and ripple views
 * appear and apps are killed for memory; at its end they are hidden, the result is shown and the
 * boosting state is reset.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.pelvavik.xiaoyu.utils.Utils;

final class MemoryBoostAnimationListener implements AnimationListener {

    final MyGameActivity activity;

    MemoryBoostAnimationListener(MyGameActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation) {
        activity.iconView.setVisibility(View.INVISIBLE);
        activity.rippleView.setVisibility(View.INVISIBLE);
        // Only the number inside the message is coloured #ff7618, e.g. availMemory 512 gives the
        // line ending in "512MB" with "512" highlighted.
        Utils.highlight(
                activity.statusText,
                "加速成功，可用内存提升至: " + activity.availMemory + "MB",
                "" + activity.availMemory,
                Color.parseColor("#ff7618"));
        // availMemoryPercent is a static field of MyGameActivity, read from the class rather than
        // from the held instance.
        activity.titanicText.setText(Integer.toString(MyGameActivity.availMemoryPercent));
        MyGameActivity.resetBoosting(activity);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        activity.iconView.setVisibility(View.VISIBLE);
        activity.rippleView.setVisibility(View.VISIBLE);
        Utils.killAppForMemory(activity);
    }
}
