package com.pelvavik.xiaoyu.activity.type;

import static com.pelvavik.xiaoyu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.TestSupport;
import com.pelvavik.xiaoyu.activity.HomeActivity;
import com.pelvavik.xiaoyu.common.AppStorage;
import com.pelvavik.xiaoyu.download.DownloadService;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.utils.AutoInstallService;
import com.pelvavik.xiaoyu.view.widget.DownloadProgressDialog;
import com.pelvavik.xiaoyu.view.widget.UpdateVersionsDialog;
import com.pelvavik.xiaoyu.view.widget.UserCenterSpaceItem;
import com.pelvavik.xiaoyu.view.widget.UserSettingItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;

/**
 * Settings (opened from the home menu), the update check and self-upgrade, feedback and about.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Pops the next started activity, and returns null when there is none, which the tests use to
     * prove nothing was started.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Rows without a title view, such as spacers, are skipped. A missing title ends in an
     * AssertionError.
     */
    private static UserSettingItem row(SettingActivity activity, String title) {
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.settings_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.user_setting_title);
            if (text != null && title.equals(text.getText().toString())) {
                return (UserSettingItem) row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void homeMenuOpensSettingsWhoseTogglesAreStoredForTheirReaders() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertEquals("设置", menu.getItem(0).getTitle().toString());
        home.onOptionsItemSelected(menu.getItem(0));
        Intent open = started();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, open).setup();
        SettingActivity activity = controller.get();

        // One click each turns both off, so both start on.
        row(activity, "下载完成提示安装").getToggleButton().performClick();
        row(activity, "完成安装删除游戏包").getToggleButton().performClick();
        assertFalse(AppStorage.isInstallAfterDownload(app));
        assertFalse(AppStorage.isRemoveAfterDownload(app));

        // auto install has no switch of its own: it opens the accessibility settings, and the
        // switch shows the service's state again on return, without opening them a second time
        row(activity, "自动安装应用").getToggleButton().performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started().getAction());
        // Resuming re-reads the service's state. It is not enabled here, so the switch shows off,
        // and nothing new is started.
        controller.pause().resume();
        assertFalse(row(activity, "自动安装应用").getToggleButton().isChecked());
        assertNull(started());
    }

    @Test
    public void enabledAutoInstallServiceShowsOnAndTapsTheInstallerButton() {
        // The switch reads these secure settings; the component is named as package/class.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.pelvavik.xiaoyu/com.pelvavik.xiaoyu.utils.AutoInstallService");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(row(activity, "自动安装应用").getToggleButton().isChecked());

        // The service is built directly. It must click the enabled, clickable 安装 node in a window
        // event from the package installer.
        AutoInstallService service = Robolectric.setupService(AutoInstallService.class);
        AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo install = AccessibilityNodeInfo.obtain();
        install.setText("安装");
        install.setEnabled(true);
        install.setClickable(true);
        shadowOf(window).addChild(install);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.packageinstaller");
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(window);
        service.onAccessibilityEvent(event);
        assertEquals(AccessibilityNodeInfo.ACTION_CLICK, (int) shadowOf(install).getPerformedActions().get(0));
    }

    @Test
    public void updateCheckSaysUpToDateOrDownloadsAndInstallsTheNewVersion() throws Exception {
        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final UserSettingItem update = row(activity, "检查更新");
        // Version code 1 counts as up to date: a toast and no dialog.
        server.setLatestVersion(1, "1.0", false);
        update.performClick();
        waitFor(() -> ShadowToast.showedToast("当前版本已是最新!"));
        assertNull(ShadowDialog.getLatestDialog());

        // a forced update: no "later", and the progress dialog cannot be cancelled but turns
        // into an install button when the download ends
        server.setLatestVersion(2, "1.1", true);
        update.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionsDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("断点续传"));
        assertEquals(View.GONE, dialog.findViewById(R.id.negative_btn).getVisibility());
        // The row also shows the offered version.
        waitFor(() -> "可升级到1.1版本".equals(((TextView) update.findViewById(R.id.version)).getText().toString()));
        dialog.findViewById(R.id.confirm_btn).performClick();

        // Robolectric only records started services, so the intent is delivered by hand to a
        // service built here.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class).create().get().onStartCommand(start, 0, 1);
        final Button button = (Button) activity.progressDialog.findViewById(R.id.download_negative_btn);
        // The button stays disabled while downloading. Once enabled, the download has ended, and a
        // forced update keeps the dialog showing.
        assertFalse(button.isEnabled());
        waitFor(() -> button.isEnabled());
        assertTrue(activity.progressDialog.isShowing());
        // Drain earlier starts, so the next started() is the install intent from the click.
        while (started() != null) {
        }
        button.performClick();
        // The install intent's data is the file URI of the task's filePath.
        Uri apk = Uri.fromFile(new File(((DownloadTask) start.getSerializableExtra("task")).filePath));
        assertEquals(apk, started().getData());

        // the version already downloaded is installed without downloading it again
        update.performClick();
        // Wait for a new dialog, not the one from the previous check.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof UpdateVersionsDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // No new service start: the file already downloaded is reused.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(apk, started().getData());
    }

    @Test
    public void dialogNegativeButtonsReportNegativeAndOneSetBackToNotDoneCanBePressed() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final List<Integer> which = new ArrayList<Integer>();
        UpdateVersionsDialog update = new UpdateVersionsDialog(activity, true);
        update.setNegativeButton("以后再说", true, (d, w) -> which.add(w));
        update.findViewById(R.id.negative_btn).performClick();
        DownloadProgressDialog progress = new DownloadProgressDialog(activity, false);
        progress.setNegativeButton("取消", true, true, (d, w) -> which.add(w));
        // The second call replaces the first listener, so one click reports once. The two entries
        // expected are one from each dialog.
        progress.setNegativeButton("取消", true, false, (d, w) -> which.add(w));
        Button button = (Button) progress.findViewById(R.id.download_negative_btn);
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEGATIVE), which);
    }

    @Test
    public void settingRowsBuiltFromALayoutHaveTheirViews() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // An empty attribute set exercises the constructors used when inflating from a layout.
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        UserSettingItem item = new UserSettingItem(activity, attrs);
        item.setTitle("关于");
        assertEquals("关于", ((TextView) item.findViewById(R.id.user_setting_title)).getText().toString());
        assertNotNull(new UserCenterSpaceItem(activity, attrs).getView());
    }

    @Test
    public void feedbackIsRefusedEmptySentOtherwiseAndTheServerRefusalShown() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final EditText input = (EditText) activity.findViewById(R.id.edit_feedback);
        View submit = activity.findViewById(R.id.btn_submit);
        // Empty input is refused with a toast and nothing is sent.
        submit.performClick();
        assertEquals("请输入反馈意见!", ShadowToast.getTextOfLatestToast());

        input.setText("希望多一些单机游戏");
        submit.performClick();
        // A successful send clears the input.
        waitFor(() -> input.getText().length() == 0);
        assertEquals("谢谢您的反馈,我们将尽快跟进!", ShadowToast.getTextOfLatestToast());
        assertEquals("希望多一些单机游戏", server.getFeedback().get(0));

        // Blank text passes the empty check and is refused by the server, so the stored feedback
        // stays at one.
        input.setText("   ");
        submit.performClick();
        waitFor(() -> ShadowToast.showedToast("反馈内容不能为空"));
        assertEquals(1, server.getFeedback().size());
    }

    @Test
    public void aboutCopiesTheWechatIdAndOpensTheSite() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本: 1.0", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        // The id is copied to the clipboard and a toast confirms it.
        activity.findViewById(R.id.about_wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信账号已复制", ShadowToast.getTextOfLatestToast());

        // The site opens in WebkitActivity with its address in the "url" extra.
        activity.findViewById(R.id.about_site).performClick();
        Intent web = started();
        assertEquals(WebkitActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.site.example", web.getStringExtra("url"));
    }
}
