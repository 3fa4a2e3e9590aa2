/*
 * Holder type with no fields; instances carry nothing beyond their type.
 */
package com.pelvavik.xiaoyu.adapter;

public final class EmptyHolder {

}
