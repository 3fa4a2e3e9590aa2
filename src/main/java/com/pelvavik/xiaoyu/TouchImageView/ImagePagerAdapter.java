package com.pelvavik.xiaoyu.TouchImageView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One zoomable image per url. A page's image is loaded when the page becomes the current one.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /** The image views of the pages that exist now, by position. */
    public SparseArray<ImageViewTouch> imageViews = new SparseArray<ImageViewTouch>();

    private final Context context;
    private List<String> imageUrls = new ArrayList<String>();
    private PageChangeCallback callback;
    /**
     * Only the page at currentItem loads its image when it is created; the others wait for
     * setCurrentItem.
     */
    private int currentItem;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(PageChangeCallback callback) {
        this.callback = callback;
    }

    public void setImageUrls(List<String> imageUrls) {
        // The list is kept as given, not copied, and the pager is told to rebuild its pages.
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    /**
     * Loads the image if the page view exists and has none yet; a page created later is loaded by
     * instantiateItem instead.
     */
    public void setCurrentItem(int position) {
        currentItem = position;
        ImageViewTouch imageView = imageViews.get(position);
        if (imageView != null && imageView.bitmapDisplay.getBitmap() == null) {
            BitmapLoader.getInstance().loadImage(imageUrls.get(position), imageView);
        }
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageViewTouch imageView = new ImageViewTouch(context);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageViews.put(position, imageView);
        if (position == currentItem) {
            BitmapLoader.getInstance().loadImage(imageUrls.get(position), imageView);
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Keeps imageViews to the pages that exist, so setCurrentItem never loads into a removed
        // view.
        imageViews.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object of a page is its view itself.
        return view == object;
    }
}
