/*
 * Boot step posted to the main looper, so its doInBackground runs on the main thread. On the first
 * launch recorded in app_settings it clears is_first_enter, logs a first_enter event and reports
 * the channel, then posts ShutdownTask.
 */
package com.pelvavik.xiaoyu.core;

import android.content.Context;

import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.utils.ChannelHelper;
import com.umeng.analytics.MobclickAgent;

/**
 *	（统计）第一次进入应用的任务
 */
final class FirstEnterTask extends BootTask {

    FirstEnterTask(BootManager manager) {
        super(manager);
    }

    @Override
    protected final void doInBackground() {
        if (manager.context.getSharedPreferences("app_settings",
                Context.MODE_PRIVATE).getBoolean("is_first_enter", true)) {
            // The flag is cleared with a synchronous commit before reporting, so later launches
            // skip this block even if reporting throws.
            manager.context.getSharedPreferences("app_settings",
                    Context.MODE_PRIVATE).edit().putBoolean("is_first_enter", false)
                    .commit();
            MobclickAgent.onEvent(manager.context, "first_enter");

            int channelId = ChannelHelper.getChannelId(manager.context);
            // Only positive channel ids are reported; zero or negative ones are skipped.
            if (channelId > 0) {
                DataManager.getInstance().reportChannel(channelId);
            }
        }
    }

    @Override
    protected final void onMainThread() {
        if (manager.mainHandler != null) {
            manager.mainHandler.post(new ShutdownTask(manager));
        }
    }
}
