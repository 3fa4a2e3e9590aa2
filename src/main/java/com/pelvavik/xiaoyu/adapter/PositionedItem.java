/*
 * Pairs any object with an int position in one mutable value.
 */
package com.pelvavik.xiaoyu.adapter;

public final class PositionedItem {
    public Object item;
    public int position;

    public PositionedItem(Object obj, int i) {
        item = obj;
        position = i;
    }
}
