package com.pelvavik.xiaoyu;

public final class R {
}
