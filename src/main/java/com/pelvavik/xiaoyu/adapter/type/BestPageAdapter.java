/*
 * Feeds a mixed page list of a header, section rows, rows of four game slots and a footer, chosen
 * by each PositionedItem's position field as the view type. ItemViewFactory builds each layout and
 * its holder. getView then stores the row's data in view tags and attaches one of three listeners,
 * each created once with this adapter and shared by all rows. Download buttons carry the slot
 * objects, dividers carry the slot ids, and a section's value view carries its ExtraInfo.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvavik.xiaoyu.adapter.FourItemHolder;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.TextPairHolder;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameSlots;

import java.util.ArrayList;

public class BestPageAdapter extends BaseAdapter {
	private ArrayList<PositionedItem> items;
	private LayoutInflater inflater;
	BestPageCallback pageListener;
	
	private View.OnClickListener pageClickListener = new BestPageIndexClickListener(this);
	private View.OnClickListener pageTagListener = new BestPageBookClickListener(this);
	private View.OnClickListener moreClickListener = new BestPageItemClickListener(this);
	
	public final void setItems(ArrayList<PositionedItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public BestPageAdapter(Context context) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getViewTypeCount() {
		// Seven types are declared, but getView draws only 0 (footer), 1 (section), 2 (four slots)
		// and 6 (header); any other value reaches the exception.
		return 7;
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
		// The entry's position field is the view type, not an index, and the list is read without
		// a null check.
		return items.get(position).position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		int i = getItemViewType(position);
		switch (i) {
		case 0:
			return ItemViewFactory.getFooterView(inflater, view);
		case 6:
			return ItemViewFactory.getHeaderView(inflater, view);
		case 1:
			ExtraInfo info = (ExtraInfo) getItem(position);
			view = ItemViewFactory.getSectionView(inflater, info, view);
			TextPairHolder textPairHolder = (TextPairHolder) view.getTag();
			textPairHolder.value.setTag(info);
			textPairHolder.value.setOnClickListener(moreClickListener);
			return view;
			
		case 2:
			// All four slots must be set, since each slot's id is read below. Example: a list of a
			// header, a section, two slot rows and a footer holds types 6, 1, 2, 2, 0, and
			// getCount returns 5.
			GameSlots gameSlots = (GameSlots) getItem(position);
			view = ItemViewFactory.getFourItemView(inflater, gameSlots, view);
			FourItemHolder fourItemHolder = (FourItemHolder) view.getTag();
			fourItemHolder.slot0Download.setTag(gameSlots.first);
			fourItemHolder.slot1Download.setTag(gameSlots.second);
			fourItemHolder.slot2Download.setTag(gameSlots.third);
			fourItemHolder.slot3Download.setTag(gameSlots.fourth);
			fourItemHolder.slot0Download.setOnClickListener(pageTagListener);
			fourItemHolder.slot1Download.setOnClickListener(pageTagListener);
			fourItemHolder.slot2Download.setOnClickListener(pageTagListener);
			fourItemHolder.slot3Download.setOnClickListener(pageTagListener);
			
			// Each slot's divider gets the boxed id, while its download button got the whole slot
			// object; the two go to different listeners.
			fourItemHolder.slot0Divider.setTag(Integer.valueOf(gameSlots.first.id));
			fourItemHolder.slot1Divider.setTag(Integer.valueOf(gameSlots.second.id));
			fourItemHolder.slot2Divider.setTag(Integer.valueOf(gameSlots.third.id));
			fourItemHolder.slot3Divider.setTag(Integer.valueOf(gameSlots.fourth.id));
			fourItemHolder.slot0Divider.setOnClickListener(pageClickListener);
			fourItemHolder.slot1Divider.setOnClickListener(pageClickListener);
			fourItemHolder.slot2Divider.setOnClickListener(pageClickListener);
			fourItemHolder.slot3Divider.setOnClickListener(pageClickListener);
			return view;
	
		}
		throw new RuntimeException();
	}

	public final void setPageListener(BestPageCallback callback) {
		this.pageListener = callback;
	}
}
