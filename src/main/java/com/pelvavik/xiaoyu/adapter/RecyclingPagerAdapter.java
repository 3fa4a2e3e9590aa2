/*
 * PagerAdapter base that reuses page views. Pages removed by destroyItem go to a RecycleBin under
 * their position. instantiateItem offers a scrap view for that position to the subclass's getView,
 * then adds the result to the container.
 */
package com.pelvavik.xiaoyu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.xiaoyu.model.RecycleBin;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final RecycleBin recycler;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    private RecyclingPagerAdapter(RecycleBin recycler) {
        this.recycler = recycler;
        // Scrap storage is initialised in the constructor, before any page can be created.
        recycler.initScrapViews();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycler.addScrapView(view, position);
    }

    public abstract View getView(int position, View view, ViewGroup parent);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The subclass must accept the scrap view, which may be null, and return the view to show.
        View view = getView(position, recycler.getScrapView(position), container);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the View itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views are moved to scrap before the ViewPager is told the data changed.
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }
}
