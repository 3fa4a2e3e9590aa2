/*
 * Base for activity controllers. onAttach makes sure the splash controller is cached and
 * initializes BitmapLoader once per process, using SplashController's static flag as the guard.
 */
package com.pelvavik.xiaoyu.core.controller;

import android.app.Activity;

import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.core.Controller;
import com.pelvavik.xiaoyu.core.ControllerManager;

/**
 *	用以简化针对界面{@link Activity}所对应的{@link Controller}对象程序编写过程
 */
public abstract class ActivityController implements Controller {

    /**
     * 控制对象附加到activity时调用
     */
    public void onAttach(Activity activity) {

        ControllerManager.getInstance().getController(0);

        // 初始化图片加载需要的数据（静态变量）
        if (!SplashController.initialized) {
            // Needs ControllerManager.init to have run, because the stored application context is
            // passed here.
            BitmapLoader.getInstance().init(ControllerManager.getInstance().getContext());
            SplashController.initialized = true;
        }
    }

    /**
     * 控制对象从activity分离时调用
     */
    public void onDetach() {

    }
}
