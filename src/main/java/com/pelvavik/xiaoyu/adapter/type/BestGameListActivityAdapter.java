/*
 * Feeds a list of game rows and a footer from PositionedItem entries, whose position field picks
 * view type 0 (footer) or 1 (game row). ItemViewFactory supplies the row layout and its
 * GameItemHolder. getView then tags the holder's download button and panelB with this row's data
 * and attaches two listeners, each shared by all rows. The callback set through setGameListener is
 * only stored here.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvavik.xiaoyu.adapter.GameItemHolder;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.model.GameInfo;

import java.util.ArrayList;

public class BestGameListActivityAdapter extends BaseAdapter {
	private ArrayList<PositionedItem> items;
	private LayoutInflater inflater;
	BestGameListCallback gameListener;

	/**
	 * Both listeners are built once and shared by every row, so the game for a row is passed
	 * through view tags, not through the listener.
	 */
	private View.OnClickListener tagClickListener = new BestGameListIndexClickListener(
			this);
	private View.OnClickListener gameClickListener = new BestGameListBookClickListener(
			this);

	public final void setItems(ArrayList<PositionedItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public BestGameListActivityAdapter(Context context) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		int c = 0;
		c = (items == null) ? 0 : items.size();
		c += 0;
		return c;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		if (position < ((items == null) ? 0 : items.size()))
			item = items.get(position).item;
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Must be 0 or 1, below getViewTypeCount(); any other value reaches the exception in
		// getView.
		return items.get(position).position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		int i = getItemViewType(position);
		switch (i) {
		case 0:
			return ItemViewFactory.getFooterView(inflater, view);
		case 1:
			GameInfo item = (GameInfo) getItem(position);
			view = ItemViewFactory.getRankItemView(inflater, item, view);
			// The cast assumes getRankItemView leaves a GameItemHolder in the view's tag.
			GameItemHolder gameItemHolder = (GameItemHolder) view.getTag();
			// The download button carries the whole GameInfo for its listener, while panelB carries
			// only the id.
			gameItemHolder.downButton.setTag(item);
			gameItemHolder.downButton.setOnClickListener(gameClickListener);
			gameItemHolder.panelB.setTag(Integer.valueOf(item.id));
			gameItemHolder.panelB.setOnClickListener(this.tagClickListener);
			return view;
		}
		throw new RuntimeException();
	}

	public final void setGameListener(BestGameListCallback callback) {
		this.gameListener = callback;
	}
}
