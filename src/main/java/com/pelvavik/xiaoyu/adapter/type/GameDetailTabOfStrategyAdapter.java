/*
 * Feeds the strategy tab's list from PositionedItem wrappers; the wrapper's position field selects
 * a footer (0) or header (1) from ItemViewFactory, or an ArticleItem row (2). Article rows show a
 * type label colored by type, plus title and summary, and hold their views in an
 * ItemWithLabelsHolder kept in the row's tag. A single StrategyTabClickListener built with this
 * adapter takes taps on each row's root, whose tag holds the article id. setItems swaps the list
 * and refreshes the view, and setListener stores the StrategyTabListener in a package-visible
 * field.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.ItemWithLabelsHolder;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.model.ArticleItem;

import java.util.ArrayList;

public class GameDetailTabOfStrategyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PositionedItem> items;
	/**
	 * Stays null until setListener is called; package-visible so classes in this package can reach
	 * it.
	 */
	StrategyTabListener listener;
	/**
	 * One listener for all rows; it can only distinguish them by the id in the root view's tag.
	 */
	private View.OnClickListener clickListener = new StrategyTabClickListener(this);
	
	public GameDetailTabOfStrategyAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	final public void setItems(ArrayList<PositionedItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	final public void setListener(StrategyTabListener listener) {
		this.listener = listener;
	}
	@Override
	public int getViewTypeCount() {
		// Must match the three row kinds, 0 to 2, that getView switches on.
		return 3;
	}
	    
	@Override
	public int getCount() {
		// With no list set yet the count is zero.
		int count = ((items == null) ? 0 :
	 items.size());
	    return count;
	}

	@Override
	public Object getItem(int position) {
		// An index at or past the end returns null rather than an item.
		return (position < ((items == null) ? 0 : items.size())) ? items.get(position).item : null; 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Returns the wrapper's stored row kind; getView throws for anything but 0, 1 or 2.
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
			ArticleItem strategyItem = (ArticleItem) getItem(position);
			ItemWithLabelsHolder itemWithLabelsHolder;
			// Recycled rows come only from the same kind, so the tag cast to ItemWithLabelsHolder
			// holds.
			if (convertView == null) {
				item = inflater.inflate(R.layout.game_detail_strategy_item, null);
				itemWithLabelsHolder = new ItemWithLabelsHolder();
				itemWithLabelsHolder.root = item.findViewById(R.id.strategy_item_root);
				itemWithLabelsHolder.info = (TextView) item.findViewById(R.id.strategy_item_type);
				itemWithLabelsHolder.title = (TextView) item.findViewById(R.id.strategy_item_title);
				itemWithLabelsHolder.subtitle = (TextView) item.findViewById(R.id.strategy_item_summary);
				item.setTag(itemWithLabelsHolder);
			} else {
				item = convertView;
				itemWithLabelsHolder = (ItemWithLabelsHolder) item.getTag();
			}
			// the type label's background color depends on the article type
			if (strategyItem.type == 0) {
				itemWithLabelsHolder.info.setBackgroundColor(Color.parseColor("#1cbf6c"));
			} else if (strategyItem.type == 1) {
				itemWithLabelsHolder.info.setBackgroundColor(Color.parseColor("#fe8800"));
			} else if (strategyItem.type == 2) {
				itemWithLabelsHolder.info.setBackgroundColor(Color.parseColor("#4da6e2"));
			} else if (strategyItem.type == 3) {
				itemWithLabelsHolder.info.setBackgroundColor(Color.parseColor("#8089d8"));
			}
			// The type name is set as it is, with no empty check, unlike title and summary.
			itemWithLabelsHolder.info.setText(strategyItem.typeName);
			// Empty title or summary clears the recycled row's earlier text.
			if (!TextUtils.isEmpty(strategyItem.title)) {
				itemWithLabelsHolder.title.setText(strategyItem.title);
			} else {
				itemWithLabelsHolder.title.setText("");
			}
			if (!TextUtils.isEmpty(strategyItem.summary)) {
				itemWithLabelsHolder.subtitle.setText(strategyItem.summary);
			} else {
				itemWithLabelsHolder.subtitle.setText("");
			}
			// Rewritten on every bind so a reused row carries this article's id, not the last
			// one's.
			itemWithLabelsHolder.root.setTag(Integer.valueOf(strategyItem.id));
			itemWithLabelsHolder.root.setOnClickListener(clickListener);
		break;
		default:
			// Only a position value outside 0 to 2 gets here.
			throw new RuntimeException(); 
		}
		return item;
	}
	
}
