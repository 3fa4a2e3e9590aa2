/*
 * Feeds a list of comment rows plus a footer from PositionedItem entries, using each entry's
 * position field as the view type. Comment rows inflate rank_star_grid_item_layout once per
 * recycled view and keep a RankStarViewHolder in its tag. Each bind fills the from field, the
 * formatted creation date, the content and the star rank from a Comment. No click listeners are
 * attached, and the PageMarker from setCommentListener is only stored.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.RankStarViewHolder;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.RankStarWidget;
import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

public class CommentDetailActivityAdapter extends BaseAdapter {
	private ArrayList<PositionedItem> items;
	private LayoutInflater inflater;
	/**
	 * Set by setCommentListener; getView never calls it.
	 */
	private PageMarker commentListener;

	public final void setItems(ArrayList<PositionedItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public CommentDetailActivityAdapter(Context context) {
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
		case 1: {
			Comment comment = (Comment) getItem(position);
			// Only a fresh view is inflated and wired; both paths then read the holder from the
			// tag, so one block of binding code serves either case.
			if (view == null) {
				view = inflater.inflate(R.layout.rank_star_grid_item_layout,
						null);
				RankStarViewHolder rankstarviewholder = new RankStarViewHolder();
				rankstarviewholder.titleText = (TextView) view
						.findViewById(R.id.textView1);
				rankstarviewholder.subtitleText = (TextView) view
						.findViewById(R.id.textView2);
				rankstarviewholder.countText = (TextView) view
						.findViewById(R.id.textView3);
				rankstarviewholder.rankStars = (RankStarWidget) view
						.findViewById(R.id.contentItem);
				view.setTag(rankstarviewholder);
			}
			RankStarViewHolder rankstarviewholder1 = (RankStarViewHolder) view
					.getTag();
			rankstarviewholder1.titleText.setText(comment.from);
			// create_time goes through Utils.getDateString before display.
			rankstarviewholder1.subtitleText.setText(Utils
					.getDateString(comment.create_time));
			rankstarviewholder1.countText.setText(comment.content);
			// The score is doubled before the cast, so half stars are kept: a score of 3.5 becomes
			// rank 7.
			rankstarviewholder1.rankStars.setRank((int) (comment.score * 2));
			return view;
		}
		}
		// Any type other than 0 or 1 ends here.
		throw new RuntimeException();
	}

	public final void setCommentListener(PageMarker callback) {
		this.commentListener = callback;
	}
}
