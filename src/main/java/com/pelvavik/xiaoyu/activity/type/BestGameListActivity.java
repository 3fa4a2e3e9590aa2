/*
 * Shows one category's games in a paged list. The category id and title come from the intent.
 * onCreate sends the first request with type 33, and loadMore, called through the list's load-more
 * listener, requests each following page from the URL that PageState holds. onResult appends every
 * successful page to gameList, rebuilds the adapter rows, and updates paging and the footer. Taps
 * open a game's detail or pass the game and its current status to DownloadHelper.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.BestGameListActivityAdapter;
import com.pelvavik.xiaoyu.adapter.type.BestGameListCallback;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.PageState;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.GameResultList;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BestGameListActivity
        extends
            BaseActivity
        implements
            View.OnClickListener,
            BestGameListCallback,
            DataListener {
    private BestGameListActivityAdapter adapter;
    /**
     * -1 when the intent lacks an "id"; only a positive id triggers the first request.
     */
    private int categoryId;
    private String title;
    /**
     * Guards the one-time wiring of listeners, paging and adapter.
     */
    private boolean initialized;
    private GameResultList gameList;
    PageState paging;
    LoadMoreListView listView;
    /**
     * Set once a later page has been asked for, so onResult shows the end footer only after the
     * user scrolled for more, not when the first page was the only one.
     */
    boolean loadingMore;
    private TextView titleView;
    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new BestGameLoadMoreListener(
            this);

    // Requests the next page, or ends loading when there is none.
    static void loadMore(BestGameListActivity activity) {
        String nextUrl = activity.paging.getNextPage();
        if (TextUtils.isEmpty(nextUrl)) {
            activity.listView.onLoadMoreComplete();
        } else {
            activity.loadingMore = true;
            RequestParams requestParams = new RequestParams();
            requestParams.url = nextUrl;
            // Uses the same request type as the first page, so onResult appends the result in the
            // same way.
            DataManager.getInstance().request(33, activity, requestParams);
        }
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	MobclickAgent.onPageStart(BestGameListActivity.class.getName());
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	MobclickAgent.onPageEnd(BestGameListActivity.class.getName());
    	MobclickAgent.onPause(this);
    }

    public BestGameListActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_game_list_activity);
        if (getIntent() != null) {
            this.categoryId = getIntent().getIntExtra("id", -1);
            this.title = getIntent().getStringExtra("title");
        }
        this.titleView = (TextView) findViewById(R.id.topbar_title);
        this.titleView.setText(this.title);
        if (!this.initialized) {
            this.initialized = true;
            findViewById(R.id.btn_topbar_back).setOnClickListener(this);
            findViewById(R.id.btn_best_download_mgr).setOnClickListener(this);
            this.paging = new PageState();
            this.listView = (LoadMoreListView) findViewById(R.id.best_game_listview);
            this.listView.setEmptyView(findViewById(android.R.id.empty));
            this.listView.setOnLoadMoreListener(this.loadMoreListener);
            this.listView.setCacheColorHint(0);
            this.adapter = new BestGameListActivityAdapter(this);
            this.adapter.setGameListener(this);
            this.listView.setAdapter(this.adapter);
        }
        // gameList is null on a fresh instance, so the first page is requested; for example, id 12
        // gives the query "?id=12".
        if (this.gameList != null) {
            bindGameList();
        } else if (this.categoryId > 0) {
            RequestParams requestParams = new RequestParams();
            requestParams.query = "?id=" + this.categoryId;
            DataManager.getInstance().request(33, this, requestParams);
            Utils.startLoadingAnimation(findViewById(R.id.loading_layout));
        }
    }

    private void bindGameList() {
        ArrayList<PositionedItem> arrayList = new ArrayList<PositionedItem>();
        if (this.gameList != null) {
            // Rows alternate a spacer (type 0) and a game (type 1), starting and ending with a
            // spacer. Two games give five rows: spacer, game, spacer, game, spacer. The whole list
            // is rebuilt on each call.
            arrayList.add(new PositionedItem("", 0));
            for (GameInfo gameInfo : this.gameList.games) {
                arrayList.add(new PositionedItem(gameInfo, 1));
                arrayList.add(new PositionedItem("", 0));
            }
        }
        this.adapter.setItems(arrayList);
    }

    @Override
    public final void onGameClick(int index) {
        AppNavigator.openGameDetail(this, index);
    }

    @Override
    public final void onBookClick(GameInfo gameInfo) {
        if (gameInfo != null) {
            // Current download and install status are read at tap time and passed to
            // DownloadHelper along with the game's fields.
            int downloadStatus = DataManager.getInstance().getDownloadStatus(gameInfo.packageName);
            int appStatus = DataManager.getInstance().getAppStatus(gameInfo.packageName);
            DownloadHelper.handleDownloadAction(this, gameInfo.name, gameInfo.packageName,
                    gameInfo.downUrl, gameInfo.iconUrl, gameInfo.versionName,
                    gameInfo.versionCode, gameInfo.scoreStars, gameInfo.id,
                    appStatus, downloadStatus);
        }
    }

    @Override
    public final void onResult(int requestType, DataResult dataResult) {
        if (requestType == 33) {
            // The loading animation and load-more state are cleared even when the request failed,
            // so the list does not stay in its loading state.
            Utils.stopLoadingAnimation(findViewById(R.id.loading_layout));
            this.listView.onLoadMoreComplete();
            // A failed or mistyped result leaves the list, paging and footer unchanged.
            if (dataResult.success && (dataResult.entities instanceof GameResultList)) {
                if (this.gameList != null) {
                    this.gameList.games.addAll(((GameResultList) dataResult.entities).games);
                } else {
                    this.gameList = (GameResultList) dataResult.entities;
                }
                bindGameList();
                // The next page is parsed from the response context before advancePage is called;
                // the returned flag decides whether the list offers more loading.
                boolean hasMore = this.paging.parseNextPage(dataResult.context);
                this.listView.setNeedLoadMore(hasMore);
                this.paging.advancePage();
                if (!hasMore && this.loadingMore) {
                    this.listView.showEndFooterView();
                }
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_best_download_mgr:
                AppNavigator.openDownloadManager(this);
                return;
            case R.id.btn_topbar_back:
                finish();
                return;
            default:
                return;
        }
    }
}
