/*
 * Builds the rank tab: a title bar, an expandable selector of rank lists and a paged list of games
 * for the selected rank. getView wires the page once and calls loadData, whose reply (id 32)
 * supplies the ranks. onResult then picks the first rank and asks for its games (id 33); further
 * pages come through RankListLoadMoreListener (id 34) and are appended. Page state lives in
 * loader, selectedRankId and loadingMore, which the listener classes in this package read and
 * write directly. Each call to bindList rebuilds both the selector and the game rows from rankInfo
 * and rankItems.
 */
package com.pelvavik.xiaoyu.core.controller.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.RankListListener;
import com.pelvavik.xiaoyu.adapter.type.RankListPageAdapter;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.core.controller.ViewController;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.PageState;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.GameResultList;
import com.pelvavik.xiaoyu.model.LanmuList;
import com.pelvavik.xiaoyu.model.SubLanmu;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.ViewFactory;
import com.pelvavik.xiaoyu.view.widget.ExpandableRankList;
import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;
import com.pelvavik.xiaoyu.view.widget.LoadMoreListView.OnLoadMoreListener;

import java.util.ArrayList;

public final class RankListPageFragment extends ViewController implements View.OnClickListener, RankListListener, DataListener {
	
	/**
	 * Static, so the chosen rank is shared by all instances and kept when this page is created
	 * again.
	 */
	public static int selectedRankId = 0;
	
	private View rootView;
	
	private ExpandableRankList expandableList;
	
	private View expandContainer;
	
	private RankListPageAdapter adapter;
	
	LoadMoreListView listView;
	
	private TextView downloadCountView;
	
	/**
	 * Holds the ranks from request 32; its hasData flag decides whether the selector is expanded
	 * and shown.
	 */
	LanmuList rankInfo;
	
	private GameResultList rankItems;
	
	private OnLoadMoreListener loadMoreListener = new RankListLoadMoreListener(this);
	
	/**
	 * Tracks the next page URL; parseNextPage and then advancePage are called after every
	 * successful games reply.
	 */
	PageState loader;
	
	/**
	 * Set once a load-more request has been sent; onRankSelected clears it.
	 */
	boolean loadingMore;
	
	private boolean initialized;
	
	Activity activity;

	@Override
	protected final View getView() {
		Activity ac = this.getCurrentActivity();
		if (ac == null || ac.isFinishing()) {
			return null;
		}
		
		if (rootView == null) {
			rootView = ViewFactory.getInstance().createView(ac, 8194);
		}
		
		ac = this.getCurrentActivity();
		if (ac == null || ac.isFinishing()) {
			return rootView;
		}
		
		activity = this.getCurrentActivity();
		
		if (!initialized) {
			initialized = true;
			rootView.findViewById(R.id.title_img_left).setVisibility(View.GONE);
			((TextView) rootView.findViewById(R.id.title_text_view)).setText(ac.getString(R.string.tab_name_rank));
			rootView.findViewById(R.id.title_manager_btn).setOnClickListener(this);
			rootView.findViewById(R.id.title_record_btn).setOnClickListener(this);
			downloadCountView = (TextView) rootView.findViewById(R.id.title_record_count);
			Utils.checkTopbarDownloadMgrCount(downloadCountView);
			loader = new PageState();
			listView = (LoadMoreListView) rootView.findViewById(R.id.rank_list_view);
			listView.setEmptyView(rootView.findViewById(android.R.id.empty));
			listView.setOnLoadMoreListener(loadMoreListener);
			listView.setCacheColorHint(0);
			adapter = new RankListPageAdapter(ac);
			adapter.setListener(this);
			listView.setAdapter(adapter);
			expandContainer = rootView.findViewById(R.id.expand_root);
			expandableList = (ExpandableRankList) rootView.findViewById(R.id.expand_list);
			expandableList.setCallBack(this);
		}
		
		if (rankInfo != null) {
			bindList();
		} else {
			this.loadData();
		}
		
		return rootView;
	}
	
	final void loadData() {
		this.getCurrentActivity();
		
		RequestParams params = new RequestParams();
		DataManager.getInstance().request(32, this, params);
		Utils.startLoadingAnimation(rootView.findViewById(R.id.loading_container));
	}
	
	/**
	 * Does nothing until the rank list has loaded. The rank id travels as a query string in
	 * params.query.
	 */
	private void loadRankItems(int id) {
		if (rankInfo == null) {
			return;
		}
		this.getCurrentActivity();
		
		RequestParams params = new RequestParams();
		// Example: id 7 gives the query "?id=7".
		params.query = "?id=" + id;
		DataManager.getInstance().request(33, this, params);
		Utils.startLoadingAnimation(rootView.findViewById(R.id.loading_container));
	}

	@Override
	public final void onResult(int id, DataResult result) {
		if (id == 32) {
			Utils.stopLoadingAnimation(rootView.findViewById(R.id.loading_container));
			if (result.success && (result.entities instanceof LanmuList)) {
				rankInfo = (LanmuList) result.entities;
				rankInfo.hasData = true;
				this.bindList();
				// collapse the rank selector after a short delay
				rootView.postDelayed(new RankListCollapseTask(this), 2000);
				this.showErrorView(false);
				
				// With no sub ranks, selectedRankId keeps its earlier value (0 on first load), and
				// that id is still requested.
				if (rankInfo.subLanmus.size() > 0) {
					selectedRankId = rankInfo.subLanmus.get(0).id;
				}
				loadRankItems(selectedRankId);
			} else {
				this.showErrorView(true);
			}
		} else if (id == 33) {
			Utils.stopLoadingAnimation(rootView.findViewById(R.id.loading_container));
			// A failed games reply only stops the spinners; the current games and the error panel
			// stay as they are.
			listView.onLoadMoreComplete();
			if (result.success && (result.entities instanceof GameResultList)) {
				rankItems = (GameResultList) result.entities;
				this.bindList();
				boolean hasNext = loader.parseNextPage(result.context);
				listView.setNeedLoadMore(hasNext);
				loader.advancePage();
				// The end footer appears only after a load more. If the first page is also the
				// last, hasNext is false but loadingMore is false, so no footer is shown.
				if (!hasNext && loadingMore) {
					listView.showEndFooterView();
				}
			}
		} else if (id == 34) {
			listView.onLoadMoreComplete();
			if (result.success && (result.entities instanceof GameResultList)) {
				// Pages are appended to the first page's list; if none exists yet, this page
				// becomes it.
				if (rankItems != null) {
					rankItems.games.addAll(((GameResultList) result.entities).games);
				} else {
					rankItems = (GameResultList) result.entities;
				}
				this.bindList();
				boolean hasNext = loader.parseNextPage(result.context);
				listView.setNeedLoadMore(hasNext);
				loader.advancePage();
				if (!hasNext && loadingMore) {
					listView.showEndFooterView();
				}
			}
		}
	}
	
	final void bindList() {
		ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
		
		// rank info for header view
		if (rankInfo != null) {
			rankInfo.itemCount = selectedRankId;
			int selIndex = 0;
			int temp = 0;
			// Finds the position of the selected rank. For ids [5, 7, 9] and selection 7 it gives
			// 1; it stays 0 when no id matches, and with duplicates the last match wins.
			for (SubLanmu sub : rankInfo.subLanmus) {
				if (sub.id == selectedRankId) {
					selIndex = temp;
				}
				temp++;
			}
			expandableList.setExpand(rankInfo.hasData);
			expandableList.setData(rankInfo.subLanmus);
			expandableList.setSelIndex(selIndex);
		}
		
		// rank games for list view
		if (rankItems != null) {
			// Each game gets a 1-based rank index and is followed by an empty type-0 row, so 3
			// games make 6 items.
			int index = 1;
			for (GameInfo info : rankItems.games) {
				info.index = index;
				items.add(new PositionedItem(info, 1));
				items.add(new PositionedItem("", 0));
				index++;
			}
		}
		
		adapter.setItems(items);
		
		// While hasData is true, the selector container is shown and takes clicks; once
		// RankListCollapseTask clears the flag, the container is hidden.
		if (rankInfo.hasData) {
			expandContainer.setVisibility(View.VISIBLE);
			expandContainer.setClickable(true);
		} else {
			expandContainer.setVisibility(View.GONE);
			expandContainer.setClickable(false);
		}
	}

	@Override
	public final void onRankGameClicked(int id) {
		AppNavigator.openGameDetail(activity, id);
	}

	@Override
	public final void onRankDownloadClicked(GameInfo info) {
		if (info == null) {
			return;
		}
		
		int progress = DataManager.getInstance().getDownloadStatus(info.packageName);
		int status = DataManager.getInstance().getAppStatus(info.packageName);
		DownloadHelper.handleDownloadAction(activity, info.name, info.packageName, info.downUrl, info.iconUrl, info.versionName,
				info.versionCode, info.scoreStars, info.id, status, progress);
	}

	@Override
	public final void onRankSelected(int id) {
		// A new rank starts a fresh list: load more is reset, the list scrolls to the top and
		// request 33 replaces the games.
		loadingMore = false;
		selectedRankId = id;
		listView.setSelection(0);
		loadRankItems(selectedRankId);
	}

	@Override
	protected final void onDataChanged() {
		// The adapter is refreshed only once games exist; the download badge is rechecked each
		// time.
		if (rankItems != null && adapter != null) {
			adapter.notifyDataSetChanged();
		}
		Utils.checkTopbarDownloadMgrCount(downloadCountView);
	}
	
	@Override
	protected final void onDownloadChanged(DownloadTask task) {
		if (task == null || TextUtils.isEmpty(task.packageName)) {
			return;
		}
		// Rank rows have one download slot, so a single call updates it, including its status
		// text.
		Utils.handleDownloadProgressBar(listView, R.id.progress_panel, R.id.game_item_progress_bar, R.id.game_item_download_status, R.id.down, task);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_manager_btn:
			AppNavigator.openSearch(activity, "", false);
			break;
		case R.id.title_record_btn:
			AppNavigator.openDownloadManager(activity);
			break;
		}
	}
	
	void showErrorView(boolean isShow) {
		if (isShow) {
			rootView.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.error_retry_btn).setOnClickListener(new RankListRetryListener(this));
		} else {
			rootView.findViewById(R.id.error_container).setVisibility(View.GONE);
		}
	}
	
}
