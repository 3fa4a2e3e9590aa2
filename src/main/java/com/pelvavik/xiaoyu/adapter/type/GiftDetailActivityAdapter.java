/*
 * Feeds the gift detail list from PositionedItem wrappers whose position field picks one of six
 * row kinds. 0 is a footer and 1 a header. 2 is the gift's header with icon, title and remaining
 * count, and 3 shows its content, usage and validity. 4 is a section row for an ExtraInfo and 5 a
 * badge row for a GiftItem. Types 2 and 3 read the gift inside a GiftResponse; types 4 and 5 take
 * their views from ItemViewFactory and only get listeners here. Three shared listeners built with
 * this adapter handle taps, with the ExtraInfo or gift id left in view tags for them.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.ContainerHolder;
import com.pelvavik.xiaoyu.adapter.ImageInfoHolder;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.TextPairHolder;
import com.pelvavik.xiaoyu.adapter.ThreeTextHolder;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GiftItem;
import com.pelvavik.xiaoyu.model.GiftResponse;

import java.util.ArrayList;

public class GiftDetailActivityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PositionedItem> items;
	/**
	 * Null until setListener is called; package-visible so classes in this package can reach it.
	 */
	GiftDetailListener listener;
	/**
	 * Attached to each section row's value text, whose tag holds that row's ExtraInfo.
	 */
	private View.OnClickListener clickListener = new GiftDetailItemClickListener(this);
	/**
	 * Attached to each badge row's divider, whose tag holds the gift id.
	 */
	private View.OnClickListener followClickListener = new GiftDetailPositionClickListener(this);
	/**
	 * Attached both to the badge rows' count text and to the gift header's container.
	 */
	private View.OnClickListener infoClickListener = new GiftDetailClaimClickListener(this);
	
	public GiftDetailActivityAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	final public void setItems(ArrayList<PositionedItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	final public void setListener(GiftDetailListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getViewTypeCount() {
		// Covers the six position values, 0 to 5; getView lists its cases out of numeric order,
		// but it handles all six.
		return 6;
	}
	    
	@Override
	public int getCount() {
		int count = ((items == null) ? 0 :
	 items.size());
	    // A null list counts as empty, so nothing is drawn before setItems.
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
		// The stored position field is the row kind; values outside 0 to 5 make getView throw.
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
		case 4:
			ExtraInfo extraInfo = (ExtraInfo) getItem(position);
			// The factory returns the section row for this ExtraInfo, reusing convertView when
			// given one, and the cast below expects a TextPairHolder in its tag.
			item = ItemViewFactory.getSectionView(inflater, extraInfo, convertView);
			TextPairHolder textPairHolder = (TextPairHolder) item.getTag();
			// The whole ExtraInfo, not just an id, is stored on the value view, so its listener
			// gets the full object.
			textPairHolder.value.setTag(extraInfo);
			textPairHolder.value.setOnClickListener(clickListener);
			break;
		case 3:
			// Type 3 expects a GiftResponse whose gift is non-null; a null gift throws when
			// the fields are read.
			GiftResponse threeTextItem = (GiftResponse) getItem(position);
			ThreeTextHolder giftInfoHolder;
			// A recycled convertView comes from a row of the same kind, so its tag is a
			// ThreeTextHolder.
			if (convertView == null) {
				item = inflater.inflate(R.layout.gift_detail_info_item, null);
				giftInfoHolder = new ThreeTextHolder();
				giftInfoHolder.titleText = (TextView) item.findViewById(R.id.gift_info_content);
				giftInfoHolder.subtitleText = (TextView) item.findViewById(R.id.gift_info_usage);
				giftInfoHolder.valueText = (TextView) item.findViewById(R.id.gift_info_validity);
				item.setTag(giftInfoHolder);
			} else {
				item = convertView;
				giftInfoHolder = (ThreeTextHolder) item.getTag();
			}
			// Empty fields clear the text, so a recycled row shows none of the previous gift's.
			if (!TextUtils.isEmpty(threeTextItem.gift.content)) {
				giftInfoHolder.titleText.setText(threeTextItem.gift.content);
			} else {
				giftInfoHolder.titleText.setText("");
			}
			if (!TextUtils.isEmpty(threeTextItem.gift.usage)) {
				giftInfoHolder.subtitleText.setText(threeTextItem.gift.usage);
			} else {
				giftInfoHolder.subtitleText.setText("");
			}
			if (!TextUtils.isEmpty(threeTextItem.gift.validity)) {
				giftInfoHolder.valueText.setText(threeTextItem.gift.validity);
			} else {
				giftInfoHolder.valueText.setText("");
			}
			break;
		case 5:
			GiftItem giftItem = (GiftItem) getItem(position);
			item = ItemViewFactory.getBadgeItemView(inflater, giftItem, convertView);
			ImageInfoHolder threeTextHolder = (ImageInfoHolder) item.getTag();
			// Unlike the gift tab, the claim listener is always attached here, regardless of
			// isReceive.
			threeTextHolder.countText.setOnClickListener(infoClickListener);
			// The gift id is boxed into the divider's tag on every bind, replacing any id left
			// from a recycled row.
			threeTextHolder.divider.setTag(Integer.valueOf(giftItem.id));
			threeTextHolder.divider.setOnClickListener(followClickListener);
		break;
		case 2:
			// Type 2 also uses GiftResponse and reads its gift, which must be non-null.
			GiftResponse containerItem = (GiftResponse) getItem(position);
			ContainerHolder containerHolder;
			// Inflated once per new row; later binds reuse the ContainerHolder from the tag.
			if (convertView == null) {
				item = inflater.inflate(R.layout.gift_detail_header_item, null);
				containerHolder = new ContainerHolder();
				containerHolder.container = item.findViewById(R.id.gift_header_root);
				containerHolder.iconImage = (ImageView) item.findViewById(R.id.gift_header_icon);
				containerHolder.titleText = (TextView) item.findViewById(R.id.gift_header_title);
				containerHolder.subtitleText = (TextView) item.findViewById(R.id.gift_header_remaining);
				item.setTag(containerHolder);
			} else {
				item = convertView;
				containerHolder = (ContainerHolder) item.getTag();
			}
			// The image is loaded only when a url is present; without one the loader is given no
			// url, which clears the recycled row's previous icon.
			if (containerItem.gift.imageUrl != null) {
				BitmapLoader.getInstance().loadImage(containerItem.gift.imageUrl, containerHolder.iconImage);
			} else {
				BitmapLoader.getInstance().loadImage(null, containerHolder.iconImage);
			}
			if (!TextUtils.isEmpty(containerItem.gift.title)) {
				containerHolder.titleText.setText(containerItem.gift.title);
			} else {
				containerHolder.titleText.setText("");
			}
			if (!TextUtils.isEmpty(containerItem.gift.remaining)) {
				// The remaining value follows the fixed label "剩余情况: ", so a value of "10" shows
				// as that label followed by 10.
				containerHolder.subtitleText.setText("剩余情况: " + containerItem.gift.remaining);
			} else {
				containerHolder.subtitleText.setText("");
			}
			// The container shares the listener used for the badge claim buttons, so both taps trigger
			// the same action.
			containerHolder.container.setOnClickListener(infoClickListener);
		break;
		default:
			throw new RuntimeException(); 
		}
		// Footer and header return early; the other four cases reach this point with item set.
		return item;
	}
	
}
