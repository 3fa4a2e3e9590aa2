package com.pelvavik.xiaoyu.activity.type;

import static com.pelvavik.xiaoyu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.TestSupport;
import com.pelvavik.xiaoyu.activity.HomeActivity;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.RankItemHolder;
import com.pelvavik.xiaoyu.adapter.type.GameDetailTabOfGiftAdapter;
import com.pelvavik.xiaoyu.adapter.type.GameDetailTabOfNewsAdapter;
import com.pelvavik.xiaoyu.adapter.type.GameDetailTabOfStrategyAdapter;
import com.pelvavik.xiaoyu.model.ArticleItem;
import com.pelvavik.xiaoyu.model.CommentPage;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.GiftItem;
import com.pelvavik.xiaoyu.pulltorefresh.library.PullToRefreshListView;
import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;
import com.pelvavik.xiaoyu.view.widget.RankStarWidget;
import com.sohu.cyan.android.sdk.entity.Comment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
        // Stopped in tearDown whatever the outcome.
        server = TestSupport.startServerForScreens();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns only after gameDetail is set, so callers can read it straight away.
     */
    private static GameDetailActivity open(int gameId) throws Exception {
        final GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("gameId", gameId)).setup().get();
        waitFor(() -> activity.gameDetail != null);
        return activity;
    }

    /** The nth row of the detail list whose view type is the given one, built by its adapter. */
    private static View row(GameDetailActivity activity, int viewType, int nth) {
        return row(activity, viewType, nth, null);
    }

    /** The same, bound into a recycled row. */
    private static View row(GameDetailActivity activity, int viewType, int nth, View recycled) {
        for (int i = 0; i < activity.detailAdapter.getCount(); i++) {
            // Post-decrement counts matching rows down. nth 0 returns the first match, and nth 1
            // the second.
            if (activity.detailAdapter.getItemViewType(i) == viewType && nth-- == 0) {
                return activity.detailAdapter.getView(i, recycled, activity.detailList);
            }
        }
        // Reached only when fewer than nth+1 rows have that type.
        throw new AssertionError("no row of type " + viewType);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void openTab(GameDetailActivity activity, int titleRes) {
        ArrayList<View> titles = new ArrayList<View>();
        activity.findViewById(R.id.game_detail_tab_container).findViewsWithText(titles,
                activity.getString(titleRes), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text containing the title, ignoring case; the first match is
        // clicked.
        titles.get(0).performClick();
    }

    /** Rows of a tab's list, footer excluded. */
    private static int rows(LoadMoreListView list) {
        // Subtracts the footer, so 12 rows plus a footer give 12. Before the first load there is
        // no adapter, which counts as 0.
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
        // One child per screenshot URL, and at least one.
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
        // The first page gives 5 gifts plus 5 spacers. The list may fetch page two itself, hence
        // >=.
        waitFor(() -> rows(activity.giftListView) >= 10);
        activity.giftListView.loadManual();
        // 12 is 6 gifts plus 6 spacers, after which the footer shows data_end.
        waitFor(() -> rows(activity.giftListView) == 12);
        assertEquals(activity.getString(R.string.data_end), text(activity.giftListView, R.id.load_more));

        openTab(activity, R.string.game_detail_tab_news);
        waitFor(() -> rows(activity.newsListView) >= 10);
        activity.newsListView.loadManual();
        waitFor(() -> rows(activity.newsListView) == 12);
        View news = activity.newsListView.getAdapter().getView(0, null, activity.newsListView);
        assertEquals("新闻", text(news, R.id.news_item_type));

        openTab(activity, R.string.game_detail_tab_strategy);
        // 4 is two strategies plus their spacers, in one page.
        waitFor(() -> rows(activity.strategyListView) == 4);
        View strategy = activity.strategyListView.getAdapter().getView(0, null, activity.strategyListView);
        assertEquals("攻略", text(strategy, R.id.strategy_item_type));
        assertEquals(View.GONE, ((View) activity.strategyListView.getParent())
                .findViewById(R.id.game_detail_list_empty).getVisibility());
    }

    @Test
    public void recycledTabRowsShowAndClaimOnlyTheNewItem() throws Exception {
        GameDetailActivity activity = open(1);
        openTab(activity, R.string.game_detail_tab_news);
        waitFor(() -> rows(activity.newsListView) > 0);
        GameDetailTabOfNewsAdapter news = new GameDetailTabOfNewsAdapter(activity);
        news.setItems(items(new ArticleItem(), 2));
        // Binds an empty item into a row built for a real one.
        View row = news.getView(0, activity.newsListView.getAdapter().getView(0, null, activity.newsListView), null);
        assertEquals("", text(row, R.id.news_item_title));
        assertEquals("", text(row, R.id.news_item_summary));

        openTab(activity, R.string.game_detail_tab_strategy);
        waitFor(() -> rows(activity.strategyListView) > 0);
        GameDetailTabOfStrategyAdapter strategies = new GameDetailTabOfStrategyAdapter(activity);
        strategies.setItems(items(new ArticleItem(), 2));
        row = strategies.getView(0, activity.strategyListView.getAdapter().getView(0, null, activity.strategyListView), null);
        assertEquals("", text(row, R.id.strategy_item_title));
        assertEquals("", text(row, R.id.strategy_item_summary));

        // a gift all claimed ("领完了") in a row that showed one to claim
        openTab(activity, R.string.game_detail_tab_gift);
        waitFor(() -> rows(activity.giftListView) > 0);
        GameDetailTabOfGiftAdapter gifts = new GameDetailTabOfGiftAdapter(activity);
        gifts.setListener(activity);
        gifts.setItems(items(new GiftItem(), 2));
        row = gifts.getView(0, activity.giftListView.getAdapter().getView(0, null, activity.giftListView), null);
        // Tapping must not open the dialog the earlier item would.
        row.findViewById(R.id.badge_count).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recycledDetailRowsShowAndOpenTheNewGames() throws Exception {
        GameDetailActivity first = open(1);
        GameDetailActivity other = open(3);
        // three screenshots, then four
        View shots = row(other, 7, 0, row(first, 7, 0)).findViewById(R.id.gallery_wapper);
        assertEquals(4, ((ViewGroup) shots).getChildCount());

        // a strip of three showing fewer games leaves no earlier game to open
        View strip = row(first, 3, 0);
        // A copy, so setItems does not hold a view over the game's own list.
        ArrayList<GameInfo> two = new ArrayList<GameInfo>(first.gameDetail.relatedCategories.get(0).games.subList(0, 2));
        first.detailAdapter.setItems(items(two, 3));
        // With two games bound, this divider must start nothing.
        first.detailAdapter.getView(0, strip, first.detailList).findViewById(R.id.divider_b).performClick();
        assertNull(TestSupport.started());
    }

    @Test
    public void descriptionReachesTheWebViewWholeAndHalfStarsShow() throws Exception {
        GameDetailActivity activity = open(1);
        // a data: URL would end at the '#' of the text colour
        WebView description = (WebView) row(activity, 6, 0).findViewById(R.id.detail_desc_webview);
        // The whole description must arrive, so nothing was cut at a '#'.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains(activity.gameDetail.description));

        CommentPage page = new CommentPage();
        Comment comment = new Comment();
        comment.from = "玩家";
        comment.score = 3.5f;
        page.comments.add(comment);
        activity.detailAdapter.setItems(items(page, 9));
        View first = row(activity, 9, 0).findViewById(R.id.detail_comment_first);
        // Rank counts half stars: a score of 3.5 gives 7.
        assertEquals(7, ((RankStarWidget) first.findViewById(R.id.detail_comment_rank)).getRank());
    }

    private static ArrayList<PositionedItem> items(Object item, int viewType) {
        ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
        items.add(new PositionedItem(item, viewType));
        return items;
    }

    @Test
    public void followThenUnfollowChangesTheServerState() throws Exception {
        GameDetailActivity activity = open(2);
        RankItemHolder header = (RankItemHolder) ((ViewGroup) activity.findViewById(R.id.game_header_container))
                .getChildAt(1).getTag();
        assertEquals("关注", header.countText.getText().toString());

        header.topDivider.performClick();
        // The toast comes after the server's reply, so the server state is read only once it
        // shows.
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
        // The tapped index travels as beginIndex.
        assertEquals(1, intent.getIntExtra("beginIndex", -1));

        final ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent)
                .setup().get();
        assertEquals(1, gallery.viewPager.getCurrentItem());
        // Swipes only once the current image's bitmap has loaded.
        waitFor(() -> ImageGalleryActivity.getCurrentImageView(gallery) != null
                && ImageGalleryActivity.getCurrentImageView(gallery).bitmapDisplay.getBitmap() != null);

        View pager = gallery.viewPager;
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // A leftward drag from the right edge in five steps of width/6 each. With a width of 600
        // the points are 590, 490, 390, 290, 190, 90, lifting at 10.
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
        // Game 999 is unknown. Waits until the loading tips hide before checking the error view.
        waitFor(() -> activity.findViewById(R.id.loading_tips_layout).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        // With no game, the title stays empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
    }
}
