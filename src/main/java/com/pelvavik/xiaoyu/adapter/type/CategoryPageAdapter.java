/*
 * Feeds a list where each row shows up to two categories side by side, taken from a
 * LegameCategoryPair, plus a footer type from ItemViewFactory. getView inflates category_page_item
 * once per recycled row and keeps a SectionViewHolder in its tag. For each half it sets the name,
 * icon and tag, or hides that half when its category is null. Both halves share one click listener
 * built with this adapter, and the category object tagged on each half identifies it.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.SectionViewHolder;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.model.LegameCategoryPair;

import java.util.ArrayList;

public class CategoryPageAdapter extends BaseAdapter {
	private ArrayList<PositionedItem> items;
	private LayoutInflater inflater;
	CategoryPageCallback pageListener;

	private View.OnClickListener clickListener = new CategoryPageClickListener(this);
	
	public final void setItems(ArrayList<PositionedItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public CategoryPageAdapter(Context context) {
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
		return items.get(position).position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		int i = getItemViewType(position);
		switch (i) {
		case 0:
			return ItemViewFactory.getFooterView(inflater, view);
		case 1:
		{
			LegameCategoryPair legameCategoryPair = (LegameCategoryPair) getItem(position);
			SectionViewHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.category_page_item, null);
				holder = new SectionViewHolder();
				// The holder's container, titleText and icon fields hold the left half; divider,
				// countText and arrowIcon hold the right half's panel, name and icon.
				holder.container = view.findViewById(R.id.category_item_left);
				holder.titleText = (TextView) view.findViewById(R.id.category_item_left_name);
				holder.icon = (ImageView) view.findViewById(R.id.category_item_left_icon);
				holder.divider = view.findViewById(R.id.category_item_right);
				holder.countText = (TextView) view.findViewById(R.id.category_item_right_name);
				holder.arrowIcon = (ImageView) view.findViewById(R.id.category_item_right_icon);
				view.setTag(holder);
			} else {
				holder = (SectionViewHolder) view.getTag();
			}
			if (legameCategoryPair.first != null) {
				holder.titleText.setText(legameCategoryPair.first.name);
				holder.container.setVisibility(View.VISIBLE);
				holder.container.setTag(legameCategoryPair.first);
				// Only URLs starting with http go to BitmapLoader, which also receives icon5;
				// anything else shows icon5 directly. iconUrl must not be null here.
				if (legameCategoryPair.first.iconUrl.startsWith("http")) {
					BitmapLoader.getInstance().loadImage(legameCategoryPair.first.iconUrl, holder.icon, R.drawable.icon5);
				} else {
					holder.icon.setImageResource(R.drawable.icon5);
				}
			}
			else
			{
				// INVISIBLE rather than GONE keeps the empty half's space in the layout.
				holder.container.setVisibility(View.INVISIBLE);
			}
			// Example: a pair with first set and second null shows the left half and hides the
			// right one.
			if (legameCategoryPair.second != null) {
				holder.countText.setText(legameCategoryPair.second.name);
				holder.divider.setVisibility(View.VISIBLE);
				// The right panel's tag is the second category, for the shared listener.
				holder.divider.setTag(legameCategoryPair.second);
				
				if (legameCategoryPair.second.iconUrl.startsWith("http")) {
					BitmapLoader.getInstance().loadImage(legameCategoryPair.second.iconUrl, holder.arrowIcon, R.drawable.icon5);
				} else {
					holder.arrowIcon.setImageResource(R.drawable.icon5);
				}
			}
			else
			{
				holder.divider.setVisibility(View.INVISIBLE);
			}
			// Reads back the same holder bound above, so both the new and the recycled paths then
			// get the shared listener.
			holder = (SectionViewHolder) view.getTag();
			holder.container.setOnClickListener(clickListener);
			holder.divider.setOnClickListener(clickListener);
			return view;
		}
		}
		// Any type other than 0 or 1 ends here.
		throw new RuntimeException();
	}

	public final void setPageListener(CategoryPageCallback callback) {
		this.pageListener = callback;
	}
}
