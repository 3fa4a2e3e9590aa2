package com.pelvavik.xiaoyu.activity.type;

import static com.pelvavik.xiaoyu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.TestSupport;
import com.pelvavik.xiaoyu.activity.HomeActivity;
import com.pelvavik.xiaoyu.adapter.RankItemHolder;
import com.pelvavik.xiaoyu.pulltorefresh.library.PullToRefreshListView;
import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.ApiServer;

/**
 * The game page and its screenshot gallery against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServerForScreens();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static GameDetailActivity open(int gameId) throws Exception {
        final GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("gameId", gameId)).setup().get();
        waitFor(() -> activity.gameDetail != null);
        return activity;
    }

    /** The nth row of the detail list whose view type is the given one, built by its adapter. */
    private static View row(GameDetailActivity activity, int viewType, int nth) {
        for (int i = 0; i < activity.detailAdapter.getCount(); i++) {
            if (activity.detailAdapter.getItemViewType(i) == viewType && nth-- == 0) {
                return activity.detailAdapter.getView(i, null, activity.detailList);
            }
        }
        throw new AssertionError("no row of type " + viewType);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void openTab(GameDetailActivity activity, int titleRes) {
        ArrayList<View> titles = new ArrayList<View>();
        activity.findViewById(R.id.game_detail_tab_container).findViewsWithText(titles,
                activity.getString(titleRes), View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
    }

    /** Rows of a tab's list, footer excluded. */
    private static int rows(LoadMoreListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
    }

    @Test
    public void gameFromRecommendPageShowsNameScreenshotsAndRelatedGames() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView recommend = ((PullToRefreshListView) home.findViewById(R.id.home_pullto_refresh_list))
                .getRefreshableView();
        // the first column of three games
        waitFor(() -> position(recommend.getAdapter(), 5) >= 0);
        View strip = recommend.getAdapter().getView(position(recommend.getAdapter(), 5), null, recommend);
        String name = text(strip, R.id.slotA_name);
        strip.findViewById(R.id.divider_a).performClick();
        final GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, TestSupport.started())
                .setup().get();
        waitFor(() -> activity.gameDetail != null);

        assertEquals(name, ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
        ViewGroup shots = (ViewGroup) row(activity, 7, 0).findViewById(R.id.gallery_wapper);
        assertEquals(activity.gameDetail.snapshotUrls.size(), shots.getChildCount());
        assertTrue(shots.getChildCount() > 0);
        // the game's category as a strip of three, then "大家都在玩" in rows of four
        assertEquals(activity.gameDetail.relatedCategories.get(0).name,
                text(row(activity, 2, 0), R.id.ranking_item_section_name));
        assertEquals("大家都在玩", text(row(activity, 2, 1), R.id.ranking_item_section_name));
        assertEquals(activity.gameDetail.relatedCategories.get(1).games.get(0).name,
                text(row(activity, 4, 0), R.id.slot_a_name));
    }

    private static int position(ListAdapter adapter, int viewType) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == viewType) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void tabsShowTheirListsAndLoadTheNextPage() throws Exception {
        final GameDetailActivity activity = open(1);
        // six gifts and six news in pages of five, two strategies; each row followed by a spacer;
        // a laid-out list may already have asked for its next page by itself
        openTab(activity, R.string.game_detail_tab_gift);
        waitFor(() -> rows(activity.giftListView) >= 10);
        activity.giftListView.loadManual();
        waitFor(() -> rows(activity.giftListView) == 12);
        assertEquals(activity.getString(R.string.data_end), text(activity.giftListView, R.id.load_more));

        openTab(activity, R.string.game_detail_tab_news);
        waitFor(() -> rows(activity.newsListView) >= 10);
        activity.newsListView.loadManual();
        waitFor(() -> rows(activity.newsListView) == 12);
        View news = activity.newsListView.getAdapter().getView(0, null, activity.newsListView);
        assertEquals("新闻", text(news, R.id.news_item_type));

        openTab(activity, R.string.game_detail_tab_strategy);
        waitFor(() -> rows(activity.strategyListView) == 4);
        View strategy = activity.strategyListView.getAdapter().getView(0, null, activity.strategyListView);
        assertEquals("攻略", text(strategy, R.id.strategy_item_type));
        assertEquals(View.GONE, ((View) activity.strategyListView.getParent())
                .findViewById(R.id.game_detail_list_empty).getVisibility());
    }

    @Test
    public void followThenUnfollowChangesTheServerState() throws Exception {
        GameDetailActivity activity = open(2);
        RankItemHolder header = (RankItemHolder) ((ViewGroup) activity.findViewById(R.id.game_header_container))
                .getChildAt(1).getTag();
        assertEquals("关注", header.countText.getText().toString());

        header.topDivider.performClick();
        waitFor(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.isFollowed(2));
        assertEquals("已关注", header.countText.getText().toString());

        header.topDivider.performClick();
        waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.isFollowed(2));
        assertEquals("关注", header.countText.getText().toString());
    }

    @Test
    public void screenshotTapOpensTheGalleryThereAndASwipeMovesOn() throws Exception {
        GameDetailActivity game = open(1);
        ViewGroup shots = (ViewGroup) row(game, 7, 0).findViewById(R.id.gallery_wapper);
        shots.getChildAt(1).performClick();
        Intent intent = TestSupport.started();
        assertEquals(1, intent.getIntExtra("beginIndex", -1));

        final ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent)
                .setup().get();
        assertEquals(1, gallery.viewPager.getCurrentItem());
        waitFor(() -> ImageGalleryActivity.getCurrentImageView(gallery) != null
                && ImageGalleryActivity.getCurrentImageView(gallery).bitmapDisplay.getBitmap() != null);

        View pager = gallery.viewPager;
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    pager.getWidth() - 10 - i * pager.getWidth() / 6f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 10, y, 0));
        waitFor(() -> gallery.currentIndex == 2);
        assertEquals(2, gallery.viewPager.getCurrentItem());
    }

    @Test
    public void unknownGameShowsTheErrorView() throws Exception {
        final GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("gameId", 999)).setup().get();
        waitFor(() -> activity.findViewById(R.id.loading_tips_layout).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
    }
}
