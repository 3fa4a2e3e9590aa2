package com.pelvavik.xiaoyu.model;

/**
 * Two categories side by side; either may be null.
 */
public final class LegameCategoryPair {
	public LegameCategory first ;
	public LegameCategory second ;
}
