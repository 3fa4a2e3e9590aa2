/*
 * Lists reward records loaded from AppStorage: a total row, a padding row, then the records newest
 * first. buildRewardItems runs in onCreate and again whenever an observed Message with what 99
 * arrives through update. Withdraw clicks from the adapter only show a toast.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.RewardActivityAdapter;
import com.pelvavik.xiaoyu.adapter.type.RewardActivityCallback;
import com.pelvavik.xiaoyu.common.AppStorage;
import com.pelvavik.xiaoyu.model.ItemInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Observable;

public class RewardActivity extends BaseActivity implements View.OnClickListener,
		RewardActivityCallback {

	private ListView listView;
	private RewardActivityAdapter rewardAdapter;

	private TextView titleText;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(RewardActivity.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(RewardActivity.class.getName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_table_layout);

		titleText = (TextView) findViewById(R.id.tab_title);
		titleText.setText("红包明细");

		findViewById(R.id.back_button).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.reward_list_view);
		listView.setEmptyView(findViewById(android.R.id.empty));
		listView.setCacheColorHint(0);

		rewardAdapter = new RewardActivityAdapter(this);
		rewardAdapter.setListener(this);
		listView.setAdapter(rewardAdapter);

		buildRewardItems();
	}

	private void buildRewardItems() {
		ArrayList<ItemInfo> rewardItems = AppStorage.loadRewardRecords(this);

		ArrayList<PositionedItem> values = new ArrayList<PositionedItem>();
		int rewardTotal = 0;

		if (rewardItems != null) {
			for (ItemInfo item : rewardItems) {
				// The header value is the sum of every record's count, e.g. counts 5, 3 and 2 give
				// 10; with no stored list it is 0.
				rewardTotal += item.count;
			}

			values.add(new PositionedItem(rewardTotal, 1));
		} else {
			values.add(new PositionedItem(0, 1));
		}

		values.add(new PositionedItem("", 0));

		if (rewardItems != null) {
			int itemSize = rewardItems.size();
			// newest first; the first shown entry is marked 1, the last 2, the rest 0
			for (int i = itemSize - 1; i >= 0; i--) {
				ItemInfo itemInfo = rewardItems.get(i);
				// The id field of each loaded record is overwritten as a position mark; with
				// records A, B, C stored in that order the list shows C(1), B(0), A(2), and a
				// single record gets 0.
				if (i == itemSize - 1 && rewardItems.size() != 1) {
					itemInfo.id = 1;
				} else if (i == 0 && rewardItems.size() != 1) {
					itemInfo.id = 2;
				} else {
					itemInfo.id = 0;
				}
				if (itemInfo != null) {
					values.add(new PositionedItem(itemInfo, 2));
				}
			}
		}

		rewardAdapter.setItems(values);
	}

	@Override
	public void update(Observable observable, Object object) {
		if (object != null && object instanceof Message) {
			Message msg = (Message) object;
			switch (msg.what) {
			case 99:
				buildRewardItems();
				break;
			}
			// The superclass update is reached only for Message objects, after the local handling.
			super.update(observable, object);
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
	public final void onWithdrawClicked(boolean isCheckChanged) {
		// True shows a notice that withdrawal is still being built; false asks the user to save up
		// 50 yuan before withdrawing.
		if (isCheckChanged) {
			Toast.makeText(this, "提现系统搭建中...", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "请攒够50元再提现", Toast.LENGTH_SHORT).show();
		}
	}
}
