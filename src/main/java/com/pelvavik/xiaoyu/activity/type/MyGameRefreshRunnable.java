package com.pelvavik.xiaoyu.activity.type;

/**
 * Posted task that reloads the game list.
 */
final class MyGameRefreshRunnable implements Runnable {
	final MyGameActivity activity;
	MyGameRefreshRunnable(MyGameActivity arg1) {
		activity = arg1;
	}
    @Override
    public final void run() {
        activity.refreshData();
    }
}
