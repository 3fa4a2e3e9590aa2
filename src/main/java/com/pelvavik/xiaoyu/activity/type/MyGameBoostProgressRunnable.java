/*
 * Drives the boost counter: while progressCounter is below availMemoryPercent, each run reposts
 * itself after scanDelay, shows the counter and raises it. Once the target is reached, it stops
 * the icon and ripple animations, starts the titanic effect and posts a CancelTask after 6000 ms.
 */
package com.pelvavik.xiaoyu.activity.type;

final class MyGameBoostProgressRunnable implements Runnable {
	final MyGameActivity activity;
	MyGameBoostProgressRunnable(MyGameActivity activity) {
		this.activity = activity;
	}
    @Override
    public final void run() {
        try {
            if (MyGameActivity.progressCounter < MyGameActivity.availMemoryPercent) {
                // The counter is shown before it is raised, so the last value shown may sit below
                // the target.
                activity.handler.postDelayed(this, MyGameActivity.scanDelay);
                activity.titanicText.setText(Integer.toString(MyGameActivity.progressCounter));
                // The step is the truncated random percentage mod 3 plus 1, so it is always 1, 2
                // or 3.
                MyGameActivity.progressCounter += ((int)(100 * Math.random())) % 3 + 1;
            } else {
                activity.iconView.clearAnimation();
                activity.rippleView.clearAnimation();
                activity.titanic.start(activity.titanicText);
                activity.titanicText.postDelayed(new CancelTask(this), 6000);
            }

        } catch (Exception e) {

        }
    }
}
