package com.pelvavik.xiaoyu;

import android.app.Application;
import android.content.Context;

import com.pelvavik.xiaoyu.core.ControllerManager;

/**
 * 应用入口：保存全局上下文并初始化{@link ControllerManager}
 */
public class ApplicationImpl extends Application {

    public static ApplicationImpl instance;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the controllers are initialised, so code run by init can already use instance
        // and context.
        instance = this;
        context = getApplicationContext();
        ControllerManager.getInstance().init(this);
    }
}
