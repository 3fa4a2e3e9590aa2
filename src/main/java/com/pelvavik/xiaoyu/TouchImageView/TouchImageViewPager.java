package com.pelvavik.xiaoyu.TouchImageView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the image gallery.
 */
public class TouchImageViewPager extends ViewPager {

    public TouchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager keeps a single such listener, so this replaces any set before.
     */
    public void setPageListener(final PageListener listener) {
        setOnPageChangeListener(new OnPageChangeListener() {
            // Read when the listener is set; a selection made before that is not seen.
            private int oldPosition = getCurrentItem();

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position, oldPosition);
                // Updated after the call, so the listener gets the page just left.
                oldPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }
}
