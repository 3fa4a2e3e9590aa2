/*
 * Binds a mixed recommendation list in which each PositionedItem pairs a payload with a row type
 * from 0 to 13. getItemViewType returns that type, and getView casts getItem's payload to the
 * matching model before it builds or reuses the row view. Most rows keep a holder in the view tag,
 * while the banner row keeps its pager adapter there instead. Click targets get their payload (a
 * model object, an id or a title string) as a view tag. They share eight listeners, each built
 * with this adapter so it can reach the callback set by setListener.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.BookRowHolder;
import com.pelvavik.xiaoyu.adapter.GameItemHolder;
import com.pelvavik.xiaoyu.adapter.ImageTextHolder;
import com.pelvavik.xiaoyu.adapter.ItemRootHolder;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.LimitedPagerAdapter;
import com.pelvavik.xiaoyu.adapter.LoopPagerAdapter;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.TextPairHolder;
import com.pelvavik.xiaoyu.adapter.TextViewsHolder;
import com.pelvavik.xiaoyu.adapter.ThreeBannerHolder;
import com.pelvavik.xiaoyu.adapter.ThreeGameRowHolder;
import com.pelvavik.xiaoyu.adapter.TwoTextHolder;
import com.pelvavik.xiaoyu.adapter.ViewTextViewHolder;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.model.Banner;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.SubLanmuPair;
import com.pelvavik.xiaoyu.model.ThreeGameSlots;
import com.pelvavik.xiaoyu.view.widget.AutoScrollViewPager;
import com.pelvavik.xiaoyu.view.widget.CirclePageIndicator;

import java.util.ArrayList;

public class RecommendPageAdapter extends BaseAdapter {

	/**
	 * Keeps the context and fetches the system layout inflater once, so every row inflation in
	 * getView reuses it.
	 */
	public RecommendPageAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 设置数据
	 * @param array
	 */
	public final void setItems(ArrayList<PositionedItem> array) {
		// Stores the caller's list reference, not a copy, so later edits to that list show only
		// after another notify.
		items = array;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getViewTypeCount() {
		// Must be larger than every type value getItemViewType can return; types run from 0 to 13,
		// which gives 14 slots.
		return 14;
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		int count = 0;
		count += items == null ? 0 : items.size();
		return count;
	}

	@Override
	public Object getItem(int pos) {
		// A position past the end gives null rather than an exception.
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
		// The row type is the stored item's position field, not something derived from the
		// payload. Rows are only asked for below getCount, so items is set when this runs.
		return items.get(position).position;
	}
	
	/**
	 * 设置回调
	 * @param listener
	 */
	public final void setListener(RecommendPageCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list view hands back a convertView from the same type's pool, so each case may reuse
		// it as its own layout.
		View retView = convertView;
		
		switch(getItemViewType(position))
		{
		case 0:
			retView = ItemViewFactory.getHeaderView(inflater, retView);
			break;
		
		case 7:
			retView = ItemViewFactory.getFooterView(inflater, retView);
			break;
		
		case 1:
			{
				// Type 1 is a section title row, and its payload is the title string.
				String str = (String)getItem(position);
				LayoutInflater flater = inflater;
				View view = retView;
	        	if(view == null) {
	        		view = flater.inflate(R.layout.section_item_two, null);

					ViewTextViewHolder holder = new ViewTextViewHolder();
					holder.root = (View)view.findViewById(R.id.panel_title);
					holder.divider = (View)view.findViewById(R.id.panel_more);
					holder.label = (TextView)view.findViewById(R.id.text_a);
	        		view.setTag(holder);
	        	}
	        	ViewTextViewHolder textViewHolder = ((ViewTextViewHolder)view.getTag());
	        	// If the string is empty or null, the label is cleared, so a recycled view does
	        	// not keep the previous row's title.
	        	if(!TextUtils.isEmpty(str))
	        		textViewHolder.label.setText(str);
	        	else
	        		textViewHolder.label.setText("");
	        	ViewTextViewHolder tag = ((ViewTextViewHolder)view.getTag());
	        	// The title panel and the more panel both carry the title string as their tag, so
	        	// their two listeners can tell which section was tapped.
	        	tag.root.setOnClickListener(headerClickListener);
	        	tag.divider.setOnClickListener(moreClickListener);
	        	tag.divider.setTag(str);
	        	tag.root.setTag(str);
				
				retView = view;
	        }
			break;
		
		case 3:
			{
				// The type 3 payload is the banner pager adapter itself.
				LoopPagerAdapter pagerAdapter = (LoopPagerAdapter)getItem(position);
				View view = retView;
				LayoutInflater flater = inflater;
				// The pager adapter, auto-scroll and indicator are only wired when the view is
				// inflated. A recycled banner view whose tag holds a different adapter is
				// replaced by a new one wired to this row's adapter.
				if(view == null || view.getTag() != pagerAdapter) {
					view = flater.inflate(R.layout.item_recommend_banner, null);
					AutoScrollViewPager pager = (AutoScrollViewPager)view.findViewById(R.id.banner_pager);
					CirclePageIndicator indicator = (CirclePageIndicator)view.findViewById(R.id.banner_indicator);
					// The wrapper pages without end; the start page below is aligned to the real count.
					pager.setAdapter(new LimitedPagerAdapter(pagerAdapter));
					// 1073741823 is Integer.MAX_VALUE / 2, and subtracting the remainder makes the
					// start a multiple of the count. For example, with 5 pages 1073741823 % 5 = 3,
					// so the start is 1073741820. With one page or none, the start is just the
					// count.
					pager.startAutoScroll();
					// start from the middle of the looping range, aligned to the first page
					if(pagerAdapter.getCount() > 1)
						pager.setCurrentItem(1073741823 - 1073741823 % pagerAdapter.getCount());
					else
						pager.setCurrentItem(pagerAdapter.getCount());
					// The indicator takes its page color and radius from resources and is drawn
					// with no stroke.
					int color = view.getResources().getColor(R.color.indicator_page);
					int radius = view.getResources().getDimensionPixelSize(R.dimen.indicator_radius);
					indicator.setViewPager(pager);
					indicator.setStrokeWidth(0.0f);
					indicator.setRadius(radius);
					indicator.setPageColor(color);
				}
				// The tag is set on every bind, so the identity check above matches the next time
				// this view is recycled for the same banner data.
				view.setTag(pagerAdapter);
				retView = view;
			}
			break;
		case 2:
			{
				// Type 2 is a single ranked game row built by the factory, and the factory's view
				// carries a GameItemHolder in its tag.
				GameInfo info = (GameInfo)getItem(position);
				final GameInfo i = info;
				View view = ItemViewFactory.getRankItemView(inflater, info, retView);
				GameItemHolder holder = (GameItemHolder)view.getTag();
				// The download button carries the whole GameInfo for itemClickListener. The panel
				// carries only the id, which favoriteClickListener unboxes to an int, so the id
				// must not be null.
				holder.downButton.setTag(i);
				holder.downButton.setOnClickListener(itemClickListener);
				holder.panelB.setTag(i.id);
				holder.panelB.setOnClickListener(favoriteClickListener);
				retView = view;
			}
			break;
		case 4:
			{
				ExtraInfo info = (ExtraInfo)getItem(position);
				// For type 4, the value text view carries the ExtraInfo for detailClickListener.
				View view = ItemViewFactory.getSectionView(inflater, info, retView);
				TextPairHolder holder = (TextPairHolder)view.getTag();
				holder.value.setTag(info);
				holder.value.setOnClickListener(detailClickListener);
				retView = view;
			}
			break;
		case 5:
			{
				@SuppressWarnings("unchecked")
				ArrayList<GameInfo> bookList = ((ArrayList<GameInfo>)getItem(position));
				// The type 5 payload is a list of games shown three to a row.
				View view = ItemViewFactory.getThreeBookListView(inflater, bookList, retView);
				ThreeGameRowHolder holder = (ThreeGameRowHolder)view.getTag();
				// Click targets are only bound when there are at least three books. With fewer,
				// getThreeBookListView has cleared their tags, so a recycled view opens no book of the
				// earlier row.
				if(bookList.size() >= 3) {
					holder.slot0Download.setTag(bookList.get(0));
					holder.slot0Download.setOnClickListener(itemClickListener);
					holder.slot1Download.setTag(bookList.get(1));
					holder.slot1Download.setOnClickListener(itemClickListener);
					holder.slot2Download.setTag(bookList.get(2));
					holder.slot2Download.setOnClickListener(itemClickListener);
					
					// The dividers carry only the game id, unlike the download buttons, which
					// carry the whole GameInfo.
					holder.slot0Divider.setTag(bookList.get(0).id);
					holder.slot0Divider.setOnClickListener(priceClickListener);
					holder.slot1Divider.setTag(bookList.get(1).id);
					holder.slot1Divider.setOnClickListener(priceClickListener);
					holder.slot2Divider.setTag(bookList.get(2).id);
					holder.slot2Divider.setOnClickListener(priceClickListener);
				}
				retView = view;
			}
			break;
		case 6:
			{
				SubLanmuPair pair = (SubLanmuPair)getItem(position);
				// For type 6, the card listener is reattached on every bind, and this method sets
				// no tags on these views.
				View view = ItemViewFactory.getTwoItemView(inflater, pair, retView);
				TwoTextHolder holder = (TwoTextHolder)view.getTag();
				holder.title.setOnClickListener(cardClickListener);
				holder.subtitle.setOnClickListener(cardClickListener);
				retView = view;
			}
			break;
		// Type 8 is a spacer like the footer.
		case 8:
			retView = ItemViewFactory.getFooterView(inflater, retView);
			break;
		case 9:
			{
				// Type 9 shows two items side by side, each with an image, a name and an id.
				SubLanmuPair pair = (SubLanmuPair)getItem(position);
				View view = retView;
				LayoutInflater flater = inflater;
				if(view == null) {
					// Holder fields are found once, at inflation, and later binds only refill
					// them.
					view = flater.inflate(R.layout.item_two_recommend_big_pics, null);
					ImageTextHolder holder = new ImageTextHolder();
					holder.iconLeft = (ImageView)view.findViewById(R.id.avatar_a);
					holder.iconRight = (ImageView)view.findViewById(R.id.avatar_right);
					holder.title = (TextView)view.findViewById(R.id.title_a);
					holder.subtitle = (TextView)view.findViewById(R.id.title_right);
					holder.time = (TextView)view.findViewById(R.id.time_a);
					holder.count = (TextView)view.findViewById(R.id.time_b);
					view.setTag(holder);
				}
				//setView
				if(pair.first.frontImageUrl != null)
					BitmapLoader.getInstance().loadImage(pair.first.frontImageUrl, ((ImageTextHolder)(view.getTag())).iconLeft);
				if(pair.second.frontImageUrl != null)
					BitmapLoader.getInstance().loadImage(pair.second.frontImageUrl, ((ImageTextHolder)(view.getTag())).iconRight);
				
				((ImageTextHolder)(view.getTag())).iconLeft.setTag(pair.first.id);
				((ImageTextHolder)(view.getTag())).iconRight.setTag(pair.second.id);
				((ImageTextHolder)(view.getTag())).title.setText(pair.first.name);
				((ImageTextHolder)(view.getTag())).time.setText(pair.second.name);
				
				// Each icon's tag holds its own item's id, so the one shared card listener can
				// tell the two cards apart.
				ImageTextHolder tag = (ImageTextHolder)view.getTag();
				tag.iconLeft.setOnClickListener(cardClickListener);
				tag.iconRight.setOnClickListener(cardClickListener);
				retView = view;
			}
			break;
		case 10:
			{
				@SuppressWarnings("unchecked")
				ArrayList<Banner> banners = (ArrayList<Banner>)getItem(position);
				View view = retView;
				LayoutInflater flater = inflater;
				if(view == null) {
					view = flater.inflate(R.layout.item_two_recommend_small_pics, null);
					
					ThreeBannerHolder holder = new ThreeBannerHolder();
					holder.firstRoot = (View)view.findViewById(R.id.panel_a);
					holder.firstIcon = (ImageView)view.findViewById(R.id.avatar_a);
					holder.firstTagName = (TextView)view.findViewById(R.id.sub_title_a);
					holder.firstGameName = (TextView)view.findViewById(R.id.title_a);
					holder.firstTitle = (TextView)view.findViewById(R.id.desc_a);
					
					holder.secondRoot = (View)view.findViewById(R.id.panel_b);
					holder.secondIcon = (ImageView)view.findViewById(R.id.avatar_b);
					holder.secondTagName = (TextView)view.findViewById(R.id.sub_title_b);
					holder.secondGameName = (TextView)view.findViewById(R.id.title_b);
					holder.secondTitle = (TextView)view.findViewById(R.id.desc_b);
					
					holder.thirdRoot = (View)view.findViewById(R.id.panel_c);
					holder.thirdIcon = (ImageView)view.findViewById(R.id.avatar_c);
					holder.thirdTagName = (TextView)view.findViewById(R.id.sub_title_c);
					holder.thirdGameName = (TextView)view.findViewById(R.id.title_c);
					holder.thirdTitle = (TextView)view.findViewById(R.id.desc_c);
					view.setTag(holder);
				}
				//set view
				if(banners.size() >= 3) {
					// Each of the three slots gets its image loaded from the banner's path, plus
					// its tag name, game name and title.
					Banner b = banners.get(0);
					
					BitmapLoader.getInstance().loadImage(b.imagePath, ((ThreeBannerHolder)(view.getTag())).firstIcon);
					((ThreeBannerHolder)(view.getTag())).firstTagName.setText(b.tagName);
					((ThreeBannerHolder)(view.getTag())).firstGameName.setText(b.gameName);
					((ThreeBannerHolder)(view.getTag())).firstTitle.setText(b.title);
					
					Banner sb = banners.get(1);
					BitmapLoader.getInstance().loadImage(sb.imagePath, ((ThreeBannerHolder)(view.getTag())).secondIcon);
					((ThreeBannerHolder)(view.getTag())).secondTagName.setText(sb.tagName);
					((ThreeBannerHolder)(view.getTag())).secondGameName.setText(sb.gameName);
					((ThreeBannerHolder)(view.getTag())).secondTitle.setText(sb.title);
					
					Banner tb = banners.get(2);
					BitmapLoader.getInstance().loadImage(tb.imagePath, ((ThreeBannerHolder)(view.getTag())).thirdIcon);
					((ThreeBannerHolder)(view.getTag())).thirdTagName.setText(tb.tagName);
					((ThreeBannerHolder)(view.getTag())).thirdGameName.setText(tb.gameName);
					((ThreeBannerHolder)(view.getTag())).thirdTitle.setText(tb.title);
				}
				// Like the block above, the click targets are bound only with three banners. With
				// fewer, their tags are cleared, so a recycled view opens no banner of the earlier
				// row.
				ThreeBannerHolder tag = (ThreeBannerHolder)view.getTag();
				if(banners.size() >= 3) {
					tag.firstRoot.setTag(banners.get(0).id);
					tag.firstRoot.setOnClickListener(gridClickListener);
					tag.secondRoot.setTag(banners.get(1).id);
					tag.secondRoot.setOnClickListener(gridClickListener);
					tag.thirdRoot.setTag(banners.get(2).id);
					tag.thirdRoot.setOnClickListener(gridClickListener);
				} else {
					tag.firstRoot.setTag(null);
					tag.secondRoot.setTag(null);
					tag.thirdRoot.setTag(null);
				}
				retView = view;
			}
			break;
		case 11:
			{
				// Type 11 is a one-line entry whose divider color follows its level.
				ExtraInfo info = (ExtraInfo)getItem(position);
				final ExtraInfo i = info;
				
				// Binding below colors the divider by level: levels 1, 2 and 3 each get a fixed
				// color, and any other level resets it to transparent, so a recycled row never
				// keeps an earlier color.
				View view  = retView;
				LayoutInflater flater = inflater;
				if(view == null) {
					view = flater.inflate(R.layout.item_one_recommend_zhitong, null);
					
					TextViewsHolder holder = new TextViewsHolder();
					holder.divider = (View)view.findViewById(R.id.split_a);
		        	holder.title = (TextView)view.findViewById(R.id.title);
		        	holder.subtitle = (TextView)view.findViewById(R.id.sub_title);
		        	holder.info = (TextView)view.findViewById(R.id.text_level);
		        	view.setTag(holder);
				}
				//set view
	        	if(i.level == 1)
	        		((TextViewsHolder)(view.getTag())).divider.setBackgroundColor(Color.parseColor("#ff7618"));
	        	else if(i.level == 2)
	        		((TextViewsHolder)(view.getTag())).divider.setBackgroundColor(Color.parseColor("#4da6e2"));
	        	else if(i.level == 3)
	        		((TextViewsHolder)(view.getTag())).divider.setBackgroundColor(Color.parseColor("#fe6697"));
	        	else
	        		((TextViewsHolder)(view.getTag())).divider.setBackgroundColor(Color.TRANSPARENT);
	        	((TextViewsHolder)(view.getTag())).title.setText(info.content);
	        	((TextViewsHolder)(view.getTag())).subtitle.setText(info.label);
	        	TextViewsHolder tag = (TextViewsHolder)view.getTag();
	        	// The level text view carries the ExtraInfo for detailClickListener.
	        	tag.info.setTag(info);
	        	tag.info.setOnClickListener(detailClickListener);
	        	retView = view;
			}
			break;
		case 13:
			{
				// Type 13 is a bare entry row, and its whole root is the click target carrying the
				// ExtraInfo.
				ExtraInfo info = (ExtraInfo)getItem(position);
				View view = retView;
				LayoutInflater flater = inflater;
				if(view == null) {
					view = flater.inflate(R.layout.item_one_recommend_entry, null);
					ItemRootHolder holder = new ItemRootHolder();
					holder.root = (View)view.findViewById(R.id.entry_root);
					view.setTag(holder);
				}
				ItemRootHolder tag = (ItemRootHolder)view.getTag();
				tag.root.setTag(info);
				tag.root.setOnClickListener(detailClickListener);
				retView = view;
			}
			break;
		case 12:
			{
				ThreeGameSlots slots = (ThreeGameSlots)getItem(position);
				// The type 12 payload holds three games, and all three are dereferenced below, so
				// none may be null.
				View view = ItemViewFactory.getBookRowView(inflater, slots, retView);
				BookRowHolder holder = (BookRowHolder)view.getTag();
				holder.slotBDownload.setTag(slots.second);
				holder.slotBDownload.setOnClickListener(itemClickListener);
				holder.slotADownload.setTag(slots.first);
				holder.slotADownload.setOnClickListener(itemClickListener);
				holder.slotCDownload.setTag(slots.third);
				holder.slotCDownload.setOnClickListener(itemClickListener);
				
				// As in type 5, the dividers carry ids for priceClickListener while the download
				// buttons carry whole games.
				holder.dividerB.setTag(slots.second.id);
				holder.dividerB.setOnClickListener(priceClickListener);
				holder.dividerA.setTag(slots.first.id);
				holder.dividerA.setOnClickListener(priceClickListener);
				holder.dividerC.setTag(slots.third.id);
				holder.dividerC.setOnClickListener(priceClickListener);
				retView = view;
			}
			break;
		default:
			// Any type without a case, such as 14, fails here instead of returning no view.
			throw new RuntimeException();
		}
		
		return retView;
		
	}
	
	/**
	 * These field initializers run before the constructor body, and each passes this adapter; all
	 * rows share these eight listener instances.
	 */
	private View.OnClickListener gridClickListener = new RecommendPositionAClickListener(this);
	private View.OnClickListener cardClickListener = new RecommendPageIndexClickListener(this);
	private View.OnClickListener favoriteClickListener = new RecommendPositionBClickListener(this);
	private View.OnClickListener headerClickListener = new RecommendNameAClickListener(this);
	private View.OnClickListener moreClickListener = new RecommendNameBClickListener(this);
	private View.OnClickListener itemClickListener = new RecommendRecordClickListener(this);
	private View.OnClickListener priceClickListener = new RecommendPositionCClickListener(this);
	private View.OnClickListener detailClickListener = new RecommendPageItemClickListener(this);
	
	/**
	 * The row list: in each entry, position is the row type and item is the payload.
	 */
	private ArrayList<PositionedItem> items;
	
	/**
	 * @component Context
	 */
	private Context context;
	
	/**
	 * @component LayoutInflater
	 */
	private LayoutInflater inflater;
	
	/**
	 * @component 回调接口
	 */
	RecommendPageCallback listener;
	
}
