/*
 * Feeds a list widget with app rows built from AppInfo entries wrapped in PositionedItem. setItems
 * swaps the backing list and asks the list to redraw. getView reads each entry's view type,
 * inflates app_list_item once per recycled row and keeps an IconTextHolder in its tag. Every row's
 * add view (subtitleText) shares one click listener built with this adapter. Only view type 0
 * exists.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.IconTextHolder;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.model.AppInfo;
import com.pelvavik.xiaoyu.utils.Utils;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
	/**
	 * Backing list, held by reference. getCount and getItem treat null as empty.
	 */
	private ArrayList<PositionedItem> items;
	private LayoutInflater inflater;
	AppListListener itemListener;
	/**
	 * Created once per adapter and shared by every row, so per-row state must live in view tags
	 * rather than in the listener.
	 */
	private View.OnClickListener clickListener = new AppListAddClickListener(this);

	public AppListAdapter(Context context) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void setItems(ArrayList<PositionedItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 1;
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
		// A position at or past the end, or any position when there is no list, returns null
		// instead of throwing; for example, position 5 with 3 entries gives null.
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
		// The entry's position field serves as the view type, not as an index, and must lie in 0
		// to getViewTypeCount() minus one. There is no null check here, so callers must stay below
		// getCount().
		return items.get(position).position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case 0: {
			AppInfo item = (AppInfo) getItem(position);
			IconTextHolder holder;
			// Only a fresh row is inflated and looked up; a recycled row gets its holder back from
			// the tag.
			if (convertView == null) {
				holder = new IconTextHolder();
				convertView = inflater.inflate(R.layout.app_list_item, null);
				holder.iconImage = (ImageView) convertView
						.findViewById(R.id.app_list_item_icon);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.app_list_item_name);
				holder.subtitleText = (TextView) convertView
						.findViewById(R.id.app_list_item_add);
				convertView.setTag(holder);
			} else {
				holder = (IconTextHolder) convertView.getTag();
			}
			holder.titleText.setText(item.label);
			holder.iconImage.setImageBitmap(Utils.drawableToBitmap(item.icon));
			// The click listener reads the AppInfo back from this tag, so the tag must be reset on
			// every bind, and so must the button the listener marked as added.
			holder.subtitleText.setTag(item);
			holder.subtitleText.setBackgroundResource(R.drawable.down_button);
			holder.subtitleText.setTextColor(Color.WHITE);
			holder.subtitleText.setText("添加");
			((IconTextHolder) convertView.getTag()).subtitleText
					.setOnClickListener(clickListener);
			return convertView;
		}
		default:
			throw new RuntimeException();
		}
	}

	public final void setItemListener(AppListListener itemListener) {
		this.itemListener = itemListener;
	}
}
