package com.pelvavik.xiaoyu.model;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * 回收站
 *
 */
public final class RecycleBin {
	/**
	 * Reusable views keyed by list position, one pile per view type; only one type is ever
	 * created.
	 */
	private SparseArray<View>[] scrapViews;
	private SparseArray<View> currentScrapViews ;
	private int viewTypeCount ;
	/**
	 * Both active arrays start empty and nothing here grows them, so scrapActiveViews moves
	 * nothing and pruning trims every pile to zero.
	 */
	private View[] activeViews = new View[0];
	private int[] activeViewTypes = new int[0];

	/**
	 * 初始化ItemType
	 */
	public void initScrapViews() {
		@SuppressWarnings("unchecked")
		SparseArray<View>[] scrapViews = new SparseArray[1];
		for (int i = 0; i <= 0; i++) {
			scrapViews[i] = new SparseArray<View>();
		}

		this.viewTypeCount = 1;
		this.currentScrapViews = scrapViews[0];
		this.scrapViews = scrapViews;
	}
	
	public View getScrapView(int position) {
		if (this.viewTypeCount == 1) {
			return retrieveFromScrap(this.currentScrapViews, position);
		} else {
			// Always pile 0, so the multi-type branch behaves like the single-type one.
			int whichScrap =  0 ;
            return (whichScrap < this.scrapViews.length) ? 
            		retrieveFromScrap(this.scrapViews[whichScrap], position) : null;
        }
	}
	
	public void addScrapView(View scrap, final int position) {
        if (viewTypeCount == 1) {
            currentScrapViews.put(position, scrap);
        } else {
        	scrapViews[0].put(position, scrap);
        }

        // Clears any accessibility delegate so the reused view does not carry the previous item's
        // behaviour; setAccessibilityDelegate exists from API 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }
	
	public void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        boolean multipleScraps = (this.viewTypeCount > 1);

        SparseArray<View> scrapViews = this.currentScrapViews;
        final int count = activeViews.length;
        // Walks backwards and clears each slot, so active views are handed over exactly once.
        for (int i = count - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];

                activeViews[i] = null;
                activeViewTypes[i] = -1;

                // Negative types mark views that are dropped instead of scrapped.
                if (whichScrap >= 0) {
                    if (multipleScraps) {
                        scrapViews = this.scrapViews[whichScrap];
                    }
                    scrapViews.put(i, victim);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        pruneScrapViews();
    }
	
	 /**
     * Makes sure that the size of scrapViews does not exceed the size of activeViews.
     */
    private void pruneScrapViews() {
    	// Cap each pile at the number of active slots; with the cap at 0 every scrapped view is
    	// removed.
    	final int maxViews = this.activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViews = this.scrapViews;
        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrapPile = scrapViews[i];
            int size = scrapPile.size();
            final int extras = size - maxViews;
            // Removes from the highest key down: size 5, cap 3 removes the entries at indexes 4
            // and 3.
            size--;
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(size--));
            }
        }
    }

    /**
     * Takes the view stored for the position from the scrap view list,
     * or else the last one in it.
     */
	private static View retrieveFromScrap(SparseArray<View> scrapViews,
			int position) {
		// Exact position match wins; otherwise the highest-keyed view is taken; empty pile returns
		// null. The view is always removed from the pile.
		int size = scrapViews.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				int fromPosition = scrapViews.keyAt(i);
				Object view = scrapViews.get(fromPosition);
				if (fromPosition == position) {
					scrapViews.remove(fromPosition);
					return (View) view;
				}
			}

			int index = size - 1;
			Object view = scrapViews.valueAt(index);
			scrapViews.remove(scrapViews.keyAt(index));
			return (View) view;
		} else {
			return null;
		}
	}
}
