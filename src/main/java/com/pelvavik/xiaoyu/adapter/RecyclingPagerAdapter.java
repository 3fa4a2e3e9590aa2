package com.pelvavik.xiaoyu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.xiaoyu.model.RecycleBin;

/**
 * Pager adapter that reuses removed page views, like list adapters do.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final RecycleBin recycler;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    private RecyclingPagerAdapter(RecycleBin recyclebin) {
        recycler = recyclebin;
        // The bin must be initialised before any view is stored or fetched.
        recyclebin.initScrapViews();
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        View view = (View) obj;
        viewgroup.removeView(view);
        // The view is removed from the container before it is stored, so it can be reused without
        // a parent.
        recycler.addScrapView(view, i);
    }

    public abstract View getView(int i, View view, ViewGroup viewgroup);

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i) {
        // A scrap view, if any, is offered to getView for reuse.
        View view = getView(i, recycler.getScrapView(i), viewgroup);
        viewgroup.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Each page object is its view, so identity comparison suffices.
        return view == obj;
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are scrapped first so stale pages are rebuilt rather than reused as they
        // are.
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }
}
