package com.pelvavik.xiaoyu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.download.DownloadTask;

import java.util.Observable;
import java.util.Observer;

/**
 * 监听{@link DataManager}数据变化的Activity基类
 */
public abstract class BaseActivity extends Activity implements Observer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so the data manager never keeps a destroyed activity.
        DataManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super, so no update reaches an activity being torn down.
        DataManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * what 17 带下载任务；1、18、19 刷新数据
     */
    @Override
    public void update(Observable observable, Object data) {
        // Other data types and other what codes are ignored.
        if (data instanceof Message) {
            Message msg = (Message) data;
            switch (msg.what) {
                case 17:
                    // A message 17 without a DownloadTask is ignored.
                    if (msg.obj instanceof DownloadTask) {
                        onDownloadTask((DownloadTask) msg.obj);
                    }
                    break;
                case 1:
                case 18:
                case 19:
                    refreshData();
                    break;
            }
        }
    }

    protected void refreshData() {
    }

    protected void onDownloadTask(DownloadTask task) {
    }
}
