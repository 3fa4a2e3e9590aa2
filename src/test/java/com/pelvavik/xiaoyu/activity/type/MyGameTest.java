package com.pelvavik.xiaoyu.activity.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.TestSupport;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.MyGameActivityAdapter;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.download.DownloadService;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.AppInfoGroup;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.SelectableAppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

/**
 * My games (the launcher folder), the app list that adds to it and a recommended game's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGameTest {

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Before each test, game1 is a game My games lists, and notes is an app it does not list
        // until added.
        install("com.example.game1", "云海剑歌");
        install("com.example.notes", "记事本");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsMatchingGamesAndAddsAnAppFromTheAppList() throws Exception {
        MyGameActivity activity = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        // The add slot 添加 always comes after the games.
        assertEquals(Arrays.asList("云海剑歌", "添加"), grid(activity));

        cells(activity).get("添加").performClick();
        // Installed after My games was built but before the app list opens, so the app list must
        // read the installed apps when it opens.
        install("com.example.calc", "计算器");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The packages already in My games travel as "gameList", and the app list leaves them out
        // (checked in the loop below).
        assertEquals(Arrays.asList("com.example.game1"), intent.getStringArrayListExtra("gameList"));
        AppListActivity appList = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        ListView list = (ListView) appList.findViewById(R.id.app_list_listview);
        View notes = null;
        int calc = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertFalse("云海剑歌".equals(text(row.findViewById(R.id.app_list_item_name))));
            if ("记事本".equals(text(row.findViewById(R.id.app_list_item_name)))) {
                notes = row;
            } else if ("计算器".equals(text(row.findViewById(R.id.app_list_item_name)))) {
                calc = i;
            }
        }
        // After adding, the row's button reads 已添加.
        TextView add = (TextView) notes.findViewById(R.id.app_list_item_add);
        add.performClick();
        assertEquals("已添加", add.getText().toString());
        // the row scrolled off and reused for another app offers to add that one
        list.getAdapter().getView(calc, notes, list);
        assertEquals("添加", add.getText().toString());
        // The addition reaches My games through the main looper, so it is idled first.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("云海剑歌", "记事本", "添加"), grid(activity));
        // stored: opened again, My games still lists it
        assertEquals(Arrays.asList("云海剑歌", "记事本", "添加"),
                grid(Robolectric.buildActivity(MyGameActivity.class).setup().get()));
    }

    @Test
    public void longPressRemovesFromTheListOrAsksTheSystemToUninstall() throws Exception {
        install("com.example.game4", "蘑菇堡垒守卫战");
        MyGameActivity activity = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        assertEquals(Arrays.asList("云海剑歌", "蘑菇堡垒守卫战", "添加"), grid(activity));

        cells(activity).get("云海剑歌").performLongClick();
        // item_edit removes the game from My games only; the reopened screen shows the removal was
        // stored.
        activity.popupWindow.getContentView().findViewById(R.id.item_edit).performClick();
        assertEquals(Arrays.asList("蘑菇堡垒守卫战", "添加"), grid(activity));
        assertEquals(Arrays.asList("蘑菇堡垒守卫战", "添加"),
                grid(Robolectric.buildActivity(MyGameActivity.class).setup().get()));
        // the add slot, now where 蘑菇堡垒守卫战 was, has no app to act on
        activity.popupWindow = null;
        cells(activity).get("添加").performLongClick();
        assertNull(activity.popupWindow);

        cells(activity).get("蘑菇堡垒守卫战").performLongClick();
        // item_complete starts ACTION_DELETE with a package: URI for the system to uninstall.
        activity.popupWindow.getContentView().findViewById(R.id.item_complete).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.game4"), uninstall.getData());
    }

    @Test
    public void recommendedGameOpensItsPageWhoseButtonDownloads() throws Exception {
        // Initialised before the screen opens, so the icons asserted below can load.
        BitmapLoader.getInstance().init(app);
        final MyGameActivity activity = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.my_game_activity_list);
        TestSupport.waitFor(() -> recommended(list).size() > 0);
        // game1 is installed, so it is not recommended
        assertEquals(Arrays.asList("龙骨遗迹", "暗影忍者行动", "蘑菇堡垒守卫战", "糖果小镇消消看", "灯塔拼图"),
                recommended(list));

        // The item at count - 2 is a recommended game, as the GameInfo cast below requires.
        int position = list.getAdapter().getCount() - 2;
        list.getAdapter().getView(position, null, list).findViewById(R.id.root_view).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        final MyGameDetailActivity detail = Robolectric.buildActivity(MyGameDetailActivity.class, intent).setup().get();
        // The detail page fills its views from a reply, so wait for the name.
        TestSupport.waitFor(() -> text(detail.findViewById(R.id.game_name)).length() > 0);
        GameInfo game = (GameInfo) list.getAdapter().getItem(position);
        assertEquals(game.name, text(detail.findViewById(R.id.game_name)));
        assertTrue(text(detail.findViewById(R.id.game_size)).startsWith("类型: "));
        assertTrue(((ViewGroup) detail.findViewById(R.id.screenshot_layout)).getChildCount() > 0);

        // The download button asks first. Only the positive button starts DownloadService with
        // action_start_task and a task for this game's package.
        detail.findViewById(R.id.game_downbutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals("action_start_task", start.getAction());
        assertEquals(game.packageName, ((DownloadTask) start.getSerializableExtra("task")).packageName);
    }

    @Test
    public void recycledRowsShowOnlyTheNewApp() throws Exception {
        BitmapLoader.getInstance().init(app);
        MyGameActivity activity = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.my_game_activity_list);
        TestSupport.waitFor(() -> recommended(list).size() > 0);
        // A separate adapter rebinds the list's own views with chosen items, to test convertView
        // reuse.
        MyGameActivityAdapter adapter = new MyGameActivityAdapter(activity);

        // an app without an icon in the slot that showed 云海剑歌's
        View group = list.getAdapter().getView(0, null, list);
        assertTrue(((ImageView) group.findViewById(R.id.image1)).getDrawable() != null);
        AppInfoGroup apps = new AppInfoGroup();
        apps.first = new SelectableAppInfo();
        apps.first.packageName = "com.example.noicon";
        // View type 0 is a group of apps, and type 1 (below) a single game row.
        adapter.setItems(items(apps, 0));
        // Rebinding must clear the previous icon when the new app has none.
        adapter.getView(0, group, list);
        assertNull(((ImageView) group.findViewById(R.id.image1)).getDrawable());

        // a game without icon, name or text, then an installed one, in a recommended game's row
        final View row = list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list);
        // Wait until the row has an icon, so the null after rebinding proves it was cleared.
        TestSupport.waitFor(() -> ((ImageView) row.findViewById(R.id.down_icon)).getDrawable() != null);
        GameInfo game = new GameInfo();
        game.packageName = "";
        adapter.setItems(items(game, 1));
        adapter.getView(0, row, list);
        assertNull(((ImageView) row.findViewById(R.id.down_icon)).getDrawable());
        assertEquals("", text(row.findViewById(R.id.down_title)));
        assertEquals("", text(row.findViewById(R.id.down_subtitle)));
        assertFalse(row.findViewById(R.id.down_button).isEnabled());
        game.packageName = "com.example.game1";
        // The same view rebound to a game installed in setUp has its button enabled again.
        adapter.getView(0, row, list);
        assertTrue(row.findViewById(R.id.down_button).isEnabled());
    }

    private static ArrayList<PositionedItem> items(Object item, int viewType) {
        ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
        items.add(new PositionedItem(item, viewType));
        return items;
    }

    @Test
    public void boostCountsUpAndReportsTheMemoryFreed() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 600 MB free of 1200 MB, half the total, so the counter ends at 50 and the status names
        // 600MB.
        memory.availMem = 600L * 1024 * 1024;
        memory.totalMem = 1200L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MyGameActivity activity = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        // the boost starts by itself shortly after the screen opens
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("加速成功，可用内存提升至: 600MB", text(activity.findViewById(R.id.main_status_text)));
        assertEquals("50", text(activity.findViewById(R.id.main_action_touch)));
    }

    /**
     * Installs through the shadow package manager. nonLocalizedLabel is the name the grid and app
     * list show.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The visible cells of My games' grid by label, in order. */
    private static Map<String, View> cells(MyGameActivity activity) {
        ShadowLooper.idleMainLooper();
        Map<String, View> cells = new LinkedHashMap<String, View>();
        ListView list = (ListView) activity.findViewById(R.id.my_game_activity_list);
        int[][] ids = {{R.id.row1, R.id.title1}, {R.id.row2, R.id.title2}, {R.id.row3, R.id.title3}, {R.id.row4, R.id.title4}};
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int[] id : ids) {
                View row = list.getChildAt(i).findViewById(id[0]);
                if (row != null && row.getVisibility() == View.VISIBLE) {
                    cells.put(text(row.findViewById(id[1])), row);
                }
            }
        }
        return cells;
    }

    private static List<String> grid(MyGameActivity activity) {
        return new ArrayList<String>(cells(activity).keySet());
    }

    private static List<String> recommended(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof GameInfo) {
                names.add(((GameInfo) list.getAdapter().getItem(i)).name);
            }
        }
        return names;
    }
}
