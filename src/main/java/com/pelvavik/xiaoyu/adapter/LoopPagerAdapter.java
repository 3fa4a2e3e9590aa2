/*
 * Builds banner pages as plain ImageViews and maps any page index onto the item list by remainder,
 * so indexes past the end wrap around. An image is loaded through BitmapLoader when its iconUrl
 * starts with http; otherwise the default drawable shows. Every page shares one ItemClickHandler,
 * which reports the clicked BannerItem to a weakly held listener.
 */
package com.pelvavik.xiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.model.BannerItem;

import java.lang.ref.WeakReference;
import java.util.List;

public final class LoopPagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    /**
     * Set once from the list size at construction, and getView wraps positions with it, while
     * getCount and getItemCount read items.size() live.
     */
    private int count;
    private boolean looping;
    List<BannerItem> items;
    WeakReference<ItemClickListener> listenerRef;
    private View.OnClickListener clickHandler = new ItemClickHandler(this);
    public final void setItemClickListener(ItemClickListener listener)
    {
        // The weak reference means the adapter does not keep the listener reachable by itself.
        listenerRef = new WeakReference<>(listener);
    }

    public LoopPagerAdapter(Context context, List<BannerItem> list)
    {
        this.context = context;
        items = list;
        count = list.size();
        looping = false;
    }

    @Override
    public final int getCount()
    {
        // looping is only ever set false in this class, so this returns the list size;
        // LimitedPagerAdapter supplies the endless count.
        if(looping)
            return Integer.MAX_VALUE;
        else
            return items.size();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        LoopViewHolder holder;
        String url;

        // A new page gets an ImageView stretched with FIT_XY, and its holder is stored as the tag
        // that ItemClickHandler reads.
        if (view == null) {
            holder = new LoopViewHolder();
            ImageView imageView = new ImageView(context);
            view = imageView;
            holder.imageView = imageView;
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setTag(holder);
        }
            
        else
            holder = (LoopViewHolder)view.getTag();

        url = items.get(position % count).iconUrl;
        // A null url becomes empty, which fails the http test and falls back to the default image.
        if (url == null)
            url = "";
        if (url.startsWith("http"))
            BitmapLoader.getInstance().loadImage(url, holder.imageView, R.drawable.img_default_02);
        else
            holder.imageView.setImageResource(R.drawable.img_default_02);
        
        // The wrapped index is stored, so with 3 items page 7 reports item 1 when clicked.
        holder.position = position % count;
        holder.imageView.setOnClickListener(clickHandler);
        return view;
    }

    public final int getItemCount()
    {
        return items.size();
    }

}
