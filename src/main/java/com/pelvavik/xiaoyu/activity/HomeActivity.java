package com.pelvavik.xiaoyu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.type.SettingActivity;
import com.pelvavik.xiaoyu.common.NotificationHelper;
import com.pelvavik.xiaoyu.core.ControllerManager;
import com.pelvavik.xiaoyu.core.controller.HomeController;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页，界面由{@link HomeController}创建
 */
public class HomeActivity extends Activity {

    public static boolean isVisible;

    /**
     * 正在询问是否安装的下载任务
     */
    DownloadTask currentDownloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((HomeController) ControllerManager.getInstance().getController(1)).onAttach(this);
        // The launching intent is handled here; later ones come through onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the old intent, so the new one is passed on directly.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking, paired with onPause.
        MobclickAgent.onPageStart(HomeActivity.class.getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(HomeActivity.class.getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        ((HomeController) ControllerManager.getInstance().getController(1)).onDetach();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu holds only the settings item, so any selection opens settings.
        startActivity(new Intent(this, SettingActivity.class));
        return true;
    }

    /**
     * 通知栏点击：任务通知打开下载管理，带包名的通知询问是否安装
     */
    private void handleIntent(Intent intent) {
        // -1 when the intent carries no action.
        int action = intent.getIntExtra("action", -1);
        if (action == NotificationHelper.ACTION_TASK) {
            AppNavigator.openDownloadManager(this);
        } else if (action == NotificationHelper.ACTION_WITH_INFO) {
            // extraInfo names the task; an unknown task shows no dialog.
            DownloadTask task = DataManager.getInstance().getTask(intent.getStringExtra("extraInfo"));
            if (task != null) {
                // Kept while the dialog asks about it.
                currentDownloadTask = task;
                new AlertDialog.Builder(this).setTitle(task.appName)
                        .setMessage(R.string.install_confirm_message)
                        .setPositiveButton(R.string.install, new InstallConfirmListener(this, task))
                        .show();
            }
        }
    }
}
