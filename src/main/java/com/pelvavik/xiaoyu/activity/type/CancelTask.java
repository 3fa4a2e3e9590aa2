package com.pelvavik.xiaoyu.activity.type;

/**
 * Runnable that stops the countdown view of the activity held by a MyGameCountdownRunnable.
 */
final class CancelTask implements Runnable {

    final MyGameCountdownRunnable holder;

    CancelTask(MyGameCountdownRunnable runnable) {
        holder = runnable;
    }

    public final void run() {
        MyGameActivity activity = holder.activity;
        activity.titanic.cancel();
        return;
    }
}
