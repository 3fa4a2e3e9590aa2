/*
 * Mutable pair of a checked flag and a text label.
 */
package com.pelvavik.xiaoyu.adapter.type;

public final class ToggleState {

	public boolean checked;
	public String label;
}
