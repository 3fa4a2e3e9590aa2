package com.pelvavik.xiaoyu.model;

/**
 * Holds two sub-entries side by side; either may be null.
 */
public final class SubLanmuPair {
	public SubLanmu first ;
	public SubLanmu second ;
}
