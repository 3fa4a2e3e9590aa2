/*
 * Binds the reward screen list from PositionedItem entries whose position field picks one of three
 * row types: 0 is a shared header, 1 is a total row with a button, and 2 is a payment record.
 * getView casts each payload to its model and reuses the holder found in a recycled view's tag.
 * The single button listener is built with this adapter. The button's Boolean tag records whether
 * the total reached the threshold.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.DetailTextHolder;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.MultiFieldHolder;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.model.ItemInfo;

import java.util.ArrayList;

public class RewardActivityAdapter extends BaseAdapter {

	public RewardActivityAdapter(Context context) {
		// Only the inflater is kept from the context.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 设置数据
	 * @param array
	 */
	public final void setItems(ArrayList<PositionedItem> array) {
		items = array;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getViewTypeCount() {
		// Types run from 0 to 2, which gives three slots.
		return 3;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		count += items == null ? 0 : items.size();
		return count;
	}

	@Override
	public Object getItem(int pos) {
		if(pos < (items == null ? 0 : items.size())) {
			PositionedItem item = items.get(pos);
			return item.item;
		}
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The stored position field is the row type, and values outside 0 to 2 reach the throw in
		// getView.
		return items.get(position).position;
	}
	
	/**
	 * 设置回调
	 * @param listener
	 */
	public final void setListener(RewardActivityCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retView = convertView;
		
		switch(getItemViewType(position))
		{
		case 1:
        {
        	// The type 1 payload is an Integer total that is unboxed below, so it must not be
        	// null.
        	Integer i = (Integer)getItem(position);
        	LayoutInflater flater = inflater;
        	int value = i;
        	View view = retView;
        	if(view == null) {
        		view = flater.inflate(R.layout.one_recommend_more, null);
        		
        		DetailTextHolder holder = new DetailTextHolder();
            	holder.value = (TextView)view.findViewById(R.id.subtext);
            	holder.key = (TextView)view.findViewById(R.id.count);
            	view.setTag(holder);
        	}
        	DetailTextHolder itemHolder = (DetailTextHolder)view.getTag();
        	// For example, a total of 80 shows 共80元 and tags the button true, while 49 tags it
        	// false and greys it.
        	itemHolder.key.setText("共" + value + "元");
        	// the button is only enabled from 50 upwards
        	if(value >= 50) {
	        	itemHolder.value.setTextColor(Color.WHITE);
	        	itemHolder.value.setBackgroundResource(R.drawable.bg_button_orange_radius);
	        	itemHolder.value.setTag(true);
        	} else {
	        	itemHolder.value.setBackgroundColor(Color.parseColor("#8c8c8c"));
	        	itemHolder.value.setTextColor(Color.WHITE);
	        	itemHolder.value.setTag(false);
        	}
        	
        	DetailTextHolder end = ((DetailTextHolder)view.getTag());
        	// The button listener is set on every bind, and the row's own click listener is
        	// cleared.
        	end.value.setOnClickListener(clickListener);
        	view.setOnClickListener(null);
        	//返回view
        	retView = view;
        }
        break;

		case 0:
			retView = ItemViewFactory.getHeaderView(inflater, retView);
			break;
		case 2:
		{
			LayoutInflater flater = inflater;
        	// The type 2 payload is an ItemInfo record.
        	ItemInfo info = (ItemInfo)getItem(position);
        	
        	View view = retView;
        	if(view == null) {
        		view = flater.inflate(R.layout.layout_payment_item, null);
        		
				MultiFieldHolder holder = new MultiFieldHolder();
				holder.title = (TextView)view.findViewById(R.id.journal_title);
				holder.subtitle = (TextView)view.findViewById(R.id.journal_desc);
				holder.time = (TextView)view.findViewById(R.id.count);
				holder.divider = (View)view.findViewById(R.id.space_top);
				holder.footer = (View)view.findViewById(R.id.space_bottom);
            	view.setTag(holder);
        	}
        	
        	MultiFieldHolder itemHolder = (MultiFieldHolder)view.getTag();
        	// The count gets a plus sign, the subtitle goes into the count view and the title into
        	// the description view.
        	itemHolder.title.setText("+"+info.count);
        	itemHolder.time.setText(info.subtitle);
        	itemHolder.subtitle.setText(info.title);
        	
        	// The id picks the spacers: 0 shows both, 1 hides the top one and 2 hides the bottom
        	// one. INVISIBLE still keeps their space.
        	if(info.id == 0) {
        		itemHolder.divider.setVisibility(View.VISIBLE);
        		itemHolder.footer.setVisibility(View.VISIBLE);
        	} else if(info.id == 1) {
        		itemHolder.divider.setVisibility(View.INVISIBLE);
        		itemHolder.footer.setVisibility(View.VISIBLE);
        	} else if(info.id == 2) {
        		itemHolder.divider.setVisibility(View.VISIBLE);
        		itemHolder.footer.setVisibility(View.INVISIBLE);
        	}
        	view.setOnClickListener(null);
        	
        	//返回view
        	retView = view;
		}
		break;
		default:
			throw new RuntimeException();
		}
		
		return retView;
		
	}
	
	/**
	 * One listener is shared by every total row and built with this adapter, so it can reach the
	 * callback set by setListener.
	 */
	private View.OnClickListener clickListener = new RewardActivityToggleClickListener(this);
	
	private ArrayList<PositionedItem> items;
	
	/**
	 * @component LayoutInflater
	 */
	private LayoutInflater inflater;
	
	/**
	 * @component 回调接口
	 */
	RewardActivityCallback listener;
	
}
