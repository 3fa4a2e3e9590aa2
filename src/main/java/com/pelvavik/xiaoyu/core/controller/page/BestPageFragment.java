/*
 * Builds the "best" tab page: a title bar and a list of game categories, fetched through
 * DataManager and flattened into typed rows for BestPageAdapter. getView creates and wires the
 * view on first use, then either rebinds cached data or calls loadData. The reply comes back
 * through onResult, which stores the data, rebinds and toggles the error panel. Taps on rows come
 * back through the BestPageCallback methods and lead to navigation or download actions.
 * onDataChanged and onDownloadChanged refresh the list and the four per-row progress bars in
 * place.
 */
package com.pelvavik.xiaoyu.core.controller.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.BestPageAdapter;
import com.pelvavik.xiaoyu.adapter.type.BestPageCallback;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.core.controller.ViewController;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.GameSlots;
import com.pelvavik.xiaoyu.model.LanmuCategory;
import com.pelvavik.xiaoyu.model.LanmuCategoryList;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.ViewFactory;

import java.util.ArrayList;

public final class BestPageFragment extends ViewController implements View.OnClickListener, BestPageCallback, DataListener {

	private View rootView;
	
	/**
	 * Set only in getView once the current activity is live, and used by the click and download
	 * handlers, so it stays null until getView has got that far.
	 */
	private Activity activity;
	
	private TextView downloadCountView;
	
	private BestPageAdapter adapter;
	
	private ListView listView;
	
	/**
	 * Stays null until request 64 succeeds; getView uses it to choose between rebinding and
	 * loading.
	 */
	private LanmuCategoryList bestPageData;
	
	/**
	 * Guards the one-time wiring of title bar, list and adapter, so repeated getView calls do not
	 * attach listeners or adapters again.
	 */
	private boolean initialized;

	@Override
	protected final View getView() {
		Activity ac = this.getCurrentActivity();
		// With no live activity there is nothing to inflate into, so the caller gets null.
		if (ac == null || ac.isFinishing()) {
			return null;
		}
		
		if (rootView == null) {
			rootView = ViewFactory.getInstance().createView(ac, 8196);
		}
		
		// The activity is read again after inflation; if it has gone away meanwhile, the bare view
		// is returned without wiring or loading.
		ac = this.getCurrentActivity();
		if (ac == null || ac.isFinishing()) {
			return rootView;
		}
		activity = this.getCurrentActivity();
		
		if (!initialized) {
			initialized = true;
			rootView.findViewById(R.id.title_img_left).setVisibility(View.GONE);
			((TextView) rootView.findViewById(R.id.title_text_view)).setText(ac.getString(R.string.tab_name_best));
			rootView.findViewById(R.id.title_manager_btn).setOnClickListener(this);
			rootView.findViewById(R.id.title_record_btn).setOnClickListener(this);
			downloadCountView = (TextView) rootView.findViewById(R.id.title_record_count);
			Utils.checkTopbarDownloadMgrCount(downloadCountView);
			listView = (ListView) rootView.findViewById(R.id.lanmu_list_view);
			listView.setEmptyView(rootView.findViewById(android.R.id.empty));
			listView.setCacheColorHint(0);
			adapter = new BestPageAdapter(ac);
			adapter.setPageListener(this);
			listView.setAdapter(adapter);
		}
		
		if (bestPageData != null) {
			bindList();
		} else {
			// Each call made while no data has arrived issues a fresh request 64.
			this.loadData();
		}
		
		return rootView;
	}
	
	final void loadData() {
		this.getCurrentActivity();
		
		RequestParams params = new RequestParams();
		// The reply arrives later in onResult with the same id 64, and the loading animation
		// started below is stopped there.
		DataManager.getInstance().request(64, this, params);
		Utils.startLoadingAnimation(rootView.findViewById(R.id.loading_container));
	}
	
	@Override
	public final void onResult(int id, DataResult result) {
		if (id == 64) {
			Utils.stopLoadingAnimation(rootView.findViewById(R.id.loading_container));
			// A failed request or an entity of another type leaves earlier data in place and shows
			// the retry panel.
			if (result.success && (result.entities instanceof LanmuCategoryList)) {
				bestPageData = (LanmuCategoryList) result.entities;
				this.bindList();
				this.showErrorView(false);
			} else {
				this.showErrorView(true);
			}
		}
	}
	
	/**
	 * Flattens each category with display type 2 into rows: a more item (type 1), a title (type
	 * 0), game rows of four (type 2) and a closing item (type 6). Other categories are skipped.
	 */
	private void bindList() {
		ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
		int size = 0;
		ExtraInfo moreItem = null;
		int i = 0;
		for (LanmuCategory category : bestPageData.categories) {
			if (category.displayType != 2) {
				continue;
			}
			// add more item
			moreItem = new ExtraInfo();
			moreItem.content = category.name;
			moreItem.moreType = category.moreType;
			moreItem.id = category.id;
			items.add(new PositionedItem(moreItem, 1));
			// add title item
			items.add(new PositionedItem(category.name, 0));
			// add game items; a row missing its fourth game ends the list
			size = category.games.size();
			// Example: 10 games give ceil(2.5) = 3 rows. Rows 0 and 1 take games 0 to 7; row 2 has
			// only games 8 and 9, so index 11 >= 10 stops the loop before that row is added.
			int pos = (int) Math.ceil(size / 4.0);
			for (i = 0; i < pos; i++) {
				GameSlots pair = new GameSlots();
				if (i * 4 + 0 < size) {
					pair.first = category.games.get(i * 4 + 0);
				}
				if (i * 4 + 1 < size) {
					pair.second = category.games.get(i * 4 + 1);
				}
				if (i * 4 + 2 < size) {
					pair.third = category.games.get(i * 4 + 2);
				}
				if (i * 4 + 3 >= size) {
					break;
				}
				pair.fourth = category.games.get(i * 4 + 3);
				items.add(new PositionedItem(pair, 2));
			}
			items.add(new PositionedItem(category.name, 6));
		}
		// set items
		adapter.setItems(items);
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

	@Override
	protected final void onDataChanged() {
		// The adapter is refreshed only once data has been bound; the download count badge is
		// rechecked every time.
		if (bestPageData != null && adapter != null) {
			adapter.notifyDataSetChanged();
		}
		Utils.checkTopbarDownloadMgrCount(downloadCountView);
	}

	/**
	 * A row can show four games, so the task is matched against all four slots. -1 goes
	 * where the rank page passes its status text id.
	 */
	@Override
	protected final void onDownloadChanged(DownloadTask task) {
		if (task == null || TextUtils.isEmpty(task.packageName)) {
			return;
		}
		// progressbar 1
		Utils.handleDownloadProgressBar(listView, R.id.slot_a_progress_panel, R.id.slot_a_progress, -1, R.id.slot_a_download, task);
		
		// progressbar 2
		Utils.handleDownloadProgressBar(listView, R.id.slot_b_progress_panel, R.id.slot_b_progress, -1, R.id.slot_b_download, task);
		
		// progressbar 3
		Utils.handleDownloadProgressBar(listView, R.id.slot_c_progress_panel, R.id.slot_c_progress, -1, R.id.slot_c_download, task);
		
		// progressbar 4
		Utils.handleDownloadProgressBar(listView, R.id.slot_d_progress_panel, R.id.slot_d_progress, -1, R.id.slot_d_download, task);
		
	}

	@Override
	public final void onItemClick(ExtraInfo more) {
		// The ExtraInfo here is the more item built in bindList, carrying the category's name,
		// moreType and id.
		Utils.handleCategoryMoreClick(this.getCurrentActivity(), more);
	}

	@Override
	public final void onGameClick(int id) {
		AppNavigator.openGameDetail(activity, id);
	}

	@Override
	public final void onBookClick(GameInfo info) {
		if (info == null) {
			return;
		}
		
		// Both values are read fresh at tap time and passed with the game's details to
		// DownloadHelper, which decides what the tap does.
		int progress = DataManager.getInstance().getDownloadStatus(info.packageName);
		int status = DataManager.getInstance().getAppStatus(info.packageName);
		DownloadHelper.handleDownloadAction(activity, info.name, info.packageName, info.downUrl, info.iconUrl, info.versionName,
				info.versionCode, info.scoreStars, info.id, status, progress);
	}
	
	void showErrorView(boolean isShow) {
		if (isShow) {
			// A new retry listener is set each time the panel is shown.
			rootView.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.error_retry_btn).setOnClickListener(new BestPageRetryListener(this));
		} else {
			rootView.findViewById(R.id.error_container).setVisibility(View.GONE);
		}
	}
}
