/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.pelvavik.xiaoyu.data;

public final class ParseHelper {
}
