package com.pelvavik.xiaoyu.activity.type;

/**
 * Posted task that starts the memory boost.
 */
final class MyGameBoostRunnable implements Runnable {
	final MyGameActivity activity;
	MyGameBoostRunnable(MyGameActivity activity) {
		this.activity = activity;
	}
    @Override
    public final void run() {
        // Lets the boost start through a handler instead of a tap.
        MyGameActivity.startBoost(activity);
    }
}
