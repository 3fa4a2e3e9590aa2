/*
 * Feeds the news tab's list from PositionedItem wrappers whose position field picks the row kind:
 * 0 is a footer and 1 a header from ItemViewFactory, and 2 is an ArticleItem row with a colored
 * type label, title and summary. Article rows keep a MultiTextHolder in the view's tag, so a
 * recycled row skips the findViewById lookups. Taps on a row's root go to one NewsTabClickListener
 * built with this adapter, and the article id is left in the root's tag for it. setListener stores
 * the NewsTabListener, and setItems must supply the list before rows appear.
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
import com.pelvavik.xiaoyu.adapter.MultiTextHolder;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.model.ArticleItem;

import java.util.ArrayList;

public class GameDetailTabOfNewsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PositionedItem> items;
	/**
	 * Null until setListener is called; package-visible so classes in this package can read it.
	 */
	NewsTabListener listener;
	/**
	 * Shared by every article row; the id in each root's tag is the only thing that tells taps
	 * apart.
	 */
	private View.OnClickListener clickListener = new NewsTabClickListener(this);
	
	public GameDetailTabOfNewsAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	final public void setItems(ArrayList<PositionedItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	final public void setListener(NewsTabListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getViewTypeCount() {
		// Covers the position values 0 to 2 handled in getView.
		return 3;
	}
	    
	@Override
	public int getCount() {
		int count = ((items == null) ? 0 :
	 items.size());
	    // A null list counts as empty.
	    return count;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null.
		return (position < ((items == null) ? 0 : items.size())) ? items.get(position).item : null; 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The stored position field is the row kind; values outside 0 to 2 make getView throw.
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
			ArticleItem newsItem = (ArticleItem) getItem(position);
			MultiTextHolder textstatusHolder;
			// A recycled convertView comes from a row of the same kind, so its tag is a
			// MultiTextHolder.
			if (convertView == null) {
				item = inflater.inflate(R.layout.game_detail_news_item, null);
				textstatusHolder = new MultiTextHolder();
				textstatusHolder.container = item.findViewById(R.id.news_item_root);
				textstatusHolder.typeText = (TextView) item.findViewById(R.id.news_item_type);
				textstatusHolder.titleText = (TextView) item.findViewById(R.id.news_item_title);
				textstatusHolder.summaryText = (TextView) item.findViewById(R.id.news_item_summary);
				item.setTag(textstatusHolder);
			} else {
				item = convertView;
				textstatusHolder = (MultiTextHolder) item.getTag();
			}
			// the type label's background color depends on the article type
			if (newsItem.type == 0) {
				textstatusHolder.typeText.setBackgroundColor(Color.parseColor("#1cbf6c"));
			} else if (newsItem.type == 1) {
				textstatusHolder.typeText.setBackgroundColor(Color.parseColor("#fe8800"));
			} else if (newsItem.type == 2) {
				textstatusHolder.typeText.setBackgroundColor(Color.parseColor("#4da6e2"));
			} else if (newsItem.type == 3) {
				textstatusHolder.typeText.setBackgroundColor(Color.parseColor("#8089d8"));
			}
			// Unlike title and summary, the type name is set without an empty check.
			textstatusHolder.typeText.setText(newsItem.typeName);
			// Empty title or summary clears the recycled row's earlier text.
			if (!TextUtils.isEmpty(newsItem.title)) {
				textstatusHolder.titleText.setText(newsItem.title);
			} else {
				textstatusHolder.titleText.setText("");
			}
			if (!TextUtils.isEmpty(newsItem.summary)) {
				textstatusHolder.summaryText.setText(newsItem.summary);
			} else {
				textstatusHolder.summaryText.setText("");
			}
			// The id is rewritten on every bind, so a recycled row never keeps the previous
			// article's id.
			textstatusHolder.container.setTag(Integer.valueOf(newsItem.id));
			textstatusHolder.container.setOnClickListener(clickListener);
		break;
		default:
			// Reached only by a position value outside 0 to 2.
			throw new RuntimeException(); 
		}
		return item;
	}
	
}
