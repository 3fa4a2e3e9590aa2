/*
 * Settings screen whose rows are built in code and which also runs the app's self-upgrade flow.
 * checkVersion sends an upgrade request; onResult shows an UpdateVersionsDialog when an upgrade is
 * offered, or a toast when it is not. startUpgradeDownload starts the download and opens a
 * progress dialog. Progress and completion then arrive as Observer messages in update, which
 * refreshes that dialog through onDownloadTask, asks the system to install the file and saves its
 * path. The auto-install toggle shows whether the accessibility service is enabled, not a stored
 * preference.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.common.AppStorage;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.UpgradeInfo;
import com.pelvavik.xiaoyu.model.NamedCount;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.DownloadProgressDialog;
import com.pelvavik.xiaoyu.view.widget.UpdateVersionsDialog;
import com.pelvavik.xiaoyu.view.widget.UserCenterSpaceItem;
import com.pelvavik.xiaoyu.view.widget.UserSettingItem;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Observable;

public class SettingActivity extends BaseActivity implements View.OnClickListener, DataListener {
    /**
     * Container that onCreate fills with each row, in the order the rows are added.
     */
    private LinearLayout settingsContainer;
	/**
	 * Rows are kept in fields so onResume and update can change them after onCreate has built
	 * them.
	 */
	private UserSettingItem autoInstallItem;
	private UserSettingItem installNotifyItem;
	private UserSettingItem wifiOnlyItem;
	private UserSettingItem deletePackageItem;
	private UserSettingItem importantMsgItem;
    private UserSettingItem downloadPathItem;
    private UserCenterSpaceItem spaceItem;
    private UserSettingItem feedbackItem;
    private UserSettingItem updateItem;
    private UserSettingItem aboutItem;
	private TextView titleView;
    /**
     * Set by startUpgradeDownload; when the download finishes, false closes the progress dialog
     * and true keeps it open with an install button.
     */
    private boolean dialogCancelable;
	/**
	 * Latest upgrade reply, replaced on each successful upgrade response.
	 */
	private UpgradeInfo updateInfo;
	/**
	 * First self-upgrade task that onDownloadTask sees; later tasks do not replace it.
	 */
	DownloadTask downloadTask;
	/**
	 * Null until startUpgradeDownload runs; update and onDownloadTask check it for null and
	 * isShowing before use.
	 */
	DownloadProgressDialog progressDialog;
    private final String appChannelName = "meili";
    
    /**
     * Listener objects are built once with this activity and attached to their rows in onCreate;
     * onResume detaches and reattaches autoInstallListener.
     */
    private CompoundButton.OnCheckedChangeListener installNotifyListener = new InstallAfterDownloadListener(this);
    private CompoundButton.OnCheckedChangeListener autoInstallListener = new ToggleConfigCheckListener(this);
    private CompoundButton.OnCheckedChangeListener deletePackageListener = new RemoveAfterDownloadListener(this);
    private CompoundButton.OnCheckedChangeListener wifiOnlyListener = new WifiOnlyDownloadListener(this);
    private CompoundButton.OnCheckedChangeListener importantMsgListener = new UmengMessageListener(this);
    private View.OnClickListener aboutClickListener = new OpenAboutClickListener(this);
    private View.OnClickListener feedbackClickListener = new OpenFeedbackClickListener(this);
    private View.OnClickListener updateClickListener = new SettingActionClickListener(this);

    // Sends the upgrade check request (129) with the installed version code
    static void checkVersion(SettingActivity activity) {
        // Any failure, such as the package info lookup throwing, ends the check with no request
        // sent and no message.
        try {
            String packageName = activity.getPackageName();
            int versionCode = activity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            RequestParams params = new RequestParams();
            // The query carries only the installed version code, for example ?versionCode=42.
            params.query = "?versionCode=" + versionCode;
            // The activity goes in as the DataListener, and onResult picks out the reply by the
            // same id.
            DataManager.getInstance().request(129, activity, params);
        } catch (Exception e) {
        }
    }

    // Starts downloading the new app version and shows the progress dialog
    static void startUpgradeDownload(SettingActivity activity, String url, int versionCode, boolean cancelable) {
        // The download starts before the dialog exists; onDownloadTask skips updates until the
        // dialog is showing.
        DownloadHelper.downloadOwnApp(activity, url, versionCode);
        // Kept on the activity because the finished-download case in update reads it long after
        // this call returns.
        activity.dialogCancelable = cancelable;
        activity.progressDialog = new DownloadProgressDialog(activity, false);
        activity.progressDialog.setTitle(activity.getResources().getString(R.string.update_download_title));
        // The dialog starts at 0 of 0 bytes; onDownloadTask rewrites this text as data arrives.
        String progressText = "进度：" + Utils.getSizeString(0L) + "/" + Utils.getSizeString(0L);
        activity.progressDialog.setContentText(progressText, 0, 0);
        activity.progressDialog.setNegativeButton(activity.getResources().getString(R.string.update_download_cancel), true, cancelable,
                new RemoveTaskClickListener(activity));
        // The dialog is not shown if the activity is already finishing, since its window is going
        // away.
        if (!activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page and session tracking begins here and is ended in onPause.
        MobclickAgent.onPageStart(SettingActivity.class.getName());
        MobclickAgent.onResume(this);
        // The user may have changed the accessibility service in system settings while away, so
        // the toggle is re-synced on every resume, without its listener opening the settings again.
        if (autoInstallItem != null) {
            autoInstallItem.getToggleButton().setOnCheckedChangeListener(null);
            autoInstallItem.getToggleButton().setChecked(isAccessibilityServiceEnabled(this));
            autoInstallItem.getToggleButton().setOnCheckedChangeListener(autoInstallListener);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SettingActivity.class.getName());
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // The title bar's left view is routed to onClick, which finishes the activity.
        findViewById(R.id.title_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("设置");

        settingsContainer = (LinearLayout) findViewById(R.id.settings_list);

        // Each row is guarded by a null check so it is added once, and the blocks run in on-screen
        // order.
        if (installNotifyItem == null) {
            installNotifyItem = new UserSettingItem(this, UserSettingItem.SETTING_ITEM_WITH_TOGGLE);
            installNotifyItem.setTitle("下载完成提示安装");
            // The toggle starts from the value saved in AppStorage; its listener is attached only
            // after setChecked, so this initial state does not fire it.
            installNotifyItem.getToggleButton().setChecked(AppStorage.isInstallAfterDownload(this));
            installNotifyItem.getToggleButton().setOnCheckedChangeListener(installNotifyListener);
            installNotifyItem.setViewBackground(R.drawable.btn_comment);
            settingsContainer.addView(installNotifyItem);
        }
        if (wifiOnlyItem == null) {
            wifiOnlyItem = new UserSettingItem(this, UserSettingItem.SETTING_ITEM_WITH_TOGGLE);
            wifiOnlyItem.setTitle("仅在WiFi下下载");
            wifiOnlyItem.getToggleButton().setChecked(AppStorage.isDownloadOnlyWifi(this));
            wifiOnlyItem.getToggleButton().setOnCheckedChangeListener(wifiOnlyListener);
            wifiOnlyItem.setViewBackground(R.drawable.btn_comment);
            settingsContainer.addView(wifiOnlyItem);
        }
        if (autoInstallItem == null) {
            autoInstallItem = new UserSettingItem(this);
            autoInstallItem.setTitle("自动安装应用");
            autoInstallItem.setDescription("无需点击，下载游戏后自动安装");
            // The initial state comes from the system accessibility settings, the same check
            // onResume repeats.
            autoInstallItem.getToggleButton().setChecked(isAccessibilityServiceEnabled(this));
            autoInstallItem.getToggleButton().setOnCheckedChangeListener(autoInstallListener);
            autoInstallItem.setViewBackground(R.drawable.btn_comment);
            settingsContainer.addView(autoInstallItem);
        }
        if (deletePackageItem == null) {
            deletePackageItem = new UserSettingItem(this);
            deletePackageItem.setTitle("完成安装删除游戏包");
            deletePackageItem.setDescription("自动删除游戏安装包可以节省存储空间");
            deletePackageItem.getToggleButton().setChecked(AppStorage.isRemoveAfterDownload(this));
            deletePackageItem.getToggleButton().setOnCheckedChangeListener(deletePackageListener);
            deletePackageItem.setViewBackground(R.drawable.btn_comment);
            settingsContainer.addView(deletePackageItem);
        }
        if (importantMsgItem == null) {
            importantMsgItem = new UserSettingItem(this);
            importantMsgItem.setTitle("接收重要消息提醒");
            importantMsgItem.setDescription("关闭后可能会错过重要的消息通知");
            importantMsgItem.getToggleButton().setChecked(AppStorage.isReceiveUmengMessage(this));
            importantMsgItem.getToggleButton().setOnCheckedChangeListener(importantMsgListener);
            importantMsgItem.setViewBackground(R.drawable.btn_comment);
            settingsContainer.addView(importantMsgItem);
        }
        if (downloadPathItem == null) {
            downloadPathItem = new UserSettingItem(this);
            downloadPathItem.setTitle("安装包下载位置");
            File path;
            // With external storage mounted, the shown path is xiaoyu/downloads under its root,
            // and the folder is created if absent; otherwise the app's cache directory is shown.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                path = new File(Environment.getExternalStorageDirectory(), "xiaoyu/downloads/");

                if (!path.exists()) {
                    path.mkdirs();
                }
            }
            else {
                path = getCacheDir();
            }
            // File drops the trailing slash, so with root /sdcard this reads
            // 位置:(/sdcard/xiaoyu/downloads/).
            String pathStr = "位置:(" + path + "/)";
            downloadPathItem.setDescription(pathStr);
            // This row only displays a path, so its toggle is hidden and no listener is set.
            downloadPathItem.setToggleButtonShow(false);
            downloadPathItem.setViewBackground(R.drawable.btn_comment);
            settingsContainer.addView(downloadPathItem);
        }

        if (spaceItem == null) {
            spaceItem = new UserCenterSpaceItem(this);
            // The space item is a wrapper; its view, not the item itself, goes into the container.
            settingsContainer.addView(spaceItem.getView());
        }

        if (feedbackItem == null) {
            feedbackItem = new UserSettingItem(this, UserSettingItem.SETTING_ITEM_WITH_ARRAY);
            feedbackItem.setTitle("意见反馈");
            feedbackItem.setOnClickListener(feedbackClickListener);
            settingsContainer.addView(feedbackItem);
        }
        if (updateItem == null) {
            updateItem = new UserSettingItem(this, UserSettingItem.SETTING_ITEM_WITH_CHECK_UPGRADE);
            updateItem.setTitle("检查更新");
            // The label uses the version saved by onResult; with 2.1 saved it reads 可升级到2.1版本, and
            // an empty or null value clears it.
            String newVersion = AppStorage.getNewVersion(this);
            if (!TextUtils.isEmpty(newVersion)) {
                updateItem.setVersion("可升级到" + newVersion + "版本");
            }
            else {
                updateItem.setVersion("");
            }
            updateItem.setOnClickListener(updateClickListener);
            settingsContainer.addView(updateItem);
        }
        
        if (aboutItem == null) {
        	aboutItem = new UserSettingItem(this, UserSettingItem.SETTING_ITEM_WITH_ARRAY);
        	aboutItem.setTitle("关于");
        	aboutItem.setOnClickListener(aboutClickListener);
        	settingsContainer.addView(aboutItem);
        }
    }

    /**
     * Returns true only when system accessibility is switched on and the colon-separated list of
     * enabled services names this app's auto-install service, compared without case. For a list of
     * x/y:com.pelvavik.xiaoyu/com.pelvavik.xiaoyu.utils.AutoInstallService, the second entry
     * matches.
     */
    private static boolean isAccessibilityServiceEnabled(Context context) {
        String service = "com.pelvavik.xiaoyu/com.pelvavik.xiaoyu.utils.AutoInstallService";
        // If the setting cannot be read, this stays 0 and the service counts as disabled.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Exception e) {
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // A null list of services means none are enabled, so the method returns false.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessabilityService = mStringColonSplitter.next();
                    if (accessabilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	@Override
	public final void onResult(int requestId, DataResult data) {
		// 129: upgrade check response
		if (requestId == 129 && data.success) {
			// A reply whose entities are not an UpgradeInfo is dropped without a message.
			if (data.entities instanceof UpgradeInfo) {
				updateInfo = (UpgradeInfo) data.entities;
                // A reply with no version name counts as no upgrade and shows the latest-version
                // toast.
                if (updateInfo.upgradable && updateInfo.versionName != null) {

                    // The saved version is what onCreate and the version-changed case in update
                    // read for the row label.
                    AppStorage.saveNewVersion(this, updateInfo.versionName);
                    DataManager.getInstance().notifyVersionChanged();
                    UpgradeInfo flags = updateInfo;
                    // upgradable was already checked true above, so this branch never runs.
                    if (!flags.upgradable) {
                        Utils.showToast(this, getResources().getString(R.string.already_latest_version));
                        return;
                    } else {
                        UpdateVersionsDialog dialog = new UpdateVersionsDialog(this,  !flags.forced);
                        dialog.setTitle(getResources().getString(R.string.update_dialog_title));
                        dialog.setContentText(flags.changelog, 0, 0);
                        dialog.setPromptText(flags.prompt);

                        // A forced update: the dismiss button cannot be used and
                        // the dialog is not cancelable.
                        boolean updateCancelable = !flags.forced;

                        // The later button gets updateCancelable, so for a forced update it cannot
                        // dismiss the dialog.
                        dialog.setNegativeButton(getResources().getString(R.string.update_dialog_later),
                                updateCancelable, new DismissDialogListener(this, dialog));

                        // UpdateConfirmListener receives the upgrade info and this dialog, so it
                        // can act on the chosen upgrade.
                        dialog.setConfirmButton(getResources().getString(R.string.update_dialog_confirm),
                                true, new UpdateConfirmListener(this, flags, dialog));

                        // The dialog is not shown if the activity is finishing, the same as in
                        // startUpgradeDownload.
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }
                } else {
                    Toast.makeText(this,"当前版本已是最新!",Toast.LENGTH_SHORT).show();
                }

			}

		}
	}

    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof Message) {
            Message msg = (Message) data;
            switch (msg.what) {
                case 17: // download progress
                    if (msg.obj != null && msg.obj instanceof DownloadTask) {
                        DownloadTask task = (DownloadTask) msg.obj;
                        if (task.selfUpgrade) {
                            onDownloadTask(task);
                        }
                    }
                    break;
                case 20: // download finished
                    if (msg.obj != null && msg.obj instanceof DownloadTask) {
                        DownloadTask task = (DownloadTask) msg.obj;
                        if (task.selfUpgrade) {
                            // The dialog is only touched if it exists and is still showing.
                            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                                // A download that cannot be cancelled closes its dialog. A
                                // cancelable one stays open with its button relabelled and wired
                                // to InstallDownloadedClickListener for this task.
                                if (!this.dialogCancelable) {
                                    this.progressDialog.cancel();
                                }
                                else {
                                    this.progressDialog.setNegativeButton(getResources().getString(R.string.update_dialog_confirm), new InstallDownloadedClickListener(this, task));
                                }

                                // The system install is requested only when the progress dialog
                                // was showing at finish time.
                                Utils.reqSystemInstall(this, task.filePath);

                            }
                            // The file path and version code are saved as a NamedCount whenever a
                            // path exists, even when no dialog was showing.
                            if (!TextUtils.isEmpty(task.filePath)) {
                                NamedCount installGame = new NamedCount();
                                installGame.name = task.filePath;
                                installGame.count = task.versionCode;
                                AppStorage.saveUpgradeInfo(this, installGame);
                            }
                        }
                    }
                    break;

                case 98: // new version info changed
                    // The row exists only after onCreate, so a message that arrives earlier is
                    // skipped.
                    if (updateItem != null) {
                        String newVersion = AppStorage.getNewVersion(this);
                        if (!TextUtils.isEmpty(newVersion)) {
                            updateItem.setVersion("可升级到" + newVersion + "版本");
                        }
                        else {
                            updateItem.setVersion("");
                        }
                    }
                    break;

                case 114:
                    finish();
                    break;

            }
        }
    }


    @Override
    protected final void onDownloadTask(DownloadTask downloadTask) {
        // Only tasks for this app's own package get through; null tasks and tasks with an empty
        // package name return early.
        if (downloadTask == null || TextUtils.isEmpty(downloadTask.packageName) || !downloadTask.packageName.equals("com.pelvavik.xiaoyu") || downloadTask == null) {
            return;
        }
        
        // The field keeps the first task; the dialog is still updated from the task passed in on
        // each call.
        if (this.downloadTask == null) {
            this.downloadTask = downloadTask;
        }
        
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.setContentText("进度：" + Utils.getSizeString(downloadTask.downloadedSize) + "/" + Utils.getSizeString(downloadTask.totalSize), 0, 0);

            int progress = 0;
            // The percent is downloaded times 100 over total, so 3 MB of 12 MB gives 25; with a
            // zero total it stays 0, which avoids a division by zero.
            if (downloadTask.totalSize > 0) {
                progress = (int)(downloadTask.downloadedSize * 100f / downloadTask.totalSize);
            }

            this.progressDialog.setProgress(progress);
        }
    }

    
    @Override
    public void onClick(View v) {
        // Only the title bar's left view is handled; clicks with any other id do nothing.
        switch(v.getId())
        {
        case R.id.title_left:
            finish();
            break;
        }
    }

}
