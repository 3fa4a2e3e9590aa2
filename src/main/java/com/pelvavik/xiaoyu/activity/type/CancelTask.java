package com.pelvavik.xiaoyu.activity.type;

/**
 * Runnable that stops the Titanic text effect of the activity held by a MyGameBoostProgressRunnable.
 */
final class CancelTask implements Runnable {

    final MyGameBoostProgressRunnable holder;

    CancelTask(MyGameBoostProgressRunnable runnable) {
        holder = runnable;
    }

    public final void run() {
        holder.activity.titanic.cancel();
    }
}
