/*
 * Lists download tasks in two sections, not yet completed and completed, and lets the user pause,
 * resume, delete, install or launch them. Actions on a task go either to DownloadService as
 * intents carrying the task, or through DownloadHelper and Utils. refreshList rebuilds the rows
 * from DataManager's shared TaskList; update calls it when certain messages arrive, and
 * refreshData calls it on a base-class refresh. Deleting a task and clearing the list both ask
 * first for confirmation in a CommonDialog, whose listeners hold this activity.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.DownloadListAdapter;
import com.pelvavik.xiaoyu.adapter.type.DownloadListCallback;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.download.DownloadService;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.download.TaskList;
import com.pelvavik.xiaoyu.model.Size;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DownloadMgrActivity extends BaseActivity implements
        View.OnClickListener, DownloadListCallback {
    private TextView titleView;
    private ListView listView;
    private DownloadListAdapter adapter;
    private View clearAllButton;

    // Asks the download service to remove every task, then clears the list.
    static void clearAllTasks(DownloadMgrActivity activity) {
        TaskList taskList = DataManager.getInstance().getTaskList();
        List<DownloadTask> tasks = taskList.listTasks();
        if (tasks != null) {
            for (int i = tasks.size() - 1; i >= 0; i--) {
                DownloadTask task = tasks.get(i);
                Intent intent = new Intent(activity, DownloadService.class);
                intent.setAction("action_remove_task");
                intent.putExtra("task", task);
                activity.startService(intent);
            }
            taskList.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(DownloadMgrActivity.class.getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(DownloadMgrActivity.class.getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.download_mgr_activity);
        this.findViewById(R.id.back).setOnClickListener(this);
        clearAllButton = this.findViewById(R.id.clearList);
        clearAllButton.setOnClickListener(this);
        titleView = (TextView) this
                .findViewById(com.pelvavik.xiaoyu.R.id.laws_title);
        titleView.setText("下载管理");
        listView = (ListView) findViewById(R.id.download_mgr_list);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setCacheColorHint(0);
        adapter = new DownloadListAdapter(this, listView);
        adapter.setCallback(this);
        listView.setAdapter(adapter);
        // Runs last because refreshList uses both clearAllButton and adapter, which must already
        // be assigned.
        refreshList();
    }

    private void refreshList() {
        TaskList taskList = DataManager.getInstance().getTaskList();
        // The clear button shows when at least one task has a status other than 7. Once such a
        // task is found, the flag stays true for the rest of the loop.
        boolean hasTask = false;
        for (DownloadTask task : DataManager.getInstance().getTaskList()
                .listTasks()) {
            if (hasTask == false) {
                if (task.status != 7) {
                    hasTask = true;
                }
            }
        }
        if (hasTask) {
            clearAllButton.setVisibility(View.VISIBLE);
        } else {
            clearAllButton.setVisibility(View.GONE);
        }

        // Example: tasks of status 2, 4 and 7, with countIncomplete returning 1 and countCompleted
        // returning 1, give these rows: header(0,1), the status 2 task as type 2, header(1,1), and
        // the status 4 task as type 3. The status 7 task appears in neither section.
        ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
        // Each section starts with a type 1 header whose Size carries the section in width (0
        // here, 1 for the completed section) and the task count in height. A section whose count
        // is zero gets a type 5 placeholder row instead of task rows.
        Size size = new Size();
        size.width = 0;
        size.height = taskList.countIncomplete();
        items.add(new PositionedItem(size, 1));
        if (size.height > 0) {
            for (final DownloadTask task : taskList.listTasks()) {
                // Tasks with status 7 or 4 are left out here. Status 4 tasks are listed in the
                // second section as type 3 rows.
                if ((task.status == 7)
                        || (task.status == 4)) {
                    continue;
                } else {
                    items.add(new PositionedItem(task, 2));
                }
            }
        } else {
            items.add(new PositionedItem("", 5));
        }

        Size size1 = new Size();
        size1.width = 1;
        size1.height = taskList.countCompleted();
        items.add(new PositionedItem(size1, 1));

        if (size1.height > 0) {
            for (final DownloadTask task : taskList.listTasks()) {
                if (task.status == 4) {
                    items.add(new PositionedItem(task, 3));
                }
            }
        } else {
            items.add(new PositionedItem("", 5));
        }
        adapter.setItems(items);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.clearList:
            final CommonDialog dialog = new CommonDialog(this, true);
            dialog.setTitle(getResources().getString(R.string.review_prompt));
            dialog.setMessage(getResources().getString(
                    R.string.before_clear_list_prompt_content));
            dialog.setNegativeButton(getResources().getString(
                    R.string.review_cancel), new DownloadMgrCancelListener(this));
            dialog.setPositiveButton(getResources().getString(
                    R.string.delete), false, new ClearDownloadsListener(
                    this));

            if (!isFinishing()) {
                dialog.show();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void update(Observable observable, Object message) {
        // Messages 1, 18 and 19 rebuild every row. Message 17 only passes the task in msg.obj to
        // the adapter's progress update. Any other object or message code is ignored.
        if (message != null && message instanceof Message) {
            Message msg = (Message) message;
            switch (msg.what) {
            case 1:
            case 18:
            case 19: {
                refreshList();
                break;
            }
            case 17: {
                if (adapter != null)
                    adapter.updateProgress((DownloadTask) msg.obj);
                break;
            }
            }
        }
    }

    @Override
    protected final void refreshData() {
        refreshList();
    }

    @Override
    public final void onDeleteTask(final DownloadTask task) {
        // This method removes nothing itself; the task is handed to the listener attached to the
        // dialog's delete button.
        final CommonDialog publicDoubleButtonDialog = new CommonDialog(this, true);
        publicDoubleButtonDialog.setTitle(getResources().getString(
                R.string.review_prompt));
        publicDoubleButtonDialog.setMessage(
                getResources().getString(R.string.before_delete_task_all));
        publicDoubleButtonDialog.setNegativeButton(getResources().getString(
                R.string.review_cancel), new DownloadMgrDismissListener(this));
        publicDoubleButtonDialog.setPositiveButton(
                getResources().getString(R.string.delete), false,
                new DownloadRemoveListener(this, task));

        if (!isFinishing()) {
            publicDoubleButtonDialog.show();
        }
    }

    @Override
    public final void onPauseTask(final DownloadTask task) {
        // Pausing sends a DownloadService intent with action_pause_task and the task as an extra,
        // the same form clearAllTasks uses for removal.
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("action_pause_task");
        intent.putExtra("task", task);
        startService(intent);
    }

    @Override
    public final void onResumeTask(DownloadTask task) {
        DownloadHelper.resumeTask(this, task);
    }

    @Override
    public final void onInstallTask(DownloadTask task) {
        // Install runs only when the task has a non-empty file path that exists on disk; otherwise
        // the tap does nothing.
        boolean exists = false;
        if (!TextUtils.isEmpty(task.filePath)) {
            exists = new File(task.filePath).exists();
        }
        if (exists) {
            Utils.doTaskInstall(this, task);
        }
    }

    @Override
    public final void onLaunchGame(String packageName) {
        PackageManager manager = getPackageManager();
        try {
            // getLaunchIntentForPackage gives null for a package with no launcher entry, and then
            // nothing happens. FLAG_ACTIVITY_NEW_TASK starts the game in its own task, and any
            // exception shows the game-not-found toast.
            Intent openGameIntent = manager
                    .getLaunchIntentForPackage(packageName);
            if (null != openGameIntent) {
                openGameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(openGameIntent);
            }
        } catch (Exception e) {
            Utils.showToast(this, "游戏不存在");
        }
    }

    @Override
    public final void onHeaderClick() {
        AppNavigator.openHome(this);
    }
}
