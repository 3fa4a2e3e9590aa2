package com.pelvavik.xiaoyu.activity.type;

import static com.pelvavik.xiaoyu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.TestSupport;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.ApiServer;

/**
 * Search, category detail, column list and the new-game table against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Each test gets its own server, started in setUp and stopped in tearDown.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServerForScreens();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The AppNavigator calls need an Activity to start from. A bare Activity taken through setup
     * is enough, and the intent it starts is read back with TestSupport.started().
     */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only GameInfo items count, so section rows, the no-result text and the footer are skipped.
     * Names keep adapter order. The list is empty until the first reply binds, which the waitFor
     * conditions rely on.
     */
    private static List<String> gameNames(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof GameInfo) {
                names.add(((GameInfo) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    /** The row of the list whose item is of the given class, built by the list's adapter. */
    private static View row(ListView list, Class<?> itemClass, int nth) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (itemClass.isInstance(adapter.getItem(i)) && nth-- == 0) {
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no row of " + itemClass);
    }

    /**
     * The last adapter position is taken to be the load-more footer. It is built fresh, so its
     * visibility is the adapter's current state.
     */
    private static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.load_more);
    }

    private static String footerText(ListView list) {
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return text(footer, R.id.load_more);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The activity is built from the intent AppNavigator started (empty keyword, false). Hot words
     * arrive asynchronously, so callers can rely on them being shown when this returns.
     */
    private static SearchActivity openSearch() throws Exception {
        AppNavigator.openSearch(caller(), "", false);
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, TestSupport.started()).setup().get();
        final LinearLayout hotWords = (LinearLayout) activity.findViewById(R.id.hotwords);
        waitFor(() -> hotWords.getChildCount() > 0);
        return activity;
    }

    @Test
    public void hotWordTapSearchesAndShowsMatches() throws Exception {
        SearchActivity activity = openSearch();
        LinearLayout hotWords = (LinearLayout) activity.findViewById(R.id.hotwords);
        // six hot words in rows of three, the hottest first
        assertEquals(2, hotWords.getChildCount());
        View first = hotWords.getChildAt(0).findViewById(R.id.history_item1);
        assertEquals("龙骨遗迹", text(first, R.id.history_item_text1));

        // Tapping a hot word must search as well as fill the input, as the assertions below check.
        first.performClick();
        final ListView list = (ListView) activity.findViewById(R.id.result_list);
        // Wait for any result, then assert the exact list, so a partial or late bind fails the
        // assertion instead of passing the wait.
        waitFor(() -> !gameNames(list).isEmpty());
        assertEquals(Arrays.asList("龙骨遗迹"), gameNames(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, hotWords.getVisibility());
        assertEquals("龙骨遗迹", ((EditText) activity.findViewById(R.id.keyword_input)).getText().toString());
    }

    @Test
    public void typedTextSearchesResultsPageOnAndClearShowsHotWords() throws Exception {
        SearchActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.keyword_input)).setText("休闲");
        activity.findViewById(R.id.search_button).performClick();
        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.result_list);
        // The first page holds at least five games. loadManual asks for the next page, and six in
        // total means it was the last, so the footer reads data_end.
        waitFor(() -> gameNames(list).size() >= 5);
        list.loadManual();
        waitFor(() -> gameNames(list).size() == 6);
        assertEquals(Arrays.asList("糖果小镇消消看", "蘑菇堡垒守卫战", "竹林象棋", "泡泡农场日记", "列国棋局", "灯塔拼图"),
                gameNames(list));
        assertEquals(activity.getString(R.string.data_end), footerText(list));

        // Clearing hides the results and shows the hot words at once, with no reply to wait for.
        activity.findViewById(R.id.clear_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hotwords).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // a new search of a single page shows no end footer
        ((EditText) activity.findViewById(R.id.keyword_input)).setText("龙骨遗迹");
        activity.findViewById(R.id.search_button).performClick();
        waitFor(() -> gameNames(list).size() == 1);
        // Unlike the paged search above, a result that fits one page hides the footer instead of
        // showing data_end.
        assertEquals(View.GONE, footer(list).getVisibility());
    }

    @Test
    public void errorFooterRetryLoadsTheNextPageAfterScrollingToTheEnd() {
        // The list stands alone with a plain adapter, so only its own paging logic is exercised.
        final LoadMoreListView list = new LoadMoreListView(caller());
        final int[] loads = {0};
        list.setOnLoadMoreListener(() -> loads[0]++);
        list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b")));
        list.setNeedLoadMore(true);
        list.showErrorFooterView(v -> list.loadManual());
        // first 0 and visible = total = count mean the end is on screen. The scroll must not load
        // while the error footer is shown: exactly one load is expected, and it comes from the
        // click.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        footer(list).performClick();
        assertEquals(1, loads[0]);
    }

    @Test
    public void noMatchShowsRecommendedColumnsWhoseMoreOpensTheColumnList() throws Exception {
        SearchActivity activity = openSearch();
        EditText input = (EditText) activity.findViewById(R.id.keyword_input);
        input.setText("zzz");
        // The keyboard's send action searches just like the search button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        final ListView list = (ListView) activity.findViewById(R.id.result_list);
        // More than one item means the no-result text plus at least one recommendation row.
        waitFor(() -> list.getAdapter().getCount() > 1);
        // Position 0 is a bare TextView holding the no-result text.
        assertEquals(activity.getString(R.string.search_no_result),
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // The first ExtraInfo row is the section header, and its tips view is the "more" link.
        View section = row(list, com.pelvavik.xiaoyu.model.ExtraInfo.class, 0);
        assertEquals("大家都在搜", text(section, R.id.ranking_item_section_name));
        section.findViewById(R.id.ranking_item_tips).performClick();
        Intent intent = TestSupport.started();
        assertEquals(BestGameListActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the started intent, so the column list opens the column the link named.
        BestGameListActivity column = Robolectric.buildActivity(BestGameListActivity.class, intent).setup().get();
        final ListView games = (ListView) column.findViewById(R.id.best_game_listview);
        waitFor(() -> !gameNames(games).isEmpty());
        assertEquals(Arrays.asList("云海剑歌", "龙骨遗迹", "糖果小镇消消看", "极速山道赛车"), gameNames(games));
    }

    @Test
    public void columnListPagesOnAndOpensTheDownloadManager() throws Exception {
        // the ranking list a search result links to (sub-column 201, all games by downloads)
        AppNavigator.openLanmuGameList(caller(), 201);
        BestGameListActivity activity = Robolectric.buildActivity(BestGameListActivity.class, TestSupport.started()).setup().get();
        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.best_game_listview);
        // Each loadManual adds one page: 5, then 10, then a final 2 makes 12, with 灯塔拼图 last at
        // index 11.
        waitFor(() -> gameNames(list).size() >= 5);
        list.loadManual();
        waitFor(() -> gameNames(list).size() >= 10);
        list.loadManual();
        waitFor(() -> gameNames(list).size() == 12);
        assertEquals("灯塔拼图", gameNames(list).get(11));
        assertEquals(activity.getString(R.string.data_end), footerText(list));

        // The download-manager button only starts DownloadMgrActivity; nothing else is checked.
        activity.findViewById(R.id.btn_best_download_mgr).performClick();
        assertEquals(DownloadMgrActivity.class.getName(), TestSupport.started().getComponent().getClassName());
    }

    @Test
    public void categoryOpensWithHotGamesAndItsNewTabListsTheNewest() throws Exception {
        // The title passed here, not a reply, fills the top bar, so it is asserted without
        // waiting.
        AppNavigator.openCategory(caller(), 2, "休闲益智");
        final CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, TestSupport.started())
                .setup().get();
        assertEquals("休闲益智", ((TextView) activity.findViewById(R.id.topbar_title)).getText().toString());
        final LoadMoreListView hot = activity.hotListView;
        waitFor(() -> gameNames(hot).size() >= 5);
        assertEquals("糖果小镇消消看", gameNames(hot).get(0));
        hot.loadManual();
        waitFor(() -> gameNames(hot).size() == 6);

        // the tab strip: hot, then new
        TextView newTab = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.cat_detail_top_tabpanel))
                .getChildAt(0)).getChildAt(1);
        assertEquals(activity.getString(R.string.tab_latest), newTab.getText().toString());
        newTab.performClick();
        // newListView stays null until the new tab is first opened, hence the null check.
        waitFor(() -> activity.newListView != null && gameNames(activity.newListView).size() >= 5);
        assertEquals(Arrays.asList("灯塔拼图", "列国棋局", "蘑菇堡垒守卫战", "糖果小镇消消看", "竹林象棋"),
                gameNames(activity.newListView).subList(0, 5));
    }

    @Test
    public void categoryTabLeftAndReopenedBeforeItsReplyLoadsOnce() throws Exception {
        AppNavigator.openCategory(caller(), 2, "休闲益智");
        // Only create() has run, so both tab clicks happen before the screen starts and any reply
        // arrives.
        ActivityController<CategoryDetailActivity> controller = Robolectric.buildActivity(CategoryDetailActivity.class,
                TestSupport.started()).create();
        final CategoryDetailActivity activity = controller.get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.cat_detail_top_tabpanel)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        controller.start().resume().visible();
        // Exactly five means the new tab's first page was requested once, despite the tab being
        // left and reopened.
        waitFor(() -> gameNames(activity.newListView).size() == 5);
        // requests are served in turn: this page comes after any second hot request
        activity.newListView.loadManual();
        waitFor(() -> gameNames(activity.newListView).size() == 6);
        List<String> hot = gameNames(activity.hotListView);
        // No duplicate names in the hot list, so its first page was not added twice.
        assertEquals(new HashSet<String>(hot).size(), hot.size());
    }

    @Test
    public void newGameTableShowsItsGroupsAndRetriesAfterAFailure() throws Exception {
        // nothing listens there: the first load fails
        RuntimeEnvironment.getApplication().getSharedPreferences("server_config", Context.MODE_PRIVATE)
                .edit().putString("host", "http://127.0.0.1:1").commit();
        AppNavigator.openNewGameTable(caller());
        final NewGameTableActivity activity = Robolectric.buildActivity(NewGameTableActivity.class, TestSupport.started())
                .setup().get();
        // The failed load shows empty_layout.
        waitFor(() -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        // The host is pointed back at the server before the retry, which must read the setting
        // again to succeed.
        RuntimeEnvironment.getApplication().getSharedPreferences("server_config", Context.MODE_PRIVATE)
                .edit().putString("host", server.getBaseUrl()).commit();
        activity.findViewById(R.id.retry_button).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.table_list_view);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
        // The group headers count 3 + 2 + 2 = 7, matching the seven game names below in the same
        // order.
        assertEquals("今天 (3)款", text(row(list, com.pelvavik.xiaoyu.model.IntPair.class, 0), R.id.title_tv));
        assertEquals("一周内 (2)款", text(row(list, com.pelvavik.xiaoyu.model.IntPair.class, 1), R.id.title_tv));
        assertEquals("一月内 (2)款", text(row(list, com.pelvavik.xiaoyu.model.IntPair.class, 2), R.id.title_tv));
        assertEquals(Arrays.asList("列国棋局", "龙骨遗迹", "钢铁前线突击", "暗影忍者行动", "云海剑歌", "海滨足球杯", "极速山道赛车"),
                gameNames(list));
    }
}
