package com.pelvavik.xiaoyu.activity.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.TestSupport;
import com.pelvavik.xiaoyu.activity.HomeActivity;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.GiftDetailActivityAdapter;
import com.pelvavik.xiaoyu.model.GiftItem;
import com.pelvavik.xiaoyu.model.GiftResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleGiftRewardTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // These tests open screens other than HomeActivity directly, so the image loader has to be
        // started here.
        server = TestSupport.startServerForScreens();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void articleFromNewsRowShowsItsPageAndFollowsItsGame() throws Exception {
        GameDetailActivity game = openGame(1);
        openTab(game, R.string.game_detail_tab_news);
        TestSupport.waitFor(() -> game.newsListView.getAdapter().getCount() > 1);
        row(game.newsListView, 0).findViewById(R.id.news_item_root).performClick();
        Intent intent = TestSupport.started();
        // With no id given, -1 would make the URL check below fail.
        int articleId = intent.getIntExtra("articleId", -1);
        final Activity activity = Robolectric.buildActivity(GameArticleActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.game_article_activity_list);
        // Two rows: the game header and the web page.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);

        View header = row(list, 0);
        assertEquals("云海剑歌", text(header, R.id.article_header_title));
        assertEquals("关注", text(header, R.id.article_header_follow));
        WebView page = (WebView) row(list, 1).findViewById(R.id.article_webview);
        assertEquals(server.getBaseUrl() + "/article/" + articleId + ".html", shadowOf(page).getLastLoadedUrl());

        header.findViewById(R.id.article_header_follow).performClick();
        // Following is answered asynchronously, and the toast marks the answer.
        TestSupport.waitFor(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.isFollowed(1));
        // The header is rebuilt, because the old view keeps the old label.
        header = row(list, 0);
        assertEquals("取消关注", text(header, R.id.article_header_follow));
        header.findViewById(R.id.article_header_follow).performClick();
        TestSupport.waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.isFollowed(1));
    }

    @Test
    public void bannerTapOpensItsUrlInTheWebPage() throws Exception {
        final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> home.findViewById(R.id.banner_pager) != null
                && ((ViewGroup) home.findViewById(R.id.banner_pager)).getChildCount() > 0);
        ((ViewGroup) home.findViewById(R.id.banner_pager)).getChildAt(0).performClick();
        Intent intent = TestSupport.started();
        String url = intent.getStringExtra("url");
        assertTrue(url.startsWith(server.getBaseUrl() + "/article/"));
        Activity web = Robolectric.buildActivity(WebkitActivity.class, intent).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // a failed load leaves the page usable for the next link
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "", url);
        assertFalse(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void giftFromGiftTabShowsDetailsAndClaimOffersTheDownload() throws Exception {
        GameDetailActivity game = openGame(1);
        openTab(game, R.string.game_detail_tab_gift);
        TestSupport.waitFor(() -> game.giftListView.getAdapter().getCount() > 1);
        row(game.giftListView, 0).findViewById(R.id.divider).performClick();
        Activity activity = Robolectric.buildActivity(GiftDetailActivity.class, TestSupport.started()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // More than four rows means the header, the details and at least one other gift are shown.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 4);

        View header = row(list, 0);
        assertEquals("云海剑歌新手礼包", text(header, R.id.gift_header_title));
        assertEquals("剩余情况: 剩余 82%", text(header, R.id.gift_header_remaining));
        // Row 2 holds the details, and row 4 holds the first other gift.
        View body = row(list, 2);
        assertEquals("金币×5000，回血丹×10", text(body, R.id.gift_info_content));
        assertEquals("进入游戏-设置-兑换码中输入", text(body, R.id.gift_info_usage));
        assertEquals("2015-06-01至2015-12-31", text(body, R.id.gift_info_validity));
        assertEquals("云海剑歌公测礼包", text(row(list, 4), R.id.title));

        // Tapping the header offers downloading the game to claim the gift.
        header.findViewById(R.id.gift_header_root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("下载游戏领取礼包", text(dialog.getWindow().getDecorView(), R.id.dialog_open_button));
    }

    @Test
    public void recycledGiftRowsShowOnlyTheNewGift() throws Exception {
        Activity activity = Robolectric.buildActivity(GiftDetailActivity.class,
                new Intent().putExtra("giftId", 1)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 4);
        final View header = row(list, 0);
        View body = row(list, 2);
        // Waits for the real icon, so the null check below shows that rebinding clears it.
        TestSupport.waitFor(() -> ((ImageView) header.findViewById(R.id.gift_header_icon)).getDrawable() != null);

        // a gift with no image, title, remaining count, content, usage or validity
        GiftResponse bare = new GiftResponse();
        bare.gift = new GiftItem();
        ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
        // Types 2 and 3 give the header and the body, matching the views reused below.
        items.add(new PositionedItem(bare, 2));
        items.add(new PositionedItem(bare, 3));
        GiftDetailActivityAdapter adapter = new GiftDetailActivityAdapter(activity);
        adapter.setItems(items);
        adapter.getView(0, header, list);
        adapter.getView(1, body, list);
        assertNull(((ImageView) header.findViewById(R.id.gift_header_icon)).getDrawable());
        assertEquals("", text(header, R.id.gift_header_title));
        assertEquals("", text(header, R.id.gift_header_remaining));
        assertEquals("", text(body, R.id.gift_info_content));
        assertEquals("", text(body, R.id.gift_info_usage));
        assertEquals("", text(body, R.id.gift_info_validity));
    }

    @Test
    public void rewardScreenSumsStoredRecordsAndAnswersWithdraw() throws Exception {
        // Stored before the screen is built, because it reads the records at start.
        storeRewards("[{\"content\":\"签到\",\"fee\":20,\"time\":\"07-01\"},"
                + "{\"content\":\"分享\",\"fee\":25,\"time\":\"07-02\"}]");
        View total = rewardTotal();
        // 20 + 25 = 45, below the 50 needed to withdraw.
        assertEquals("共45元", text(total, R.id.count));
        total.findViewById(R.id.subtext).performClick();
        assertEquals("请攒够50元再提现", ShadowToast.getTextOfLatestToast());

        storeRewards("[{\"content\":\"签到\",\"fee\":20,\"time\":\"07-01\"},"
                + "{\"content\":\"邀请\",\"fee\":30,\"time\":\"07-03\"}]");
        total = rewardTotal();
        // 20 + 30 = 50, which reaches the limit.
        assertEquals("共50元", text(total, R.id.count));
        total.findViewById(R.id.subtext).performClick();
        assertEquals("提现系统搭建中...", ShadowToast.getTextOfLatestToast());
    }

    private static GameDetailActivity openGame(int gameId) throws Exception {
        final GameDetailActivity game = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("gameId", gameId)).setup().get();
        TestSupport.waitFor(() -> game.gameDetail != null);
        return game;
    }

    private static void openTab(GameDetailActivity game, int title) {
        ArrayList<View> tabs = new ArrayList<View>();
        // Tabs are found by their title text; the first match is clicked.
        game.findViewById(R.id.game_detail_tab_container).findViewsWithText(tabs, game.getString(title),
                View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
    }

    private static View rewardTotal() {
        // A new screen each time, so it reads the records again.
        Activity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        return row((ListView) activity.findViewById(R.id.reward_list_view), 0);
    }

    private static void storeRewards(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_reward", Context.MODE_PRIVATE).edit()
                .putString("reward_record_list", json).commit();
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A null view makes the adapter build from its current data.
        return adapter.getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
