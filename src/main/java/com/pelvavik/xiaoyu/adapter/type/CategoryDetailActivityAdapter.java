/*
 * Feeds a game list from PositionedItem entries whose position field is the view type: 0 draws a
 * footer and 1 a game row, both from ItemViewFactory. Each game row gets its GameInfo tagged on
 * the download button and its id on panelB. Two click listeners, created once, are shared across
 * all rows. The callback from setCategoryListener is only stored.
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

public class CategoryDetailActivityAdapter extends BaseAdapter {
	private ArrayList<PositionedItem> items;
	private LayoutInflater inflater;
	CategoryDetailCallback categoryListener;
	
	/**
	 * Shared by all rows, so per-row data goes through the view tags set in getView.
	 */
	private View.OnClickListener tagClickListener =  new CategoryDetailIndexClickListener(this);
	private View.OnClickListener itemClickListener = new CategoryDetailBookClickListener(this);
	
	public final void setItems(ArrayList<PositionedItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public CategoryDetailActivityAdapter(Context context) {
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
		// An out-of-range position, or no list at all, yields null; for instance, position 4 with
		// a 4-entry list.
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
			// The cast requires getRankItemView to store a GameItemHolder as the view's tag.
			GameItemHolder holder = (GameItemHolder) view.getTag();
			holder.downButton.setTag(item);
			holder.downButton.setOnClickListener(itemClickListener);
			holder.panelB.setTag(Integer.valueOf(item.id));
			holder.panelB.setOnClickListener(tagClickListener);
			return view;
		}
		throw new RuntimeException();
	}

	public final void setCategoryListener(CategoryDetailCallback callback) {
		this.categoryListener = callback;
	}
}
