package com.pelvavik.xiaoyu.model;

/**
 * Plain mutable key/value strings.
 */
public final class StringPair {
	public String key ;
	public String value ;
}
