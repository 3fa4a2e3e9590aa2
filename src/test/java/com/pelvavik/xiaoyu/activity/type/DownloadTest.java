package com.pelvavik.xiaoyu.activity.type;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.TestSupport;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.DownloadListAdapter;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.common.NotificationHelper;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.download.DownloadService;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.view.widget.DownloadItemProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * served() seeds each file's bytes with the package name's hash, so the two games' files
     * differ byte for byte.
     */
    private static final String GAME2 = "com.example.game2";
    private static final String GAME3 = "com.example.game3";

    private ApiServer server;
    private Application app;
    private ServiceController<DownloadService> service;
    /**
     * Counts up across runService calls, so each onStartCommand gets a new id; it is reset
     * together with the service below.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // done by the home screen, which opens these screens
        BitmapLoader.getInstance().init(app);
        // static state an earlier test's app may have left
        MyGameActivity.isVisible = false;
        // The field is static and private. A value set while an earlier test's application was
        // running would outlive that application, so it is nulled by reflection.
        Field manager = NotificationHelper.class.getDeclaredField("notificationManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp. This runs even when the test fails, so the
        // server is stopped either way.
        server.stop();
    }

    @Test
    public void gameButtonDownloadsAsksToInstallAndOpensTheGameOnceInstalled() throws Exception {
        final GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("gameId", 2)).setup().get();
        // The detail arrives asynchronously. Clicking before gameDetail is set would act on an
        // empty page.
        TestSupport.waitFor(() -> activity.gameDetail != null);
        TextView button = (TextView) activity.findViewById(R.id.down_status_btn_game_detail);
        button.performClick();
        confirmDialog();
        runService();
        final DownloadTask task = DataManager.getInstance().getTask(GAME2);
        TestSupport.waitFor(() -> task.status == 4);
        // Both counters at 204800 (200 KiB) means the whole file was fetched.
        assertEquals(204800, task.downloadedSize);
        assertEquals(204800, task.totalSize);
        // A byte-for-byte comparison with served(). A truncated or misordered write fails here
        // even when the sizes match.
        assertArrayEquals(served(GAME2, 204800), Files.readAllBytes(new File(task.filePath).toPath()));
        assertEquals("安装", button.getText().toString());
        Uri apk = Uri.fromFile(new File(task.filePath));
        // The installer for the finished file is started without any tap.
        assertEquals(apk, shadowOf(app).getNextStartedActivity().getData());
        // the "downloaded" notification installs when tapped
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).getNotification(NotificationHelper.ACTION_INSTALL).contentIntent.send();
        // Runs whatever the send queued on the main looper before the next started activity is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(apk, shadowOf(app).getNextStartedActivity().getData());

        install(GAME2);
        // Robolectric registers the manifest's receivers by action alone, so it cannot match the
        // package data: the system's broadcast is handed to them directly
        packageChanged(Intent.ACTION_PACKAGE_ADDED, GAME2);
        // Whatever the receivers started only runs inside runService.
        runService();
        TestSupport.waitFor(() -> task.status == 7);
        assertFalse(new File(task.filePath).exists());
        button.performClick();
        // install() added a launcher entry, so the same button now launches the game's package.
        assertEquals(GAME2, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // uninstalled again: the task's new state is saved
        shadowOf(app.getPackageManager()).removePackage(GAME2);
        packageChanged(Intent.ACTION_PACKAGE_REMOVED, GAME2);
        runService();
        assertEquals(0, task.status);
        // Tasks are stored in "download_task" under their package name. The saved copy must agree
        // with the in-memory status.
        assertTrue(app.getSharedPreferences("download_task", Context.MODE_PRIVATE)
                .getString(GAME2, "").contains("\"status\":0"));
    }

    @Test
    public void pausedDownloadIsSavedAndAfterARestartTheManagerResumesAndDeletesIt() throws Exception {
        DownloadMgrActivity manager = Robolectric.buildActivity(DownloadMgrActivity.class).setup().get();
        String url = server.getBaseUrl() + "/download/" + GAME3 + ".apk";
        // The calls differ in name, package, url and id. The last argument picks the action, and
        // the same call with 1 is made on the waiting task below.
        DownloadHelper.handleDownloadAction(manager, "糖果小镇消消看", GAME2,
                server.getBaseUrl() + "/download/" + GAME2 + ".apk", "", "1.0", 1, 4, 2, 0, 0);
        confirmDialog();
        DownloadHelper.handleDownloadAction(manager, "钢铁前线突击", GAME3, url, "", "1.0", 1, 4, 3, 0, 0);
        confirmDialog();
        runService();
        // the second waits behind the first, and is paused there
        final DownloadTask paused = DataManager.getInstance().getTask(GAME3);
        assertEquals(1, paused.status);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // An ongoing notification cannot be swiped away while tasks are listed.
        assertTrue((shadowOf(nm).getNotification(NotificationHelper.ACTION_TASK).flags
                & Notification.FLAG_ONGOING_EVENT) != 0);
        DownloadHelper.handleDownloadAction(manager, "钢铁前线突击", GAME3, url, "", "1.0", 1, 4, 3, 0, 1);
        runService();
        assertEquals(3, paused.status);
        TestSupport.waitFor(() -> DataManager.getInstance().getTask(GAME2).status == 4);
        // GAME2 finishing does not start the paused task waiting behind it.
        assertEquals(3, paused.status);
        // a file a download stopped halfway leaves behind
        byte[] whole = served(GAME3, 614400);
        FileOutputStream out = new FileOutputStream(paused.filePath);
        out.write(whole, 0, 300000);
        out.close();
        // Waits for the paused state to be saved; otherwise the restart below could read an older
        // entry.
        TestSupport.waitFor(() -> app.getSharedPreferences("download_task", Context.MODE_PRIVATE)
                .getString(GAME3, "").contains("\"status\":3"));

        // a new process reads the saved list again
        service.destroy();
        service = null;
        startId = 0;
        // Re-initialises with a Context other than app. Its getApplicationContext returns the
        // wrapper itself rather than app.
        DataManager.getInstance().init(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        final DownloadMgrActivity restarted = Robolectric.buildActivity(DownloadMgrActivity.class).setup().get();
        // After the restart the list reads: label, the paused game, the finished label with its
        // count, then finished games.
        View row = row(restarted, 1);
        assertEquals("钢铁前线突击", ((TextView) row.findViewById(R.id.app_size)).getText().toString());
        assertEquals("下载完成(1)", label(restarted, 2));
        row.findViewById(R.id.app_name).performClick();
        confirmDialog();
        runService();
        final DownloadTask task = DataManager.getInstance().getTask(GAME3);
        TestSupport.waitFor(() -> task.status == 4);
        // The first 300000 bytes come from the file written above and the rest from the resumed
        // download.
        assertArrayEquals(whole, Files.readAllBytes(new File(task.filePath).toPath()));
        ShadowLooper.idleMainLooper();

        assertEquals("下载完成(2)", label(restarted, 2));
        // Row 3 is now GAME3, as the checks below confirm.
        row(restarted, 3).findViewById(R.id.list_item_trash).performClick();
        confirmDialog();
        runService();
        assertNull(DataManager.getInstance().getTask(GAME3));
        assertFalse(new File(task.filePath).exists());
        // The label updates asynchronously after the delete.
        TestSupport.waitFor(() -> "下载完成(1)".equals(label(restarted, 2)));
    }

    @Test
    public void downloadTheServerRefusesFailsAndCanBeRetried() throws Exception {
        DownloadMgrActivity manager = Robolectric.buildActivity(DownloadMgrActivity.class).setup().get();
        String url = server.getBaseUrl() + "/download/com.example.none.apk";
        // resuming or updating a game that has no task does nothing
        DownloadHelper.handleDownloadAction(manager, "无此游戏", "com.example.none", url, "", "1.0", 1, 0, 0, 0, 3);
        DownloadHelper.handleDownloadAction(manager, "无此游戏", "com.example.none", url, "", "1.0", 1, 0, 0, 2, 7);
        assertNull(shadowOf(app).getNextStartedService());
        DownloadHelper.handleDownloadAction(manager, "无此游戏", "com.example.none", url, "", "1.0", 1, 0, 0, 0, 0);
        confirmDialog();
        runService();
        final DownloadTask task = DataManager.getInstance().getTask("com.example.none");
        // The server refuses this package, so the task ends failed and a toast names the game.
        TestSupport.waitFor(() -> task.status == 5);
        assertTrue(ShadowToast.showedToast("无此游戏下载失败"));

        TextView retry = (TextView) row(manager, 1).findViewById(R.id.app_name);
        assertEquals("重试", retry.getText().toString());
        retry.performClick();
        confirmDialog();
        runService();
        // A retry changes the status at once, before the second refusal arrives.
        assertEquals(2, task.status);
        TestSupport.waitFor(() -> task.status == 5);
    }

    @Test
    public void recycledRowsShowOnlyTheNewTask() throws Exception {
        DownloadMgrActivity manager = Robolectric.buildActivity(DownloadMgrActivity.class).setup().get();
        DownloadListAdapter adapter = new DownloadListAdapter(manager, list(manager));
        // The same task is bound as view types 2 and 3, so each view holds real values before it
        // is recycled.
        DownloadTask half = DownloadTask.create(GAME2);
        half.appName = "糖果小镇消消看";
        half.downloadedSize = 102400;
        half.totalSize = 204800;
        ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
        items.add(new PositionedItem(half, 2));
        items.add(new PositionedItem(half, 3));
        adapter.setItems(items);
        View running = adapter.getView(0, null, list(manager));
        View failed = adapter.getView(1, null, list(manager));

        // a task with no name that has not learnt its size yet
        DownloadTask fresh = DownloadTask.create(GAME3);
        items.set(0, new PositionedItem(fresh, 2));
        items.set(1, new PositionedItem(fresh, 3));
        adapter.getView(0, running, list(manager));
        adapter.getView(1, failed, list(manager));
        Field progress = DownloadItemProgressBar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        // progress is private. It must drop to 0 rather than keep 102400/204800 = 0.5 from the
        // earlier task.
        assertEquals(0f, progress.getFloat(running.findViewById(R.id.progress)), 0f);
        // An empty name must clear the title and not keep the earlier game's.
        assertEquals("", ((TextView) failed.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Android would run the service for each startService; Robolectric only records them.
     */
    private void runService() {
        Intent intent;
        // Loops until nothing is recorded, so starts made while handling one intent also run.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                // One instance is built and reused, so state kept across commands survives as it
                // would in a running service.
                service = Robolectric.buildService(DownloadService.class).create();
            }
            service.get().onStartCommand(intent, 0, ++startId);
        }
    }

    /** Robolectric's network is mobile data, so starting and resuming ask first. */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_positive).performClick();
    }

    private void packageChanged(String action, String packageName) {
        Intent intent = new Intent(action, Uri.parse("package:" + packageName));
        // Receivers are found by action alone, but each gets the intent carrying the package:
        // data.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(action))) {
            receiver.onReceive(app, intent);
        }
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    private static ListView list(DownloadMgrActivity activity) {
        return (ListView) activity.findViewById(R.id.download_mgr_list);
    }

    private static View row(DownloadMgrActivity activity, int position) {
        ListView list = list(activity);
        // A null convertView gives a freshly built row, so earlier bindings cannot show through.
        return list.getAdapter().getView(position, null, list);
    }

    private static String label(DownloadMgrActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.label)).getText().toString();
    }

    /** The bytes the stand-in server generates for a package. */
    private static byte[] served(String packageName, int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // The low 8 bits of i*31 + hash. For example, i = 2 gives the low byte of 62 + hash.
            // This must match what the server sends.
            data[i] = (byte) ((long) i * 31 + packageName.hashCode());
        }
        return data;
    }
}
