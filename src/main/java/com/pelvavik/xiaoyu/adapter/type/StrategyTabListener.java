/*
 * Gets the int taken from a tapped strategy row's Integer tag.
 */
package com.pelvavik.xiaoyu.adapter.type;

public interface StrategyTabListener {

	void onStrategyItemClicked(int position);
}
