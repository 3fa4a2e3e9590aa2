/*
 * Declares no methods; implementing it only marks a type.
 */
package com.pelvavik.xiaoyu.adapter.type;

public interface PageMarker {
}
