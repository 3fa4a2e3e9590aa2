/*
 * Feeds the gift tab's list from PositionedItem wrappers whose position field picks one of three
 * row kinds: 0 is a footer and 1 a header from ItemViewFactory, and 2 is a gift row from
 * ItemViewFactory.getBadgeItemView. Each gift row gets two shared listeners made with this
 * adapter, one on the count text for claiming and one on the divider, which holds the gift id.
 * setItems supplies the list and refreshes the view, and setListener fills the package-visible
 * TabActionListener field.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.ImageInfoHolder;
import com.pelvavik.xiaoyu.model.GiftItem;

import java.util.ArrayList;

public class GameDetailTabOfGiftAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PositionedItem> items;
	/**
	 * Null until setListener is called; package-visible so classes in this package can reach it.
	 */
	TabActionListener listener;
	private View.OnClickListener clickListener = new GiftTabPositionClickListener(this);
	private View.OnClickListener followClickListener = new GiftTabClickListener(this);
	
	public GameDetailTabOfGiftAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	final public void setItems(ArrayList<PositionedItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	final public void setListener(TabActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getViewTypeCount() {
		// Matches the three position values, 0 to 2, that getView handles.
		return 3;
	}
	    
	@Override
	public int getCount() {
		// No list yet means zero rows.
		int count = ((items == null) ? 0 :
	 items.size());
	    return count;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of an item.
		return (position < ((items == null) ? 0 : items.size())) ? items.get(position).item : null; 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The wrapper's position field is the row kind; getView throws for any value other than 0,
		// 1 or 2.
		return items.get(position).position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = null;
		switch (getItemViewType(position)) {
		case 0:
			return ItemViewFactory.getFooterView(inflater, convertView);
		case 1:
			return ItemViewFactory.getHeaderView(inflater, convertView);
		case 2:
			GiftItem giftItem = (GiftItem) getItem(position);
			// convertView is handed to the factory, and the row it returns is used whether new or
			// reused.
			item = ItemViewFactory.getBadgeItemView(inflater, giftItem, convertView);
			// The badge row view from the factory carries an ImageInfoHolder in its tag.
			ImageInfoHolder holder = (ImageInfoHolder) item.getTag();
			// The claim listener is set only when isReceive is 1, and cleared otherwise, since a
			// recycled row may still have it.
			if (giftItem.isReceive == 1) {
				holder.countText.setOnClickListener(followClickListener);
			} else {
				holder.countText.setOnClickListener(null);
			}
			// The gift id goes on the divider so the shared listener can identify the tapped gift.
			holder.divider.setTag(Integer.valueOf(giftItem.id));
			holder.divider.setOnClickListener(clickListener);
		break;
		default:
			throw new RuntimeException(); 
		}
		return item;
	}
	
}
