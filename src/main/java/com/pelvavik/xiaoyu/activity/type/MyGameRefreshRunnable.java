package com.pelvavik.xiaoyu.activity.type;

/**
 * Posted task that starts the memory boost.
 */
final class MyGameRefreshRunnable implements Runnable {
	final MyGameActivity activity;
	MyGameRefreshRunnable(MyGameActivity arg1) {
		activity = arg1;
	}
    @Override
    public final void run() {
        MyGameActivity.startBoost(activity);
    }
}
