/*
 * Feeds a list with rows built from PositionedItem wrappers, whose position field picks one of
 * four row kinds. Kinds 0 and 1 are a footer and a header from ItemViewFactory. Kind 2 is a game
 * row with icon, name, status, size and a follow toggle, and kind 3 is a WebView that loads the
 * article's link. setItems swaps in the list and notifies the view, so the list is empty until it
 * is called. Every follow toggle shares one GameArticleIndexClickListener built with this adapter,
 * and the game id is left in the toggle's tag for it.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.ThumbnailViewHolder;
import com.pelvavik.xiaoyu.adapter.WebViewHolder;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.model.Article;
import com.pelvavik.xiaoyu.utils.Utils;

import java.util.ArrayList;

public class GameArticleActivityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PositionedItem> items;
	/**
	 * Package-visible rather than private, so classes in this package can read it; it stays null
	 * until setListener is called.
	 */
	GameArticleCallback listener;
	/**
	 * One instance serves every row's toggle; rows are told apart only by the tag getView puts on
	 * the toggle.
	 */
	private View.OnClickListener clickListener = new GameArticleIndexClickListener(this);
	
	public GameArticleActivityAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The list is kept as given, not copied, so later changes to it appear only after another
	 * notifyDataSetChanged.
	 */
	final public void setItems(ArrayList<PositionedItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	final public void setListener(GameArticleCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover every position value getView handles, 0 to 3, because the framework keys
		// recycled views by type and expects types below this count.
		return 4;
	}
	    
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are asked for before setItems.
		int count = ((items == null) ? 0 :
	 items.size());
	    return count;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null; with 5 items, position 5 returns null.
		return (position < ((items == null) ? 0 : items.size())) ? items.get(position).item : null; 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The wrapper's position field is the row kind, not an index into the list.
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
			Article article = (Article)getItem(position);
			ThumbnailViewHolder followHolder;
			// convertView is only recycled from a row of the same type, so its tag is a
			// ThumbnailViewHolder here.
			if (convertView == null) {
				item = inflater.inflate(R.layout.game_article_header_item, null);
				followHolder = new ThumbnailViewHolder();
				followHolder.thumbnail = (ImageView) item.findViewById(R.id.article_header_icon);
				followHolder.titleText = (TextView) item.findViewById(R.id.article_header_title);
				followHolder.subtitleText = (TextView) item.findViewById(R.id.article_header_info);
				followHolder.metaText = (TextView) item.findViewById(R.id.article_header_follow);
				item.setTag(followHolder);
			} else {
				item = convertView;
				followHolder = (ThumbnailViewHolder) item.getTag();
			}
			// The icon, name and status line are each updated only when the article has a value
			// for them.
			if (article.iconUrl != null) {
				BitmapLoader.getInstance().loadImage(article.iconUrl, followHolder.thumbnail);
			}
			if (!TextUtils.isEmpty(article.gameName)) {
				followHolder.titleText.setText(article.gameName);
			}
			if (!TextUtils.isEmpty(article.operationStatus)) {
				// The info line is the status, then " | ", then the text Utils.getSizeString makes
				// from fileSize.
				followHolder.subtitleText.setText(article.operationStatus + " | " + Utils.getSizeString(article.fileSize));
			}
			// Both branches set color and label, so a recycled toggle always shows this article's
			// follow state.
			if (article.attention) {
				followHolder.metaText.setTextColor(Color.parseColor("#8e8e8e"));
				followHolder.metaText.setText("取消关注");
			} else {
				followHolder.metaText.setTextColor(Color.parseColor("#3c3c3c"));
				followHolder.metaText.setText("关注");
			}
			// The button carries the article's game id, the one that is followed or unfollowed.
			followHolder.metaText.setTag(Integer.valueOf(article.gameId));
			followHolder.metaText.setOnClickListener(clickListener);
			break;
		case 3:
			article = (Article)getItem(position);
			String url = article.linkUrl;
			WebViewHolder webHolder;
			// The JavaScript, focus and no-cache settings are applied only when the row is first
			// inflated; a recycled row keeps them.
			if (convertView == null) {
				item = inflater.inflate(R.layout.game_article_web_item, null);
				webHolder = new WebViewHolder();
				webHolder.webView = (WebView) item.findViewById(R.id.article_webview);
				webHolder.webView.getSettings().setJavaScriptEnabled(true);
				webHolder.webView.getSettings().setNeedInitialFocus(false);
				webHolder.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				item.setTag(webHolder);
			} else {
				item = convertView;
				webHolder = (WebViewHolder) item.getTag();
			}
			// The link is loaded on every bind, including when the same row is bound again.
			webHolder.webView.loadUrl(url);
		break;
		default:
			// Any row kind outside 0 to 3 ends here with an unchecked exception.
			throw new RuntimeException(); 
		}
		// Only header and footer return early; the two article cases reach this point with item
		// set.
		return item;
	}
	
}
