package com.pelvavik.xiaoyu.TouchImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvavik.xiaoyu.view.widget.CirclePageIndicator;

/**
 * Page dots of the image gallery; the gallery's page listener moves them.
 */
public class TouchCirclePageIndicator extends CirclePageIndicator {

    public TouchCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * initialPage is applied after attaching, so it is the page the dots show.
     */
    public void setViewPager(TouchImageViewPager viewPager, int initialPage) {
        setViewPager(viewPager);
        setCurrentPage(initialPage);
    }

    /**
     * Plain filled dots, without outline.
     */
    public void setup() {
        setStrokeWidth(0);
    }
}
