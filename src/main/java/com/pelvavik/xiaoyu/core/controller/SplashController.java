/*
 * Controller with id 0 whose static flag marks one-time bitmap loader setup.
 */
package com.pelvavik.xiaoyu.core.controller;

import com.pelvavik.xiaoyu.core.Controller;

public final class SplashController implements Controller {

    public static boolean initialized = false;// 图片加载等静态数据是否已初始化

}
