package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that moves on to the next page every few seconds once started, back to the first
 * after the last.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    /**
     * Reposts itself on every run, even with no adapter or a single page, so the loop keeps
     * ticking until its callbacks are removed.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // Wraps from the last page to the first: with 3 pages, page 2 moves to 0.
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Clears any pending run first, so repeated starts never stack several loops.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, INTERVAL);
    }
}
