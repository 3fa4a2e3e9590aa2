/*
 * Shows a category's games under two tabs, "hot" and "new", each with its own list view, adapter,
 * PageState, data holder and flags. A tab's list is wired the first time it is shown, and its
 * first page is then requested with request type 49 or 50 and a query type of 1 or 2. Later pages
 * come through loadMore from the list's load-more listener. onResult tells the tabs apart by
 * request type, appends each page to that tab's GameListHolder and rebuilds its rows. Download
 * progress and refreshes from the base class are applied only to the tab in currentTab.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.CategoryDetailActivityAdapter;
import com.pelvavik.xiaoyu.adapter.type.CategoryDetailCallback;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.PageState;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.GameListHolder;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.ViewFactory;
import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;
import com.pelvavik.xiaoyu.view.widget.SmoothTabContainer;
import com.pelvavik.xiaoyu.view.widget.TabPanel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CategoryDetailActivity
        extends
            BaseActivity
        implements
            View.OnClickListener,
            CategoryDetailCallback,
            DataListener {
    private CategoryDetailActivityAdapter hotAdapter;
    private CategoryDetailActivityAdapter newAdapter;
    private GameListHolder hotData;
    private GameListHolder newData;
    private TextView titleView;
    private String title;
    private int categoryId;
    /**
     * Tag of the tab on screen, "hot" or "new". onCreate defaults it to "hot" and throws on any
     * other value; onDownloadTask and refreshData read it, so it must be set before they run.
     */
    String currentTab;
    private TextView downloadCountView;
    /**
     * Set once a tab's list view, paging and adapter are wired; until then those fields are null.
     */
    private boolean hotLoaded = false;
    private boolean newLoaded = false;

    PageState hotPaging;
    PageState newPaging;
    LoadMoreListView hotListView;
    LoadMoreListView newListView;
    /**
     * Set on the tab's first load-more request and never cleared, so onResult shows the end footer
     * only after the user loaded more.
     */
    boolean hotLoadingMore;
    boolean newLoadingMore;
    // Set while a tab's first-page request is on its way, so showing the tab again sends no second.
    private boolean hotRequesting;
    private boolean newRequesting;
    private SmoothTabContainer tabContainer;
    private View hotTabView;
    private View newTabView;
    private LoadMoreListView.OnLoadMoreListener hotLoadMoreListener = new HotLoadMoreListener(
            this);
    private LoadMoreListView.OnLoadMoreListener newLoadMoreListener = new NewLoadMoreListener(
            this);
    private TabPanel.OnTabChangedListener tabChangedListener = new CategoryTabChangedListener(this);

    // Requests the next page of the given tab, or ends loading when there is none.
    static void loadMore(CategoryDetailActivity activity, String tag) {
        // Any tag other than "hot" is treated as "new". Requests reuse the first-page types 49 and
        // 50, so onResult appends them to the same holder.
        String nextUrl;
        int requestType;
        if (tag.equals("hot")) {
            nextUrl = activity.hotPaging.getNextPage();
            if (TextUtils.isEmpty(nextUrl)) {
                activity.hotListView.onLoadMoreComplete();
                return;
            }
            activity.hotLoadingMore = true;
            requestType = 49;
        } else {
            nextUrl = activity.newPaging.getNextPage();
            if (TextUtils.isEmpty(nextUrl)) {
                activity.newListView.onLoadMoreComplete();
                return;
            }
            activity.newLoadingMore = true;
            requestType = 50;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.url = nextUrl;
        DataManager.getInstance().request(requestType, activity, requestParams);
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	MobclickAgent.onPageStart(CategoryDetailActivity.class.getName());
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	MobclickAgent.onPageEnd(CategoryDetailActivity.class.getName());
    	MobclickAgent.onPause(this);
    }

    public CategoryDetailActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_detail_activity);
        // The default title only holds when there is no intent; with an intent, a missing "title"
        // extra leaves it null.
        this.title = "分类";
        if (getIntent() != null) {
            this.title = getIntent().getStringExtra("title");
            // -1 when the extra is missing; requestTab sends the id as is, so in that case the
            // query carries id=-1.
            this.categoryId = getIntent().getIntExtra("id", -1);
        }
        this.titleView = (TextView) findViewById(R.id.topbar_title);
        this.titleView.setText(this.title);
        findViewById(R.id.btn_best_download_mgr).setOnClickListener(this);
        findViewById(R.id.btn_cat_detail_search).setOnClickListener(this);
        findViewById(R.id.btn_topbar_back).setOnClickListener(this);
        this.downloadCountView = (TextView) findViewById(R.id.best_download_count);
        // Sets the download manager count shown in the top bar; refreshData updates it later.
        Utils.checkTopbarDownloadMgrCount(this.downloadCountView);
        this.tabContainer = (SmoothTabContainer) findViewById(R.id.cat_detail_top_tabpanel);
        this.tabContainer.registerTabChangedListener(this.tabChangedListener);
        // Both tab views are created before being added as pages, since showHotTab and showNewTab
        // look up their lists inside these views.
        this.hotTabView = createTabView("hot");
        this.newTabView = createTabView("new");
        this.tabContainer.addTabPage(R.string.tab_most_hot,
                "hot", this.hotTabView);
        this.tabContainer.addTabPage(R.string.tab_latest,
                "new", this.newTabView);
        // A fresh instance has no tab yet, so "hot" is selected and shown first.
        if (this.currentTab == null) {
            this.currentTab = "hot";
            this.tabContainer.setCurrentTabByTag(this.currentTab);
        }
        if ("hot".equals(this.currentTab)) {
            showHotTab();
        } else if ("new".equals(this.currentTab)) {
            showNewTab();
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * The first call wires up the hot list. Later calls rebind data already held, or request it if
     * none is held and none is on its way.
     */
    final void showHotTab() {
        // If the activity is finishing, the method returns before wiring, so no request is sent
        // either.
        if (!this.hotLoaded) {
            if (this == null || isFinishing()) {
                return;
            }
            // Both tab layouts use the same list id, so the lookup must start from this tab's own
            // view.
            this.hotListView = (LoadMoreListView) getTabView(
                    "hot").findViewById(
                    R.id.cat_detail_listview);
            this.hotListView.setOnLoadMoreListener(this.hotLoadMoreListener);
            this.hotListView.setCacheColorHint(0);
            this.hotPaging = new PageState();
            this.hotAdapter = new CategoryDetailActivityAdapter(this);
            this.hotAdapter.setCategoryListener(this);
            this.hotListView.setAdapter(this.hotAdapter);
            this.hotListView.setCacheColorHint(0);
            this.hotLoaded = true;
        }
        if (this.hotData != null) {
            bindTabItems("hot");
        } else if (!this.hotRequesting) {
            requestTab("hot");
        }
    }

    final void showNewTab() {
        // Same flow as showHotTab, using the new-tab fields, and through requestTab, request type
        // 50 and query type 2.
        if (!this.newLoaded) {
            if (this == null || isFinishing()) {
                return;
            }
            this.newListView = (LoadMoreListView) getTabView(
                    "new").findViewById(
                    R.id.cat_detail_listview);
            this.newListView.setOnLoadMoreListener(this.newLoadMoreListener);
            this.newListView.setCacheColorHint(0);
            this.newPaging = new PageState();
            this.newAdapter = new CategoryDetailActivityAdapter(this);
            this.newAdapter.setCategoryListener(this);
            this.newListView.setAdapter(this.newAdapter);
            this.newListView.setCacheColorHint(0);
            this.newLoaded = true;
        }
        if (this.newData != null) {
            bindTabItems("new");
        } else if (!this.newRequesting) {
            requestTab("new");
        }
    }

    @Override
    public final void onResult(int requestType, DataResult dataResult) {
        // The requesting flag is cleared before the success check, so after a failure the next
        // showing of the tab requests again. The loading layout is shared by both tabs and is
        // stopped either way.
        if (requestType == 49) {
            this.hotRequesting = false;
            Utils.stopLoadingAnimation(findViewById(R.id.loading_layout));
            this.hotListView.onLoadMoreComplete();
            // The first result becomes the holder; later pages append their games to it.
            if (dataResult.success && (dataResult.entities instanceof GameListHolder)) {
                if (this.hotData == null) {
                    this.hotData = (GameListHolder) dataResult.entities;
                } else {
                    this.hotData.games.addAll(((GameListHolder) dataResult.entities).games);
                }
                bindTabItems("hot");
                // The next page is parsed from the response context before advancePage is called;
                // the flag decides whether the list offers more loading.
                boolean hasMore = this.hotPaging.parseNextPage(dataResult.context);
                this.hotListView.setNeedLoadMore(hasMore);
                this.hotPaging.advancePage();
                if (!hasMore && this.hotLoadingMore) {
                    this.hotListView.showEndFooterView();
                    return;
                }
                return;
            }
            return;
        } else if (requestType == 50) {
            this.newRequesting = false;
            Utils.stopLoadingAnimation(findViewById(R.id.loading_layout));
            this.newListView.onLoadMoreComplete();
            if (dataResult.success && (dataResult.entities instanceof GameListHolder)) {
                if (this.newData == null) {
                    this.newData = (GameListHolder) dataResult.entities;
                } else {
                    this.newData.games.addAll(((GameListHolder) dataResult.entities).games);
                }
                bindTabItems("new");
                boolean hasMore = this.newPaging.parseNextPage(dataResult.context);
                this.newListView.setNeedLoadMore(hasMore);
                this.newPaging.advancePage();
                if (!hasMore && this.newLoadingMore) {
                    this.newListView.showEndFooterView();
                    return;
                }
                return;
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Maps the tag to its query type and request type, and marks the tab as requesting before the
     * call. For example, tag "hot" with category 7 sends request 49 with query "?id=7&type=1"; any
     * other tag sends request 50 with type=2.
     */
    private void requestTab(String tag) {
		int type;
		int requestType;
		if (tag.equals("hot")) {
			type = 1;
			requestType = 49;
			this.hotRequesting = true;
		} else {
			type = 2;
			requestType = 50;
			this.newRequesting = true;
		}
        RequestParams requestParams = new RequestParams();
        requestParams.query = "?id=" + this.categoryId + "&type=" + type;
        DataManager.getInstance().request(requestType, this, requestParams);
        // Stopped again in onResult for either request type.
        Utils.startLoadingAnimation(findViewById(R.id.loading_layout));
    }

    /**
     * Requires the tab's holder to be set. Each game row (type 1) is followed by a spacer (type
     * 0), with no leading spacer, so two games give four rows. An unknown tag sets nothing.
     */
    private void bindTabItems(String tag) {
        ArrayList<PositionedItem> arrayList = new ArrayList<PositionedItem>();
		if (tag.equals("hot")) {
			for (GameInfo item : this.hotData.games) {
                arrayList.add(new PositionedItem(item, 1));
                arrayList.add(new PositionedItem("", 0));
            }
			this.hotAdapter.setItems(arrayList);
        } else if (tag.equals("new")) {
        	for (GameInfo item1 : this.newData.games) {
                arrayList.add(new PositionedItem(item1, 1));
                arrayList.add(new PositionedItem("", 0));
            }
        	this.newAdapter.setItems(arrayList);
        }
    }

    /**
     * Returns a view created in onCreate; any tag other than "hot" or "new" throws.
     */
    private View getTabView(String tag) {
        View view;
        if ("hot".equals(tag)) {
            view = this.hotTabView;
        } else if ("new".equals(tag)) {
            view = this.newTabView;
        } else {
            throw new RuntimeException();
        }
        return view;
    }

    /**
     * Each tag maps to its own ViewFactory view type. Null is returned when the activity is
     * finishing, and an unknown tag throws.
     */
    private View createTabView(String tag) {
        View view = null;
        if (!(this == null || isFinishing())) {
            int type;
            if ("hot".equals(tag)) {
                type = 12289;
            } else if ("new".equals(tag)) {
                type = 12290;
            } else {
                throw new RuntimeException();
            }
            view = ViewFactory.getInstance().createView(this, type);
        }
        return view;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_best_download_mgr:
                AppNavigator.openDownloadManager(this);
                return;
            case R.id.btn_cat_detail_search:
                // Opens search with an empty query.
                AppNavigator.openSearch(this, "", false);
                return;
            case R.id.btn_topbar_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onBookClick(GameInfo gameInfo) {
        if (gameInfo != null) {
            int downloadStatus = DataManager.getInstance().getDownloadStatus(gameInfo.packageName);
            int appStatus = DataManager.getInstance().getAppStatus(gameInfo.packageName);
            DownloadHelper.handleDownloadAction(this, gameInfo.name, gameInfo.packageName,
                    gameInfo.downUrl, gameInfo.iconUrl, gameInfo.versionName,
                    gameInfo.versionCode, gameInfo.scoreStars, gameInfo.id,
                    appStatus, downloadStatus);
        }
    }

    @Override
    public final void onGameClick(int index) {
        AppNavigator.openGameDetail(this, index);
    }

    /**
     * Tasks without a package name are ignored; progress is drawn only in the list of the current
     * tab.
     */
    @Override
    protected final void onDownloadTask(DownloadTask task) {
        if (task != null && !TextUtils.isEmpty(task.packageName)) {
            if (this.currentTab.equals("hot")) {
                Utils.handleDownloadProgressBar(this.hotListView, R.id.progress_panel, R.id.game_item_progress_bar, R.id.game_item_download_status, R.id.down, task);
            } else {
                Utils.handleDownloadProgressBar(this.newListView, R.id.progress_panel, R.id.game_item_progress_bar, R.id.game_item_download_status, R.id.down, task);
            }
        }
    }

	/**
	 * Notifies only the current tab's adapter, and skips it if that tab was never wired, then
	 * refreshes the download count.
	 */
	@Override
	protected final void refreshData() {
		if (this.currentTab.equals("hot")) {
			if (this.hotAdapter != null) {
				this.hotAdapter.notifyDataSetChanged();
			}
		} else if (this.newAdapter != null) {
			this.newAdapter.notifyDataSetChanged();
		}
		Utils.checkTopbarDownloadMgrCount(this.downloadCountView);
	}
}
