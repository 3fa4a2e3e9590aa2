/*
 * Gets the int taken from a tapped news row's Integer tag.
 */
package com.pelvavik.xiaoyu.adapter.type;

public interface NewsTabListener {

	void onNewsItemClicked(int position);
}
