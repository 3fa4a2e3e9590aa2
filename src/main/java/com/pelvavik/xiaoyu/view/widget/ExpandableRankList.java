/*
 * Shows a list of SubLanmu entries as a grid of three-column rows with a selection highlight. The
 * grid is either collapsed to the one row holding the selected entry or expanded to every row.
 * setData, setSelIndex and setExpand each store state and then call refresh, which removes every
 * child and rebuilds the rows through buildRow from the shared fields items, selIndex and
 * expanded. Clicking an entry collapses the grid, selects it and reports its id to the
 * RankListListener, while clicking the arrow cell toggles between the two modes.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.type.RankListListener;
import com.pelvavik.xiaoyu.model.SubLanmu;

import java.util.ArrayList;

public class ExpandableRankList extends LinearLayout {

	ArrayList<SubLanmu> items;
	RankListListener callBack;
	boolean expanded;
	/**
	 * Index into items of the highlighted entry; it also decides which row the collapsed grid
	 * shows.
	 */
	private int selIndex;
	private View.OnClickListener expandClickListener;
	private View.OnClickListener itemClickListener;
	
	public ExpandableRankList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		
		selIndex = 0;
		items = new ArrayList<SubLanmu>();
		
		setOrientation(LinearLayout.VERTICAL);
		
		// 最大化
		expandClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arrow only toggles and rebuilds; buildRow makes it clickable only when there
				// are more than three entries.
				expanded = !expanded;
				refresh();
			}
		};
		
		// Each entry's TextView carries its absolute index in items as an Integer tag, set in
		// buildRow as line * 3 + column. The click collapses the grid before selecting, so the
		// rebuild shows just the newly selected row.
		itemClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null) {
					int index = 0;
					if (tag instanceof Integer) {
						index = (Integer)tag;
						expanded = false;
						setSelIndex(index);
						if (callBack != null)
							callBack.onRankSelected(items.get(index).id);
					}
					refresh();
				}
			}
		};
	}

	public ExpandableRankList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandableRankList(Context context) {
		this(context, null, 0);
	}
	
	/**
	 * Copies the entries into the widget's own list, so later changes to the caller's list are not
	 * seen until setData runs again; selIndex is left as it was.
	 */
	public void setData(ArrayList<SubLanmu> data) {
		items.clear();
		items.addAll(data);
		refresh();
	}

	/**
	 * Builds the row numbered line from three equal-weight columns for entries line*3 to line*3+2,
	 * plus a square arrow cell whose sides are rank_cell_height. Columns past the end of items
	 * stay empty, so a short last row keeps the same column widths.
	 */
	private void buildRow(int line) {
		int selColor = Color.parseColor("#fe6229");		// 选中颜色
		int normalColor = Color.parseColor("#8e8e8e");
		int count = items.size();
		// Total row count, used to find the last row; for example, 7 entries give ceil(7/3.0) = 3
		// rows, numbered 0 to 2.
		double linenum = Math.ceil(count / 3.0d);
		// 行
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		// 列
		LinearLayout column1 = new LinearLayout(getContext());
		LinearLayout column2 = new LinearLayout(getContext());
		LinearLayout column3 = new LinearLayout(getContext());
		column1.setOrientation(LinearLayout.VERTICAL);
		column2.setOrientation(LinearLayout.VERTICAL);
		column3.setOrientation(LinearLayout.VERTICAL);
		
		// 列表项
		TextView iTextView1 = new TextView(getContext());
		TextView iTextView2 = new TextView(getContext());
		TextView iTextView3 = new TextView(getContext());
		iTextView1.setTextSize(16);
		iTextView2.setTextSize(16);
		iTextView3.setTextSize(16);
		
		// 最大化图标
		ImageView maxiImageView = new ImageView(getContext());
		maxiImageView.setScaleType(ImageView.ScaleType.CENTER);
		
		iTextView1.setGravity(Gravity.CENTER);
		iTextView2.setGravity(Gravity.CENTER);
		iTextView3.setGravity(Gravity.CENTER);
		
		iTextView1.setTag(line * 3);
		iTextView2.setTag(line * 3 + 1);
		iTextView3.setTag(line * 3 + 2);
		
		LayoutParams layoutParams;
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.rank_cell_height));
		
		if (line * 3 < count) {
			if (line * 3 == selIndex)
				iTextView1.setTextColor(selColor);
			else
				iTextView1.setTextColor(normalColor);
			iTextView1.setText(items.get(line * 3).name);
			iTextView1.setVisibility(View.VISIBLE);
			iTextView1.setClickable(true);
			iTextView1.setOnClickListener(itemClickListener);
			column1.addView(iTextView1, layoutParams);
			// The negative top margin, equal to the bar's own height, pulls the orange bar up over
			// the bottom edge of the text cell instead of adding height below it.
			if (line * 3 == selIndex) {
				View sel  = new View(getContext());
				sel.setBackgroundColor(Color.parseColor("#fe6229"));
				LayoutParams lineParams = new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.rank_cell_height_line));
				lineParams.setMargins(50, -getResources().getDimensionPixelSize(R.dimen.rank_cell_height_line), 50, 0);
				column1.addView(sel, lineParams);
			}
		} else {
			// This TextView is not added to column1, so the column stays empty but still takes its
			// weighted third of the row.
			iTextView1.setVisibility(View.INVISIBLE);
			iTextView1.setClickable(false);
		}
		
		if (line * 3 + 1 < count) {
			if (line * 3 + 1 == selIndex)
				iTextView2.setTextColor(selColor);
			else
				iTextView2.setTextColor(normalColor);
			iTextView2.setText(items.get(line * 3 + 1).name);
			iTextView2.setVisibility(View.VISIBLE);
			iTextView2.setClickable(true);
			iTextView2.setOnClickListener(itemClickListener);
			column2.addView(iTextView2, layoutParams);
			if (line * 3 + 1 == selIndex) {
				View sel  = new View(getContext());
				sel.setBackgroundColor(Color.parseColor("#fe6229"));
				LayoutParams lineParams = new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.rank_cell_height_line));
				lineParams.setMargins(50, -getResources().getDimensionPixelSize(R.dimen.rank_cell_height_line), 50, 0);
				column2.addView(sel, lineParams);
			}
		} else {
			iTextView2.setVisibility(View.INVISIBLE);
			iTextView2.setClickable(false);
		}
		
		if (line * 3 + 2 < count) {
			if (line * 3 + 2 == selIndex)
				iTextView3.setTextColor(selColor);
			else
				iTextView3.setTextColor(normalColor);
			iTextView3.setText(items.get(line * 3 + 2).name);
			iTextView3.setVisibility(View.VISIBLE);
			iTextView3.setClickable(true);
			iTextView3.setOnClickListener(itemClickListener);
			column3.addView(iTextView3, layoutParams);
			if (line * 3 + 2 == selIndex) {
				View sel  = new View(getContext());
				sel.setBackgroundColor(Color.parseColor("#fe6229"));
				LayoutParams lineParams = new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.rank_cell_height_line));
				lineParams.setMargins(50, -getResources().getDimensionPixelSize(R.dimen.rank_cell_height_line), 50, 0);
				column3.addView(sel, lineParams);
			}
		} else {
			iTextView3.setVisibility(View.INVISIBLE);
			iTextView3.setClickable(false);
		}
		
		// When collapsed with more than three entries, the single shown row gets the down arrow.
		if (!expanded && count > 3) {
			maxiImageView.setImageResource(R.drawable.dropdown_normal);
			maxiImageView.setClickable(true);
			maxiImageView.setOnClickListener(expandClickListener);
			maxiImageView.setVisibility(View.VISIBLE);
		} else if (line == (int)linenum - 1 && expanded && count > 3) {
			maxiImageView.setImageResource(R.drawable.dropup_normal);
			maxiImageView.setClickable(true);
			maxiImageView.setOnClickListener(expandClickListener);
			maxiImageView.setVisibility(View.VISIBLE);
			
		} else {
			maxiImageView.setClickable(false);
			maxiImageView.setBackgroundColor(Color.WHITE);
			maxiImageView.setImageResource(R.drawable.maximize_deactive);
			maxiImageView.setVisibility(View.INVISIBLE);
		}
		
		// 将四个显示视图添加到行中
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.rank_cell_height), 1);
		row.addView(column1, layoutParams);
		row.addView(column2, layoutParams);
		row.addView(column3, layoutParams);
		layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.rank_cell_height), getResources().getDimensionPixelSize(R.dimen.rank_cell_height));
		row.addView(maxiImageView, layoutParams);
		
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		addView(row, layoutParams);
	}

	/**
	 * When collapsed, both branches come to selIndex / 3: selIndex 3 gives ceil(1.0) = 1 and
	 * selIndex 4 gives ceil(1.33) - 1 = 1, so entries 3 to 5 are shown. When expanded, it builds
	 * ceil(size / 3) rows, so an empty list builds none, while the collapsed mode still builds one
	 * empty row.
	 */
	final void refresh() {
		removeAllViews();
		if (!expanded) {
			int row = 0;
			if (selIndex > 0)
				if (selIndex % 3 == 0)
					row = (int) Math.ceil(selIndex / 3.0);
				else
					row = (int) Math.ceil(selIndex / 3.0) - 1;
			buildRow(row);
		} else {
			int rowCount = (int) Math.ceil(items.size() / 3.0d);
			for (int row = 0; row < rowCount; row++) {
				buildRow(row);
			}
		}
	}

	public void setCallBack(RankListListener callBack) {
		this.callBack = callBack;
	}

	public void setExpand(boolean expanded) {
		this.expanded = expanded;
		refresh();
	}

	/**
	 * Moves the highlight and rebuilds without calling the callback; only an item click reports a
	 * selection.
	 */
	public void setSelIndex(int selIndex) {
		this.selIndex = selIndex;
		refresh();
	}
}
