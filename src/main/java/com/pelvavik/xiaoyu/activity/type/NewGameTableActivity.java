/*
 * Shows a schedule of new games as one flat list under a fixed title, fetched with request id 145.
 * onCreate sets up the adapter and, because gameTable is still null, requests the data; onResult
 * stores the NewGameTable, flattens its three game lists with buildListItems and shows or hides
 * the retry layout. The adapter reports row, download and more clicks through
 * NewGameTableListener, which lead to the game detail screen, DownloadHelper and Utils.
 * Download-task updates redraw progress inside visible rows, while refreshData re-binds the whole
 * list.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.NewGameTableActivityAdapter;
import com.pelvavik.xiaoyu.adapter.type.NewGameTableListener;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.NewGameTable;
import com.pelvavik.xiaoyu.model.IntPair;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewGameTableActivity extends BaseActivity implements
		View.OnClickListener, NewGameTableListener, DataListener {

	private NewGameTableActivityAdapter listAdapter;
	private ListView listView;

	/**
	 * Set only in onResult, so a new instance always takes the loading path in onCreate.
	 */
	private NewGameTable gameTable;

	private TextView titleText;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(NewGameTableActivity.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(NewGameTableActivity.class.getName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_table_layout);

		findViewById(R.id.back_button).setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tab_title);
		titleText.setText("新游开测表");

		listView = (ListView) findViewById(R.id.table_list_view);
		listView.setEmptyView(findViewById(android.R.id.empty));
		listView.setCacheColorHint(0);

		listAdapter = new NewGameTableActivityAdapter(this);
		listAdapter.setListener(this);
		listView.setAdapter(listAdapter);

		if (gameTable != null) {
			buildListItems();
		} else {
			loadGameTable();
		}
	}

	// each group: a header (type 1) holding the group number and size,
	// then a game row (type 2) and a padding row (type 0) per game
	private void buildListItems() {
		// For example, 2 games today, none this week and 1 this month give header(1,2), game, pad,
		// game, pad, header(3,1), game, pad: eight items.
		ArrayList<PositionedItem> values = new ArrayList<PositionedItem>();

		// An empty group adds no header at all, so the group numbers seen in headers can skip
		// values.
		if (gameTable.todayGames.size() > 0) {
			IntPair pairValue = new IntPair();
			pairValue.second = gameTable.todayGames.size();
			pairValue.first = 1;

			values.add(new PositionedItem(pairValue, 1));

			for (GameInfo game : gameTable.todayGames) {
				values.add(new PositionedItem(game, 2));

				// add a item for padding
				values.add(new PositionedItem("", 0));
			}
		}

		if (gameTable.weekGames.size() > 0) {
			IntPair pairValue = new IntPair();
			pairValue.second = gameTable.weekGames.size();
			pairValue.first = 2;

			values.add(new PositionedItem(pairValue, 1));

			for (GameInfo game : gameTable.weekGames) {
				values.add(new PositionedItem(game, 2));

				// add a item for padding
				values.add(new PositionedItem("", 0));
			}
		}

		if (gameTable.monthGames.size() > 0) {
			IntPair pairValue = new IntPair();
			pairValue.second = gameTable.monthGames.size();
			pairValue.first = 3;

			values.add(new PositionedItem(pairValue, 1));

			for (GameInfo game : gameTable.monthGames) {
				values.add(new PositionedItem(game, 2));

				// add a item for padding
				values.add(new PositionedItem("", 0));
			}
		}

		// Replaces the adapter contents; a table with all three groups empty gives an empty list,
		// so the list's empty view shows.
		listAdapter.setItems(values);
	}

	final void loadGameTable() {
		RequestParams params = new RequestParams();

		// No query is set; the result is matched by the id 145 in onResult.
		DataManager.getInstance().request(145, this, params);
		Utils.startLoadingAnimation(findViewById(R.id.progress_layout));
	}

	void setEmptyVisible(boolean isEmptyVisible) {
		if (isEmptyVisible) {
			findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
			// The retry button gets its listener only when the empty layout is made visible.
			findViewById(R.id.retry_button).setOnClickListener(
					new RefreshClickListener(this));
		} else {
			findViewById(R.id.empty_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public final void onResult(int requestId, DataResult response) {
		if (requestId == 145) {
			Utils.stopLoadingAnimation(findViewById(R.id.progress_layout));
			// Any failure or unexpected entity shows the retry layout; success hides it even when
			// every group is empty.
			if (response.success
					&& (response.entities instanceof NewGameTable)) {
				gameTable = (NewGameTable) response.entities;
				buildListItems();
				setEmptyVisible(false);
			} else {
				setEmptyVisible(true);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			finish();
			break;
		}
	}

	@Override
	public final void onTableItemClicked(int targetId) {
		AppNavigator.openGameDetail(this, targetId);
	}

	@Override
	public final void onTableDownloadClicked(GameInfo game) {
		if (game != null) {
			int downloadStatus = DataManager.getInstance().getDownloadStatus(game.packageName);
			int appStatus = DataManager.getInstance().getAppStatus(game.packageName);
			// Status is looked up at click time and passed along, so the helper acts on the game's
			// current install and download state.
			DownloadHelper.handleDownloadAction(this, game.name,
					game.packageName, game.downUrl, game.iconUrl,
					game.versionName, game.versionCode, game.scoreStars,
					game.id, appStatus, downloadStatus);
		}
	}

	@Override
	protected final void onDownloadTask(DownloadTask task) {
		// Updates without a package name are dropped before any row is touched.
		if (task == null || TextUtils.isEmpty(task.packageName)) {
			return;
		}

		// Only the progress views inside the list rows are changed, which avoids rebuilding the
		// whole list on each progress tick.
		Utils.handleDownloadProgressBar(listView, R.id.progress_panel, R.id.game_item_progress_bar, R.id.game_item_download_status, R.id.down, task);
	}

	@Override
	protected final void refreshData() {
		if (listAdapter != null) {
			// Re-binding all rows redraws every status-dependent download button.
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onTableMoreClicked(ExtraInfo recommendItem) {
		Utils.handleCategoryMoreClick(this, recommendItem);
	}
}
