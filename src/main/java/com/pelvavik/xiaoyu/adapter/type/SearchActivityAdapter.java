/*
 * Feeds an AdapterView with mixed rows: each PositionedItem's position field picks one of eight
 * row types, and its item field holds that row's data. getView builds or recycles each row through
 * ItemViewFactory. It then tags the clickable child views with what a tap needs (a GameInfo, a
 * game id or an ExtraInfo) and attaches one of five listeners shared by all rows. setItems
 * replaces the rows and refreshes, and setCallback stores the receiver in callback.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.FourItemHolder;
import com.pelvavik.xiaoyu.adapter.GameItemHolder;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.TextPairHolder;
import com.pelvavik.xiaoyu.adapter.ThreeGameRowHolder;
import com.pelvavik.xiaoyu.adapter.TwoTextHolder;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.GameSlots;
import com.pelvavik.xiaoyu.model.SubLanmuPair;

import java.util.ArrayList;

public class SearchActivityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Rows in display order. This is null until setItems is called, and getCount and getItem treat
	 * null as empty.
	 */
	private ArrayList<PositionedItem> items;
	/**
	 * Package-private, so classes in this package can read it. It is null until setCallback is
	 * called.
	 */
	SearchActivityCallback callback;
	/**
	 * Each listener is built once per adapter and reused by every row. The data a tap acts on
	 * comes from the clicked view's tag.
	 */
	private android.view.View.OnClickListener intTagClickListener = new SearchActivityPrimaryClickListener(
			this);
	private android.view.View.OnClickListener toggleClickListener = new SearchActivityIndexClickListener(
			this);
	private android.view.View.OnClickListener gameClickListener = new SearchActivitySecondaryClickListener(
			this);
	private android.view.View.OnClickListener itemClickListener = new SearchActivityBookClickListener(
			this);
	private android.view.View.OnClickListener recordClickListener = new SearchActivityItemClickListener(
			this);

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to it show only after another
	 * refresh. Null is allowed and yields no rows.
	 */
	public final void setItems(ArrayList<PositionedItem> arraylist) {
		items = arraylist;
		notifyDataSetChanged();
	}

	public SearchActivityAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int i = 0;
		if (items == null)
			i = 0;
		else
			i = items.size();
		return i;
	}

	@Override
	public Object getItem(int i) {
		// An index at or past the end returns null (for example, i = 3 with three rows). A null
		// list gives null for any i of 0 or more.
		int j = items != null ? items.size() : 0;
		Object obj = i >= j ? null : items.get(i).item;
		return obj;
	}

	@Override
	public long getItemId(int i) {
		return (long) i;
	}

	@Override
	public int getItemViewType(int i) {
		// The type is stored with each row rather than derived from its data. Call this only with
		// i below getCount().
		return items.get(i).position;
	}

	@Override
	public int getViewTypeCount() {
		// Types run from 0 through 7. The list recycles a view only into rows of the same type, so
		// each case gets back a view built for its own holder.
		return 8;
	}

	public final void setCallback(SearchActivityCallback clickListener) {
		callback = clickListener;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = null;
		switch (getItemViewType(i)) {
		// Any type outside 0..7 fails at once instead of returning a null row.
		default:
			throw new RuntimeException();

		case 0:
			view1 = ItemViewFactory.getFooterView(inflater, view);
			break;

		case 1:
			getItem(i);
			// The view is inflated fresh each time with no parent, so the recycled view is not
			// reused for this row.
			view1 = inflater.inflate(R.layout.search_no_result_item, null);
			break;

		case 7:
			view1 = ItemViewFactory.getHeaderView(inflater, view);
			break;

		case 6:
			SubLanmuPair sublanmupair = (SubLanmuPair) getItem(i);
			view1 = ItemViewFactory.getTwoItemView(inflater, sublanmupair, view);
			// ItemViewFactory leaves a TwoTextHolder in the view's tag, and both texts share one
			// listener.
			TwoTextHolder twotextholder = (TwoTextHolder) view1.getTag();
			twotextholder.title.setOnClickListener(toggleClickListener);
			twotextholder.subtitle.setOnClickListener(toggleClickListener);
			break;

		case 2:
			GameSlots gameslots = (GameSlots) getItem(i);
			view1 = ItemViewFactory.getFourItemView(inflater, gameslots, view);
			FourItemHolder fouritemholder = (FourItemHolder) view1.getTag();
			// Each download button carries its GameInfo for itemClickListener, and each divider
			// carries only the game id for intTagClickListener. All four slots must be non-null,
			// because .id is read on each.
			fouritemholder.slot0Download.setTag(gameslots.first);
			fouritemholder.slot1Download.setTag(gameslots.second);
			fouritemholder.slot2Download.setTag(gameslots.third);
			fouritemholder.slot3Download.setTag(gameslots.fourth);
			fouritemholder.slot0Download.setOnClickListener(itemClickListener);
			fouritemholder.slot1Download.setOnClickListener(itemClickListener);
			fouritemholder.slot2Download.setOnClickListener(itemClickListener);
			fouritemholder.slot3Download.setOnClickListener(itemClickListener);
			fouritemholder.slot0Divider.setTag(gameslots.first.id);
			fouritemholder.slot1Divider.setTag(gameslots.second.id);
			fouritemholder.slot2Divider.setTag(gameslots.third.id);
			fouritemholder.slot3Divider.setTag(gameslots.fourth.id);
			fouritemholder.slot0Divider.setOnClickListener(intTagClickListener);
			fouritemholder.slot1Divider.setOnClickListener(intTagClickListener);
			fouritemholder.slot2Divider.setOnClickListener(intTagClickListener);
			fouritemholder.slot3Divider.setOnClickListener(intTagClickListener);
			break;

		case 3:
			ExtraInfo extrainfo = (ExtraInfo) getItem(i);
			view1 = ItemViewFactory.getSectionView(inflater, extrainfo, view);
			TextPairHolder textpairholder = (TextPairHolder) view1.getTag();
			// The section's ExtraInfo goes on the value view, where recordClickListener reads it.
			textpairholder.value.setTag(extrainfo);
			textpairholder.value.setOnClickListener(recordClickListener);
			break;

		// With fewer than three entries, recycled views keep the listeners from an earlier row,
		// but getThreeBookListView clears their tags. The entries are cast to GameInfo.
		case 4:
			ArrayList arraylist = (ArrayList) getItem(i);
			view1 = ItemViewFactory.getThreeBookListView(inflater, arraylist,
					view);
			ThreeGameRowHolder newslistviewholder = (ThreeGameRowHolder) view1
					.getTag();
			// Only the first three entries are wired, so with five entries, indexes 3 and 4 get no
			// tags or listeners here.
			if (arraylist.size() >= 3) {
				newslistviewholder.slot0Download.setTag(arraylist.get(0));
				newslistviewholder.slot0Download.setOnClickListener(itemClickListener);
				newslistviewholder.slot1Download.setTag(arraylist.get(1));
				newslistviewholder.slot1Download
						.setOnClickListener(itemClickListener);
				newslistviewholder.slot2Download.setTag(arraylist.get(2));
				newslistviewholder.slot2Download
						.setOnClickListener(itemClickListener);
				newslistviewholder.slot0Divider.setTag(((GameInfo) arraylist.get(0)).id);
				newslistviewholder.slot0Divider.setOnClickListener(intTagClickListener);
				newslistviewholder.slot1Divider.setTag(((GameInfo) arraylist.get(1)).id);
				newslistviewholder.slot1Divider.setOnClickListener(intTagClickListener);
				newslistviewholder.slot2Divider.setTag(((GameInfo) arraylist.get(2)).id);
				newslistviewholder.slot2Divider.setOnClickListener(intTagClickListener);
			}
			break;

		// downButton carries the GameInfo, while panelB carries only its id for the game
		// listener.
		case 5:
			GameInfo gameinfo = (GameInfo) getItem(i);
			view1 = ItemViewFactory.getRankItemView(inflater, gameinfo, view);
			GameItemHolder gameitemholder = (GameItemHolder) view1.getTag();
			gameitemholder.downButton.setTag(gameinfo);
			gameitemholder.downButton.setOnClickListener(itemClickListener);
			gameitemholder.panelB.setTag(gameinfo.id);
			gameitemholder.panelB.setOnClickListener(gameClickListener);
			break;
		}
		return view1;
	}

}
