package com.pelvavik.xiaoyu.activity;

import static com.pelvavik.xiaoyu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.ApplicationImpl;
import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.TestSupport;
import com.pelvavik.xiaoyu.activity.type.DownloadMgrActivity;
import com.pelvavik.xiaoyu.adapter.LimitedPagerAdapter;
import com.pelvavik.xiaoyu.adapter.LoopPagerAdapter;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.CategoryPageAdapter;
import com.pelvavik.xiaoyu.adapter.type.RecommendPageAdapter;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.common.NotifycationReceive;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.Banner;
import com.pelvavik.xiaoyu.model.BannerItem;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.LegameCategory;
import com.pelvavik.xiaoyu.model.LegameCategoryPair;
import com.pelvavik.xiaoyu.pulltorefresh.library.PullToRefreshListView;
import com.pelvavik.xiaoyu.view.widget.AutoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private ApiServer server;
    private HomeActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsOnRecommendPageWithBannerAndColumns() throws Exception {
        ListView list = startOnRecommend();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationImpl);

        AutoScrollViewPager banner = (AutoScrollViewPager) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.banner_pager);
        // The banner pager wraps around by reporting a huge count.
        assertEquals(Integer.MAX_VALUE, banner.getAdapter().getCount());
        // The start position must be a multiple of 3.
        assertEquals(0, banner.getCurrentItem() % 3);
        String texts = rows(list);
        for (String column : new String[] {"精品推荐", "热门排行", "大家都在玩", "新游速递", "热门榜", "云海剑歌"}) {
            assertTrue(column, texts.contains(column));
        }
    }

    @Test
    public void tabsShowRankCategoryAndBestLists() throws Exception {
        startOnRecommend();
        final ListView rank = openTab(1, R.id.rank_list_view);
        assertTrue(texts(activity.findViewById(R.id.expand_list)).contains("新游榜"));
        // games numbered from 1: medals for the first three, then the number; a spacer after each
        View fourth = rank.getAdapter().getView(6, null, rank);
        assertEquals("4", ((TextView) fourth.findViewById(R.id.ranking_item_title)).getText().toString());
        // The score is shown with the unit 分 after it.
        assertEquals(((GameInfo) rank.getAdapter().getItem(6)).score + "分",
                ((TextView) fourth.findViewById(R.id.ranking_item_score)).getText().toString());

        assertTrue(rows(openTab(2, R.id.category_list_view)).contains("休闲益智"));
        assertTrue(rows(openTab(3, R.id.lanmu_list_view)).contains("休闲时光"));
    }

    /**
     * Each pair of rows has the same type; the second is bound to the view the first made, so it
     * must show nothing left over from the first.
     */
    @Test
    public void recommendRowsBindARecycledViewToTheirOwnData() {
        Application app = RuntimeEnvironment.getApplication();
        BitmapLoader.getInstance().init(app);
        ArrayList<GameInfo> games = new ArrayList<GameInfo>();
        ArrayList<Banner> banners = new ArrayList<Banner>();
        for (int i = 1; i <= 3; i++) {
            GameInfo game = new GameInfo();
            game.packageName = "com.example.game" + i;
            games.add(game);
            Banner banner = new Banner();
            banner.id = i;
            banners.add(banner);
        }
        ExtraInfo orange = new ExtraInfo();
        orange.level = 1;
        RecommendPageAdapter adapter = new RecommendPageAdapter(app);
        adapter.setItems(new ArrayList<PositionedItem>(Arrays.asList(
                new PositionedItem("精品推荐", 1), new PositionedItem("", 1),
                new PositionedItem(new LoopPagerAdapter(app, Arrays.asList(new BannerItem())), 3),
                new PositionedItem(new LoopPagerAdapter(app, Arrays.asList(new BannerItem(), new BannerItem())), 3),
                new PositionedItem(games, 5), new PositionedItem(new ArrayList<GameInfo>(games.subList(0, 2)), 5),
                new PositionedItem(banners, 10), new PositionedItem(new ArrayList<Banner>(banners.subList(0, 2)), 10),
                new PositionedItem(orange, 11), new PositionedItem(new ExtraInfo(), 11),
                new PositionedItem("", 8))));
        // The empty title must replace "精品推荐" rather than keep it.
        assertEquals("", ((TextView) recycled(adapter, 1).findViewById(R.id.text_a)).getText().toString());
        AutoScrollViewPager pager = (AutoScrollViewPager) recycled(adapter, 3).findViewById(R.id.banner_pager);
        // The recycled pager must take the two-banner adapter, not keep the one-banner one.
        assertEquals(2, ((LimitedPagerAdapter) pager.getAdapter()).getItemCount());
        assertNull(recycled(adapter, 5).findViewById(R.id.slotB_down).getTag());
        assertNull(recycled(adapter, 7).findViewById(R.id.panel_a).getTag());
        View level = recycled(adapter, 9).findViewById(R.id.split_a);
        // A default ExtraInfo must clear the colour that level 1 set.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) level.getBackground()).getColor());
        // The last row has its own type and must build a fresh view.
        assertNotNull(adapter.getView(10, null, null));
    }

    @Test
    public void categoryWithoutIconShowsTheDefaultIconOnARecycledRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BitmapLoader.getInstance().init(app);
        LegameCategoryPair withIcon = new LegameCategoryPair();
        withIcon.first = new LegameCategory();
        withIcon.first.iconUrl = server.getBaseUrl() + "/img/cat/1.png";
        LegameCategoryPair withoutIcon = new LegameCategoryPair();
        withoutIcon.first = new LegameCategory();
        withoutIcon.first.iconUrl = "";
        CategoryPageAdapter adapter = new CategoryPageAdapter(app);
        adapter.setItems(new ArrayList<PositionedItem>(Arrays.asList(
                new PositionedItem(withIcon, 1), new PositionedItem(withoutIcon, 1))));
        View row = adapter.getView(0, null, null);
        final ImageView icon = (ImageView) row.findViewById(R.id.category_item_left_icon);
        // Waits until the server's icon has replaced the default one, so the check below proves
        // that recycling resets it.
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.icon5);
        adapter.getView(1, row, null);
        assertEquals(R.drawable.icon5, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rankListLoadsNextPageAtItsEnd() throws Exception {
        startOnRecommend();
        final ListView rank = openTab(1, R.id.rank_list_view);
        // Unwrapping leaves the header and footer rows out of the count.
        final ListAdapter games = ((HeaderViewListAdapter) rank.getAdapter()).getWrappedAdapter();
        // Jumping to the end is what triggers the next page.
        rank.setSelection(games.getCount());
        // A count past 10 shows that a further page was appended.
        waitFor(() -> games.getCount() > 10);
    }

    @Test
    public void pullToRefreshLoadsThePageAgain() throws Exception {
        // A static flag, cleared first so the wait below only passes on this run's answer.
        HomeActivity.isVisible = false;
        final ListView list = startOnRecommend();
        // the page loads twice at start (the cache allowed, then not); the second answer sets this
        waitFor(() -> HomeActivity.isVisible);
        // the last column's games, taken from the server's answer
        final Object shown = list.getAdapter().getItem(list.getAdapter().getCount() - 2);
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.home_pullto_refresh_list);
        // Down at y 10; the first move starts the pull, and the move to 400 goes past the point
        // where release refreshes.
        touch(ptr, MotionEvent.ACTION_DOWN, 10);
        touch(ptr, MotionEvent.ACTION_MOVE, 60);
        touch(ptr, MotionEvent.ACTION_MOVE, 400);
        touch(ptr, MotionEvent.ACTION_UP, 400);
        // Compared by identity, so a reload that returns equal data still counts.
        waitFor(() -> list.getAdapter().getItem(list.getAdapter().getCount() - 2) != shown);
    }

    @Test
    public void serverDownShowsErrorViewAndRetryLoads() throws Exception {
        // Stopped before the screen is built, so its first load fails.
        server.stop();
        // Tab 2 is the category list.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.home_tab)).getChildAt(2).performClick();
        final View error = activity.findViewById(R.id.error_container);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // The new server may take a different port; startServer stores the new host.
        server = TestSupport.startServer();
        activity.findViewById(R.id.error_retry_btn).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.category_list_view);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void notificationTapsOfferTheInstallOrOpenDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadTask task = DownloadTask.create("com.example.cloud");
        task.appName = "云海剑歌";
        task.filePath = "/sdcard/xiaoyu/downloads/cloud.apk";
        // The receiver finds the task by its package name, so the task must be in the list first.
        DataManager.getInstance().getTaskList().addTask(task);
        // Action 0 with a package starts HomeActivity; that screen asks whether to install the
        // downloaded file.
        new NotifycationReceive().onReceive(app, new Intent().putExtra("action", 0).putExtra("extraInfo", task.packageName));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("云海剑歌", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button starts an intent whose data is the apk file.
        assertEquals(Uri.fromFile(new File(task.filePath)), shadowOf(app).getNextStartedActivity().getData());

        // Action 2 is delivered to the running home screen through newIntent, which then opens the
        // download manager.
        new NotifycationReceive().onReceive(app, new Intent().putExtra("action", 2));
        home.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals(DownloadMgrActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private ListView startOnRecommend() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.home_pullto_refresh_list))
                .getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private ListView openTab(int index, int listId) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.home_tab)).getChildAt(index).performClick();
        final ListView list = (ListView) activity.findViewById(listId);
        // More than one row means the tab's data has loaded.
        waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    /** The row at position, bound to the view made for the row before it. */
    private static View recycled(RecommendPageAdapter adapter, int position) {
        // The row before must be of the same type but hold different data.
        return adapter.getView(position, adapter.getView(position - 1, null, null), null);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x is fixed at 100; only y matters for the pull.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    /** The texts of every row the list's adapter makes. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    /**
     * Texts are joined with newlines, so callers check them with contains.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
