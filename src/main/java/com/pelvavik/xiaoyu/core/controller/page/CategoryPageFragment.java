/*
 * Builds the category tab: a title bar and a grid of game categories, fetched with request 48 and
 * laid out two per row by CategoryPageAdapter. getView inflates and wires the page once, then
 * rebinds cached data or calls loadData. onResult stores the reply, rebinds and toggles the error
 * panel, whose retry button calls loadData again. A category tap opens that category and reports
 * an event. update refreshes the download count badge when a matching message arrives.
 */
package com.pelvavik.xiaoyu.core.controller.page;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.CategoryPageAdapter;
import com.pelvavik.xiaoyu.adapter.type.CategoryPageCallback;
import com.pelvavik.xiaoyu.common.EventReporter;
import com.pelvavik.xiaoyu.core.controller.ViewController;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.model.LegameCategoryList;
import com.pelvavik.xiaoyu.model.LegameCategoryPair;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.ViewFactory;

import java.util.ArrayList;
import java.util.Observable;

public final class CategoryPageFragment extends ViewController implements View.OnClickListener, CategoryPageCallback, DataListener {
	
	private View rootView;
	
	private TextView downloadCountView;
	
	private CategoryPageAdapter adapter;
	
	private ListView listView;
	
	/**
	 * Null until request 48 succeeds; getView uses it to choose between rebinding and loading.
	 */
	private LegameCategoryList categoryData;
	
	private boolean initialized;

	@Override
	protected final View getView() {
		Activity ac = this.getCurrentActivity();
		// Without a live activity there is nothing to inflate into, so null is returned.
		if (ac == null || ac.isFinishing()) {
			return null;
		}
		
		if (rootView == null) {
			rootView = ViewFactory.getInstance().createView(ac, 8195);
		}
		
		// The activity is read again after inflation; if it went away meanwhile, the unwired view
		// is returned as is.
		ac = this.getCurrentActivity();
		if (ac == null || ac.isFinishing()) {
			return rootView;
		}
		
		if (!initialized) {
			initialized = true;
			rootView.findViewById(R.id.title_img_left).setVisibility(View.GONE);
			((TextView) rootView.findViewById(R.id.title_text_view)).setText(ac.getString(R.string.tab_name_category));
			rootView.findViewById(R.id.title_manager_btn).setOnClickListener(this);
			rootView.findViewById(R.id.title_record_btn).setOnClickListener(this);
			downloadCountView = (TextView) rootView.findViewById(R.id.title_record_count);
			Utils.checkTopbarDownloadMgrCount(downloadCountView);
			listView = (ListView) rootView.findViewById(R.id.category_list_view);
			listView.setEmptyView(rootView.findViewById(android.R.id.empty));
			listView.setCacheColorHint(0);
			adapter = new CategoryPageAdapter(ac);
			adapter.setPageListener(this);
			listView.setAdapter(adapter);
		}
		
		if (categoryData != null) {
			bindList();
		} else {
			this.loadData();
		}
		
		return rootView;
	}
	
	private void bindList() {
		ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
		int size = categoryData.categories.size();
		// Example: 5 categories give ceil(2.5) = 3 rows. The third row holds category 4 in first
		// and leaves second null.
		int num = (int) Math.ceil(size / 2.0);
		for (int i = 0; i < num; i++) {
			LegameCategoryPair pair = new LegameCategoryPair();
			if (i * 2 + 0 < size) {
				pair.first = categoryData.categories.get(i * 2 + 0);
			}
			if (i * 2 + 1 < size) {
				pair.second = categoryData.categories.get(i * 2 + 1);
			}
			items.add(new PositionedItem(pair, 1));
		}
		// set items
		adapter.setItems(items);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_manager_btn:
			AppNavigator.openSearch(getCurrentActivity(), "", false);
			break;
		case R.id.title_record_btn:
			AppNavigator.openDownloadManager(getCurrentActivity());
			break;
		}
	}

	@Override
	public final void update(Observable observable, Object data) {
		// Only Message payloads are handled; null, any other type and message codes other than 19
		// are ignored.
		if (data == null) {
			return;
		}
		if (!(data instanceof Message)) {
			return;
		}
		Message msg = (Message) data;
		switch (msg.what) {
		case 19:
			Utils.checkTopbarDownloadMgrCount(downloadCountView);
			break;
		}
	}
	
	final void loadData() {
		this.getCurrentActivity();
		
		RequestParams params = new RequestParams();
		// The reply returns through onResult with id 48, where the loading animation started below
		// is stopped.
		DataManager.getInstance().request(48, this, params);
		Utils.startLoadingAnimation(rootView.findViewById(R.id.loading_container));
	}

	@Override
	public final void onResult(int id, DataResult result) {
		if (id == 48) {
			Utils.stopLoadingAnimation(rootView.findViewById(R.id.loading_container));
			// On failure or an entity of another type, earlier data stays and the retry panel is
			// shown.
			if (result.success && (result.entities instanceof LegameCategoryList)) {
				categoryData = (LegameCategoryList) result.entities;
				this.bindList();
				this.showErrorView(false);
			} else {
				this.showErrorView(true);
			}
		}
	}

	@Override
	public final void onCategorySelected(int id, String name) {
		// The activity is looked up at tap time, as this class keeps no reference to it in a
		// field.
		AppNavigator.openCategory(this.getCurrentActivity(), id, name);
		EventReporter.reportEvent(getCurrentActivity(), "title", name, "category_click");
	}
	
	void showErrorView(boolean isShow) {
		if (isShow) {
			rootView.findViewById(R.id.error_container).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.error_retry_btn).setOnClickListener(new CategoryPageRetryListener(this));
		} else {
			rootView.findViewById(R.id.error_container).setVisibility(View.GONE);
		}
	}
}
