/*
 * Shows the details of one gift package and lets the user claim it or get its game. onCreate reads
 * the gift id from the intent and sends data request 146. onResult stores the GiftResponse in
 * giftData and builds the list rows in refreshList. Once giftData is set, the claim callback, the
 * download button and the download and refresh hooks all read giftData.game. updateButton restyles
 * the bottom button from the game's app status and its download task.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.GiftDetailActivityAdapter;
import com.pelvavik.xiaoyu.adapter.type.GiftDetailListener;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GiftItem;
import com.pelvavik.xiaoyu.model.GiftResponse;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.DownStatusButton;
import com.pelvavik.xiaoyu.view.widget.GiftOperDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Observable;

public class GiftDetailActivity extends BaseActivity implements
		OnClickListener, GiftDetailListener, DataListener {
	/**
	 * Read from the "giftId" extra and stays -1 when the extra is absent; only values above zero
	 * send the request.
	 */
	private int giftId;
	private ListView listView;
	private TextView titleView;
	Activity activity;
	private GiftDetailActivityAdapter adapter;
	/**
	 * Null until a successful request-146 result carries a GiftResponse; every handler below
	 * checks it before reading giftData.game.
	 */
	GiftResponse giftData;
	private DownStatusButton downloadButton;
	private View bottomBar;
	GiftOperDialog operDialog;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(GiftDetailActivity.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(GiftDetailActivity.class.getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gift_detail_activity);
		Intent intent = getIntent();
		if (intent != null) {
			giftId = intent.getIntExtra("giftId", -1);
		}
		activity = this;
		
		titleView = (TextView)findViewById(R.id.title_text);
		titleView.setText("礼包明细");
		
		this.findViewById(R.id.left_btn).setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(android.R.id.empty));
		listView.setCacheColorHint(0x00000000);
		adapter = new GiftDetailActivityAdapter(this);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		
		bottomBar = findViewById(R.id.bottom_bar);
		downloadButton = (DownStatusButton) findViewById(R.id.download_button);
		downloadButton.setOnClickListener(this);
		
		// With no usable id nothing is requested, so the list stays empty and the empty view
		// shows.
		if (giftId > 0) {
			RequestParams params = new RequestParams();
			params.query = "?giftId=" + giftId;
			DataManager.getInstance().request(146, this, params);
		}
	}

	@Override
	public final void onResult(int requestId, DataResult result) {
		if (requestId == 146) {
			if (result.success) {
				if (result.entities instanceof GiftResponse) {
					giftData = (GiftResponse) result.entities;

					// A response without gift or giftList stays in giftData but builds no rows,
					// because refreshList iterates giftList.gifts.
					if (giftData.gift == null || giftData.giftList == null) {
						return;
					}

					refreshList();
				}
			}
		}
	}

	private void refreshList() {
		// Each row goes to the adapter wrapped with a number. The order is giftData under 2, a
		// blank under 1, giftData again under 3, an ExtraInfo with moreType 0 under 4, then each
		// gift under 5 followed by a blank under 0. Two gifts therefore give 4 + 2*2 = 8 rows.
		ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
		if (giftData != null) {
			items.add(new PositionedItem(giftData, 2));
			items.add(new PositionedItem("", 1));
			items.add(new PositionedItem(giftData, 3));
			ExtraInfo info = new ExtraInfo();
			info.content = "更多礼包";
			info.moreType = 0;
			items.add(new PositionedItem(info, 4));
			for (GiftItem item : giftData.giftList.gifts) {
				items.add(new PositionedItem(item, 5));
				items.add(new PositionedItem("", 0));
			}
		}

		// With giftData null the adapter receives an empty list.
		adapter.setItems(items);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Message 99 rebuilds the rows. Every Message, handled here or not, is then passed on to
		// the base class, while non-Message data goes no further.
		if (data != null && data instanceof Message) {
			Message msg = (Message) data;
			switch (msg.what) {
			case 99:
				refreshList();
				break;
			default:
				break;
			}
			super.update(observable, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() )
		{
		case R.id.left_btn:
			finish();
			break;
		case R.id.download_button:
			if (giftData != null) {
				// Progress and status are read before the package-name check and passed to
				// DownloadHelper, which chooses the action from them.
				int progress = DataManager.getInstance().getDownloadStatus(giftData.game.packageName);
				int status = DataManager.getInstance().getAppStatus(giftData.game.packageName);
				if (giftData.game.packageName != null) {
					DownloadHelper.handleDownloadAction(this.activity, giftData.game.name,
							giftData.game.packageName, giftData.game.downUrl,
							giftData.game.iconUrl, giftData.game.versionName, giftData.game.versionCode,
							giftData.game.scoreStars, giftData.game.id, status, progress);
				}else {
					// Without a package name no download can start, so the user only sees a toast.
					Utils.showToast(this, getResources().getString(R.string.not_get_package_name_hint));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onGiftClaimClicked() {
		if (giftData != null) {
			// Status 1 opens the game directly. Any other status shows the dialog, whose open
			// button offers to download the game to claim the gift.
			if (1 != DataManager.getInstance().getAppStatus(giftData.game.packageName)) {
				operDialog = new GiftOperDialog(this);
				operDialog.setButtonOpen(new GiftBuyClickListener(this), "下载游戏领取礼包");
				operDialog.setButtonClose(new GiftDismissClickListener(this));
				operDialog.show();
			}else {
				Utils.openPackage(this, giftData.game.packageName);
			}
		}
		
	}
	
	private void updateButton(String packageName) {
		// update button status
		if (downloadButton != null) {
			int status = DataManager.getInstance().getAppStatus(packageName);
			if (status == 1) {
				// For status 1 the bottom bar is hidden and the button is styled as an open-game
				// button.
				bottomBar.setVisibility(View.GONE);
				downloadButton.setText(R.string.open_game);
				downloadButton.setTextColor(getResources().getColor(R.color.opened_button_text_color));
				downloadButton.setBackgroundResource(R.drawable.background_opened_button);
			}else {
				bottomBar.setVisibility(View.VISIBLE);
				DownloadTask task = DataManager.getInstance().getTask(packageName);
				if (task != null) {
					// The button is styled only from a known task, and a task status of 6 disables
					// it.
					Utils.handleDownButtonStatus(downloadButton, status, task.status, task.packageName);
					downloadButton.setEnabled(task.status == 6 ? false : true);
				}

				// Checked after the task branch, so an empty package name always ends disabled and
				// grey, overriding any task styling.
				if (TextUtils.isEmpty(packageName)) {
					downloadButton.setEnabled(false);
					downloadButton.setBackgroundResource(R.drawable.selector_download_button);
					downloadButton.setTextColor(Color.parseColor("#c6c6c6"));
				}
			}
		}
	}
	
	/**
	 * Every download task event refreshes this gift's button, not only events for its own package.
	 */
	@Override
	protected final void onDownloadTask(DownloadTask task) {
		if (giftData != null) {
			updateButton(giftData.game.packageName);
		}
	}

	@Override
	protected final void refreshData() {
		if (giftData != null) {
			updateButton(giftData.game.packageName);
		}
	}

}
