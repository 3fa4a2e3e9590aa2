/*
 * Base for tab page controllers. Subclasses supply getView and override hooks that DataManager
 * Message notifications trigger once attachObserver has registered the page.
 */
package com.pelvavik.xiaoyu.core.controller;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.pelvavik.xiaoyu.core.Controller;
import com.pelvavik.xiaoyu.core.ControllerManager;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.download.DownloadTask;

import java.util.Observable;
import java.util.Observer;

/**
 * 页面视图控制器，监听数据变化并刷新对应视图
 */
public abstract class ViewController implements Controller, Observer {

    /**
     * Observable.addObserver ignores an observer already registered, so repeated tab switches do
     * not add it twice; onDataChanged runs at once so the page shows current data.
     */
    protected final void attachObserver() {
        DataManager.getInstance().addObserver(this);
        onDataChanged();
    }

    /**
     * getController(1) creates a HomeController if none is cached; the result is null unless a
     * live, attached HomeActivity exists.
     */
    public static Activity getCurrentActivity() {
        HomeController homeController = (HomeController) ControllerManager
                .getInstance().getController(1);
        if(null != homeController) {
            return homeController.getActivity();
        }
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (null != data && data instanceof Message) {
            Message msg = (Message) data;
            // Only Message payloads are handled: what 17 with a DownloadTask obj goes to
            // onDownloadChanged, what 1, 18 and 19 go to onDataChanged, and other values are
            // ignored.
            switch (msg.what) {
                case 17:
                    if (null != msg.obj && msg.obj instanceof DownloadTask) {
                        onDownloadChanged((DownloadTask) msg.obj);
                    }
                    break;
                case 1:
                    onDataChanged();
                    break;
                case 18:
                    onDataChanged();
                    break;
                case 19:
                    onDataChanged();
                    break;
            }
        }
    }

    protected abstract View getView();

    protected void onDataChanged() {
    }

    protected void onDownloadChanged(DownloadTask task) {
    }
}
