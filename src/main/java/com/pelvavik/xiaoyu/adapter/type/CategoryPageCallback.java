/*
 * Receives the id and name of the category a user picks.
 */
package com.pelvavik.xiaoyu.adapter.type;

public interface CategoryPageCallback {
    void onCategorySelected(int id, String name);
}
