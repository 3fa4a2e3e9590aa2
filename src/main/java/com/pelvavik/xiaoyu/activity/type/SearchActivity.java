/*
 * Shows a search screen that starts with a grid of hot keywords and switches to a result list once
 * a search returns. Requests go through DataManager with three commands, and onResult handles
 * each: 80 fetches hot words, 81 fetches the first page for a keyword, and 82 fetches the next
 * page from a URL kept by searchPager. refreshContent is the one place that picks which view is
 * visible and rebuilds it, from searchResult when one exists and from hotWords otherwise. The
 * searchPending and loadingMore flags, together with searchPager, carry the request state between
 * doSearch, loadMore and the result handler.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.SearchActivityAdapter;
import com.pelvavik.xiaoyu.adapter.type.SearchActivityCallback;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.common.EventReporter;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.PageState;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.GameSlots;
import com.pelvavik.xiaoyu.model.LanmuCategory;
import com.pelvavik.xiaoyu.model.SearchResult;
import com.pelvavik.xiaoyu.model.SubLanmuPair;
import com.pelvavik.xiaoyu.model.WeightedGameList;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchActivityCallback, DataListener {

    /**
     * Holds the last searched text; onCreate replaces it with the intent's "keyword" extra, and
     * the search button replaces it with the current input.
     */
    private String                         keyword                = "";

    /**
     * Tracks paging: the handlers for commands 81 and 82 parse the next-page URL from each
     * result's context and advance it, and loadMore reads that URL back.
     */
    PageState                              searchPager;
    /**
     * Set only after a command 81 request has been issued and cleared when its result arrives, so
     * doSearch sends no second first-page request while one is still in flight.
     */
    private boolean                        searchPending;
    boolean                                loadingMore;
    /**
     * Taken from the intent; when true, the handler for command 80 runs a search for keyword once
     * the hot-words reply arrives, whether or not that reply succeeded.
     */
    private boolean                        bootWithSearch;

    /**
     * 外层view
     */
    LinearLayout                           hotWordsLayout;
    LoadMoreListView                       resultList;
    View                                   clearButton;
    EditText                               keywordInput;
    private View                           searchButton;
    private SearchActivityAdapter          searchAdapter;
    private LoadMoreListView.OnLoadMoreListener loadMoreListener  = new SearchLoadMoreListener(this);

    private WeightedGameList               hotWords;
    private SearchResult                   searchResult;

    /**
     * Shared by every hot-word cell; each cell's tag holds the GameInfo entry it shows.
     */
    private android.view.View.OnClickListener hotWordClickListener = new SearchHistoryClickListener(this);

    /**
     * 显示热词，隐藏搜索结果
     */
    static void showHotWords(SearchActivity activity) {
        activity.hotWordsLayout.setVisibility(View.VISIBLE);
        activity.resultList.setVisibility(View.GONE);
    }

    /**
     * Package-level entry point into the private doSearch, so classes that hold only the activity
     * can start a search.
     */
    static void search(SearchActivity activity, String query) {
        activity.doSearch(query);
    }

    /**
     * 加载下一页搜索结果
     */
    static void loadMore(SearchActivity activity) {
        // An empty or null next-page URL means the last page has been loaded, so the list only
        // leaves its loading state and no request is sent.
        String nextPage = activity.searchPager.getNextPage();
        if (TextUtils.isEmpty(nextPage)) {
            activity.resultList.onLoadMoreComplete();
        } else {
            // Once set, loadingMore lets the command 82 handler show the end footer when no pages
            // remain, until the next search's first page clears it.
            activity.loadingMore = true;
            // For load-more the request is addressed by the full next-page URL in params.url, not
            // by a keyword query as in doSearch.
            RequestParams params = new RequestParams();
            params.url = nextPage;
            DataManager.getInstance().request(82, activity, params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-start and resume analytics here are paired with the page-end and pause calls in
        // onPause.
        MobclickAgent.onPageStart(SearchActivity.class.getName()); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SearchActivity.class.getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        Intent intent = getIntent();
        if (intent != null) {
            keyword = intent.getStringExtra("keyword");
            bootWithSearch = intent.getBooleanExtra("bootWithSearch", false);
        }

        searchPager = new PageState();

        findViewById(R.id.back_button).setOnClickListener(this);

        hotWordsLayout = (LinearLayout) findViewById(R.id.hotwords);

        clearButton = findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        keywordInput = (EditText) findViewById(R.id.keyword_input);
        keywordInput.addTextChangedListener(new SearchTextWatcher(this));
        // The keyboard shows a send action, which SearchEditorActionListener receives.
        keywordInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        keywordInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        
        searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);

        resultList = (LoadMoreListView) findViewById(R.id.result_list);
        // The list shows the android.R.id.empty view while the adapter holds no items.
        resultList.setEmptyView(findViewById(android.R.id.empty));
        resultList.setOnLoadMoreListener(loadMoreListener);
        searchAdapter = new SearchActivityAdapter(this);
        searchAdapter.setCallback(this);
        resultList.setAdapter(searchAdapter);
        // 缓存颜色设为透明
        resultList.setCacheColorHint(0);

        // Hot words already held are rendered at once; otherwise command 80 is requested and the
        // loading animation runs until onResult stops it.
        if (hotWords != null) {
            // 缓存的有热门数据信息
            refreshContent();
        } else {
            RequestParams params = new RequestParams();
            // 请求热词
            DataManager.getInstance().request(80, this, params);
            Utils.startLoadingAnimation(findViewById(R.id.loading_view));
        }

    }

    @Override
    public final void onResult(int command, DataResult result) {
        // On a failed or mistyped hot-words reply, hotWords keeps its old value and the hot-word
        // area is not rebuilt.
        if (command == 80) {

            Utils.stopLoadingAnimation(findViewById(R.id.loading_view));
            if (result.success && result.entities instanceof WeightedGameList) {
                hotWords = (WeightedGameList) result.entities;
                refreshContent();
            }
            // 开启搜索
            if (bootWithSearch) {
                doSearch(keyword);
            }

        } else if (command == 81) {

            // Cleared before the success check, so a failed search still lets the next doSearch
            // send a request.
            searchPending = false;
            Utils.stopLoadingAnimation(findViewById(R.id.loading_view));
            if (result.success && result.entities instanceof SearchResult) {
                searchResult = (SearchResult) result.entities;
                // A new search has had no load-more yet, and the last search's end footer goes.
                loadingMore = false;
                resultList.hideEndFooterView();
                refreshContent();

                // parseNextPage reads the next-page link from result.context and reports whether
                // one exists; the list's load-more is turned on or off to match, and then the
                // pager advances.
                boolean hasMore = searchPager.parseNextPage(result.context);
                resultList.setNeedLoadMore(hasMore);
                searchPager.advancePage();
                if (!hasMore && loadingMore) {
                    resultList.showEndFooterView();
                }
            } else {
                // Failure of the first page only shows a short toast; searchResult and the visible
                // content stay as they were.
                Toast.makeText(this, "\u641c\u7d22\u51fa\u9519\u4e86", Toast.LENGTH_SHORT).show();
            }

        } else if (command == 82) {

            // Called before the success check, so the list leaves its loading state even when the
            // page request fails.
            resultList.onLoadMoreComplete();
            if (result.success && result.entities instanceof SearchResult) {
                SearchResult more = (SearchResult) result.entities;

                // The new page's games are appended to the current result. The category layout in
                // refreshContent reads lanmuList, not games, so appended games appear only in a
                // single-list result.
                if (searchResult != null) {
                    searchResult.games.addAll(more.games);
                } else {
                    searchResult = more;
                }

                refreshContent();

                boolean hasMore = searchPager.parseNextPage(result.context);
                resultList.setNeedLoadMore(hasMore);
                searchPager.advancePage();
                // The end footer appears only when no page remains after at least one load-more.
                if (!hasMore && loadingMore) {
                    resultList.showEndFooterView();
                }
            }
        }
    }

    /**
     * 刷新热词或者搜索结果
     */
    private void refreshContent() {

        // 尚无搜索结果时，显示热词
        if (searchResult == null) {

            // When searchResult is null, hotWords must be non-null here; the calls from onCreate
            // and from the command 80 handler only reach this branch after hotWords has been set.
            if (hotWords.games != null) {

                // 每行3个项目
                int count = hotWords.games.size();
                // Each pass fills one row of up to three cells. The break requires at least two
                // items left, so a single leftover item is never shown: with 7 words the rows hold
                // 0–2 and 3–5, then i is 6, 7 >= 7 and word 6 is dropped; with 5 words the rows
                // hold 0–2 and 3–4.
                for (int i = 0; i < count; ) {
                    if (i < 0 || (i + 1) >= count) {
                        break;
                    }
                    // 初始化一个子view
                    View rowView = getLayoutInflater().inflate(R.layout.search_history_line, null);

                    // 第一列
                    TextView keywordText1 = (TextView) rowView.findViewById(R.id.history_item_text1);
                    // 如果是hot就显示hot
                    ImageView hotImg1 = (ImageView) rowView.findViewById(R.id.history_item_hot_icon1);
                    // 点击
                    View historyItem11 = rowView.findViewById(R.id.history_item1);
                    // Entries with a positive weight get the hot icon; the rest get the plain
                    // icon.
                    if (hotWords.games.get(i).weight > 0) {
                        hotImg1.setImageResource(R.drawable.search_hot);
                    } else {
                        hotImg1.setImageResource(R.drawable.search_not_hot);
                    }

                    keywordText1.setText(hotWords.games.get(i).name);
                    historyItem11.setClickable(true);
                    // The listener reads the clicked entry from this tag.
                    historyItem11.setTag(hotWords.games.get(i));
                    historyItem11.setOnClickListener(hotWordClickListener);
                    historyItem11.setVisibility(View.VISIBLE);
                    i += 1;
                    // The loop condition already ensures a second item exists, so only the third
                    // column is truly optional.
                    if (i <= count - 1) {
                        // 第2列
                        TextView keywordText2 = (TextView) rowView.findViewById(R.id.history_item_text2);
                        ImageView hotImg2 = (ImageView) rowView.findViewById(R.id.history_item_hot_icon2);

                        View historyItem12 = rowView.findViewById(R.id.history_item2);
                        if (hotWords.games.get(i).weight > 0) {
                            hotImg2.setImageResource(R.drawable.search_hot);
                        } else {
                            hotImg2.setImageResource(R.drawable.search_not_hot);
                        }
                        keywordText2.setText(hotWords.games.get(i).name);

                        historyItem12.setClickable(true);
                        historyItem12.setTag(hotWords.games.get(i));
                        historyItem12.setOnClickListener(hotWordClickListener);
                        historyItem12.setVisibility(View.VISIBLE);

                        i += 1;
                    }
                    if (i <= count - 1) {
                        // 第3列
                        TextView keywordText3 = (TextView) rowView.findViewById(R.id.history_item_text3);
                        ImageView hotImg3 = (ImageView) rowView.findViewById(R.id.history_item_hot_icon3);
                        if (hotWords.games.get(i).weight > 0) {
                            hotImg3.setImageResource(R.drawable.search_hot);
                        } else {
                            hotImg3.setImageResource(R.drawable.search_not_hot);
                        }
                        View historyItem13 = rowView.findViewById(R.id.history_item3);
                        keywordText3.setText(hotWords.games.get(i).name);

                        historyItem13.setClickable(true);
                        historyItem13.setTag(hotWords.games.get(i));
                        historyItem13.setOnClickListener(hotWordClickListener);
                        historyItem13.setVisibility(View.VISIBLE);

                        i += 1;
                    }
                    hotWordsLayout.addView(rowView);
                }
            }

            // The end footer is hidden along with the list so a later return to results does not
            // show a stale one.
            resultList.setVisibility(View.GONE);
            resultList.hideEndFooterView();
            hotWordsLayout.setVisibility(View.VISIBLE);

        } else {

            resultList.setVisibility(View.VISIBLE);
            hotWordsLayout.setVisibility(View.GONE);

            // The list is rebuilt from scratch as PositionedItem entries; the int argument of each
            // entry is a view-type code used by SearchActivityAdapter.
            if (searchResult != null) {
                ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
                // existSearchResult picks a flat list of matching games; otherwise the result is
                // laid out by category from lanmuList.
                if (searchResult.existSearchResult) {
                    // 单一搜索结果
                    items.add(new PositionedItem("", 0));
                    for (GameInfo g : searchResult.games) {
                        items.add(new PositionedItem(g, 5));
                        items.add(new PositionedItem("", 0));
                    }
                } else {
                    // 栏目搜索结果
                    items.add(new PositionedItem("", 1));
                    items.add(new PositionedItem("", 7));
                    for (LanmuCategory c : searchResult.lanmuList) {

                        // Each category opens with a header entry carrying its name, moreType and
                        // id.
                        ExtraInfo info = new ExtraInfo();
                        info.content = c.name;
                        info.moreType = c.moreType;
                        info.id = c.id;
                        items.add(new PositionedItem(info, 3));
                        items.add(new PositionedItem("", 0));
                        
                        if (c.displayType == 3) {
                            // 标题列表
                            int i = 1;
                            for (GameInfo g : c.games) {
                                // 设置索引
                                g.index = i++;
                                items.add(new PositionedItem(g, 5));
                                items.add(new PositionedItem("", 0));
                            }
                            // Ranked-list categories end with one entry holding the category's
                            // first and second sub-category.
                            SubLanmuPair pair = new SubLanmuPair();
                            pair.first = c.firstSubLanmu;
                            pair.second = c.secondSubLanmu;
                            items.add(new PositionedItem(pair, 6));
                        } else if (c.displayType == 1) {
                            // This display type adds the whole game list as a single entry instead
                            // of one entry per game.
                            items.add(new PositionedItem(c.games, 4));
                        } else if (c.displayType == 2) {
                            // 每行4个，不满一行的不显示
                            int total = c.games.size();
                            // Games go into rows of four, and a row that cannot be filled is
                            // dropped. With 10 games, rows is 3: row 0 takes games 0–3, row 1
                            // takes 4–7, and row 2 sets games 8 and 9 but breaks because index 11
                            // >= 10, so those two are never added.
                            int rows = (int) Math.ceil(total / 4.0d);
                            for (int i = 0; i < rows; i++) {
                                GameSlots slots = new GameSlots();
                                if (i * 4 < total) {
                                    slots.first = c.games.get(i * 4);
                                }
                                if ((i * 4 + 1) < total) {
                                    slots.second = c.games.get(i * 4 + 1);
                                }
                                if ((i * 4 + 2) < total) {
                                    slots.third = c.games.get(i * 4 + 2);
                                }
                                if ((i * 4 + 3) >= total) {
                                    break;
                                }
                                slots.fourth = c.games.get(i * 4 + 3);
                                items.add(new PositionedItem(slots, 2));
                            }
                        }

                        // Every category, whatever its display type, ends with an entry of code 7.
                        items.add(new PositionedItem("", 7));
                    }
                }
                // setItems replaces the adapter's whole list with the newly built one.
                searchAdapter.setItems(items);
            }
        }
    }

    @Override
    public final void onBookClick(GameInfo game) {
        if (game != null) {
            // The app's install state and download progress, both looked up by package name, are
            // passed with the game's details so DownloadHelper can choose the action for the
            // button.
            int state = DataManager.getInstance().getAppStatus(game.packageName);
            int progress = DataManager.getInstance().getDownloadStatus(game.packageName);
            DownloadHelper.handleDownloadAction(this, game.name, game.packageName, game.downUrl, game.iconUrl, game.versionName, game.versionCode, game.scoreStars, game.id, state, progress);
        }
    }

    @Override
    public final void onCategoryClick(int id) {
        AppNavigator.openLanmuGameList(this, id);
    }

    @Override
    public final void onGameClick(int id) {
        AppNavigator.openGameDetail(this, id);
    }

    /**
     * The query is copied into the input with the cursor at its end, and the soft keyboard is
     * hidden. This happens even when a search is already pending, in which case no request is
     * sent.
     */
    private void doSearch(String query) {

        keywordInput.setText(query);
        keywordInput.setSelection(query.length());

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);

        if (!searchPending) {
            try {
                RequestParams params = new RequestParams();
                // The keyword is URL-encoded as UTF-8, so "a b" becomes "?keyword=a+b". If
                // encoding throws, the catch skips both the request and the pending flag.
                params.query = "?keyword=" + URLEncoder.encode(query, "UTF-8");
                DataManager.getInstance().request(81, this, params);
                Utils.startLoadingAnimation(findViewById(R.id.loading_view));
                searchPending = true;
            } catch (Exception e) {
                // do nothing
            }

            // The search event is reported whenever no search was pending, even if the request
            // itself was not sent.
            EventReporter.reportEvent(this, "keyword", query, "search_click");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.clear_button:
                // Clearing only empties the input; it does not change searchResult or which view
                // is visible.
                keywordInput.setText("");
                break;
            case R.id.search_button:
                // The typed text becomes keyword before searching, so later uses of the field see
                // the last submitted query.
                keyword = keywordInput.getEditableText().toString();
                doSearch(keyword);
                break;
        }

    }

    @Override
    protected final void onDownloadTask(DownloadTask task) {
        // A download update is applied to every row layout the list can hold: the single-game row,
        // which also gets a status text id, and the two slot layouts, which pass -1 in that
        // position.
        Utils.handleDownloadProgressBar(resultList, R.id.progress_panel, R.id.game_item_progress_bar, R.id.game_item_download_status, R.id.down, task);
        Utils.handleDownloadProgressBar(resultList, R.id.slotA_progress_panel, R.id.slotA_progress, -1, R.id.slotA_down, task);
        Utils.handleDownloadProgressBar(resultList, R.id.slotB_progress_panel, R.id.slotB_progress, -1, R.id.slotB_down, task);
        Utils.handleDownloadProgressBar(resultList, R.id.slotC_progress_panel, R.id.slotC_progress, -1, R.id.slotC_down, task);
        Utils.handleDownloadProgressBar(resultList, R.id.slot_a_progress_panel, R.id.slot_a_progress, -1, R.id.slot_a_download, task);
        Utils.handleDownloadProgressBar(resultList, R.id.slot_b_progress_panel, R.id.slot_b_progress, -1, R.id.slot_b_download, task);
        Utils.handleDownloadProgressBar(resultList, R.id.slot_c_progress_panel, R.id.slot_c_progress, -1, R.id.slot_c_download, task);
        Utils.handleDownloadProgressBar(resultList, R.id.slot_d_progress_panel, R.id.slot_d_progress, -1, R.id.slot_d_download, task);
    }

    @Override
    protected final void refreshData() {
        // Redraws the rows only when results are shown; with hot words showing there is no list to
        // refresh.
        if (searchResult != null && searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemClick(ExtraInfo info) {
        // Category header clicks are handed to Utils.handleCategoryMoreClick with the ExtraInfo
        // taken from the item.
        Utils.handleCategoryMoreClick(this, info);
    }
}
