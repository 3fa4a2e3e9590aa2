package com.pelvavik.xiaoyu.core;

import android.content.Context;

import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.utils.ChannelHelper;
import com.umeng.analytics.MobclickAgent;

/**
 *	（统计）第一次进入应用的任务
 */
final class FirstEnterTask extends BootTask {

    private final BootManager manager4;

    FirstEnterTask(BootManager manager) {
        super(manager);
        manager4 = manager;
    }

    /**
     * Runs on the main thread, because DataInitTask posts it to mainHandler. The flag defaults to
     * true, so a missing preference counts as a first launch.
     */
    @Override
    protected final void doInBackground() {
        if (manager4.context.getSharedPreferences("app_settings",
                Context.MODE_PRIVATE).getBoolean("is_first_enter", true)) {
            // The flag is cleared with commit before the event is reported. An exception in the
            // reporting below still leaves the event at most once.
            manager4.context.getSharedPreferences("app_settings",
                    Context.MODE_PRIVATE).edit().putBoolean("is_first_enter", false)
                    .commit();
            MobclickAgent.onEvent(manager4.context, "first_enter");

            int channelId = ChannelHelper.getChannelId(manager4.context);
            // Only positive channel ids are reported; zero and negative values are skipped.
            if (channelId > 0) {
                DataManager.getInstance().reportChannel(channelId);
            }
        }
    }

    /**
     * The last task in the boot chain; it posts the teardown of BootManager.
     */
    @Override
    protected final void onMainThread() {
        if (manager4.mainHandler != null) {
            manager4.mainHandler.post(new ShutdownTask(manager4));
        }
    }
}
