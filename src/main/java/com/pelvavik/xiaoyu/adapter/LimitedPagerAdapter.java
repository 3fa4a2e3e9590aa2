/*
 * Wraps a LoopPagerAdapter and reuses its page views, but reports an endless count once there are
 * two or more items; getItemCount still gives the real number.
 */
package com.pelvavik.xiaoyu.adapter;

import android.view.View;
import android.view.ViewGroup;

public final class LimitedPagerAdapter extends RecyclingPagerAdapter
{
    private LoopPagerAdapter delegate;

    public LimitedPagerAdapter(LoopPagerAdapter delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        return delegate.getView(position, view, parent);
    }

    @Override
    public final int getCount()
    {
        // For example, 0 or 1 items report 0 or 1, so one banner doesn't scroll, while 3 items
        // report Integer.MAX_VALUE and page 7 shows item 7 % 3 = 1.
        return delegate.getCount() <= 1 ? delegate.getCount() : Integer.MAX_VALUE;
    }

    /**
     * The number of real pages, which the page indicator shows.
     */
    public final int getItemCount()
    {
        return delegate.getItemCount();
    }
}
