/*
 * Shows one game's detail screen as four tabs (detail, gift, news, strategy), building each tab's
 * list and adapter only the first time it is opened. Tab data comes from DataManager requests made
 * with this activity as listener, and every reply returns through onResult, which picks the branch
 * by request id and rebuilds the matching tab through refreshTab. The gift, news and strategy tabs
 * page through results with a PageState per tab plus a loading-more flag, so later pages are added
 * to what is already shown. Comments go through CyanSdk: a topic is loaded once after the detail
 * arrives, and anonymous comments are posted under topicId. The bottom download button and the
 * per-game progress bars in the detail list follow DataManager's app and download state.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.RankItemHolder;
import com.pelvavik.xiaoyu.adapter.type.DetailListAdapter;
import com.pelvavik.xiaoyu.adapter.type.GameDetailTabOfGiftAdapter;
import com.pelvavik.xiaoyu.adapter.type.GameDetailTabOfNewsAdapter;
import com.pelvavik.xiaoyu.adapter.type.GameDetailTabOfStrategyAdapter;
import com.pelvavik.xiaoyu.adapter.type.ItemActionCallback;
import com.pelvavik.xiaoyu.adapter.type.NewsTabListener;
import com.pelvavik.xiaoyu.adapter.type.StrategyTabListener;
import com.pelvavik.xiaoyu.adapter.type.TabActionListener;
import com.pelvavik.xiaoyu.adapter.type.ToggleState;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.PageState;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.data.request.FollowRequest;
import com.pelvavik.xiaoyu.data.request.UnfollowRequest;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.ArticleItem;
import com.pelvavik.xiaoyu.model.ArticleList;
import com.pelvavik.xiaoyu.model.CommentPage;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameDetail;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.GameSlots;
import com.pelvavik.xiaoyu.model.GiftItem;
import com.pelvavik.xiaoyu.model.GiftList;
import com.pelvavik.xiaoyu.model.LanmuCategory;
import com.pelvavik.xiaoyu.model.StringPair;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.ViewFactory;
import com.pelvavik.xiaoyu.view.widget.CommentDialog;
import com.pelvavik.xiaoyu.view.widget.DownStatusButton;
import com.pelvavik.xiaoyu.view.widget.GiftOperDialog;
import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;
import com.pelvavik.xiaoyu.view.widget.SmoothTabContainer;
import com.pelvavik.xiaoyu.view.widget.TabPanel;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Observable;

public class GameDetailActivity extends BaseActivity implements View.OnClickListener,ItemActionCallback,
		TabActionListener, NewsTabListener, StrategyTabListener, DataListener {
	/**
	 * Stays -1 when the intent lacks a "gameId" extra, and each init*Tab method only sends its
	 * first request when gameId is zero or more.
	 */
	int gameId = -1;
	ListView detailList;
	GameDetail gameDetail;
	DetailListAdapter detailAdapter;
	/**
	 * Each tab's PageState holds the next-page URL parsed from the last reply; loadMore* reads it
	 * and onResult parses and advances it.
	 */
	PageState giftPager;
	private GiftList giftList;
	private GameDetailTabOfGiftAdapter giftAdapter;
	GiftOperDialog giftDialog;
	LoadMoreListView giftListView;
	PageState newsPager;
	private ArticleList newsList;
	private GameDetailTabOfNewsAdapter newsAdapter;
	LoadMoreListView newsListView;
	PageState strategyPager;
	private ArticleList strategyList;
	private GameDetailTabOfStrategyAdapter strategyAdapter;
	LoadMoreListView strategyListView;

	private TextView titleView;
	private View bottomBar;
	private LinearLayout headerContainer;
	private SmoothTabContainer tabContainer;
	private View detailPage;
	private View giftPage;
	private View newsPage;
	private View strategyPage;

	/**
	 * Tag of the visible tab; updateEmptyView reads it to pick the page whose empty view is
	 * toggled, whatever tab is being refreshed.
	 */
	String currentTab;
	/**
	 * Each listener object is built with this activity and reaches its package-private fields and
	 * static helpers.
	 */
	private TabPanel.OnTabChangedListener tabChangedListener = new GameDetailTabListener(
			this);
	private View.OnClickListener firstHeaderClickListener = new TopButtonListener(
			this);
	private View.OnClickListener secondHeaderClickListener = new BottomButtonListener(
			this);
	private DownStatusButton downloadButton;
	/**
	 * Used by submitComment as the topic to post under, so comments can only go to the right topic
	 * once it has been set.
	 */
	long topicId;
	/**
	 * Set by onResult the first time a GameDetail arrives, so later detail replies do not load the
	 * comment topic again.
	 */
	private boolean topicLoaded;
	/**
	 * When non-null, refreshTab adds a comments header and a type-9 item carrying this page to the
	 * detail list.
	 */
	CommentPage topComment;
	CyanSdk cyanSdk;
	private TextView downloadCountView;
	/**
	 * Copied into the description item's ToggleState on every detail rebuild, so the expanded or
	 * collapsed state lasts across refreshes.
	 */
	private boolean expanded;

	private LoadMoreListView.OnLoadMoreListener giftLoadMoreListener = new GiftLoadMoreListener(
			this);
	private LoadMoreListView.OnLoadMoreListener newsLoadMoreListener = new NewsLoadMoreListener(
			this);
	private LoadMoreListView.OnLoadMoreListener strategyLoadMoreListener = new StrategyLoadMoreListener(
			this);
	/**
	 * True once a load-more request has been sent for that tab; onResult then appends the reply
	 * instead of replacing the list.
	 */
	boolean giftLoadingMore;
	boolean newsLoadingMore;
	boolean strategyLoadingMore;

	/**
	 * Guard flags so each tab's list view, pager and adapter are set up only once, however often
	 * its init method runs.
	 */
	private boolean detailInitialized = false;
	private boolean giftInitialized = false;
	private boolean newsInitialized = false;
	private boolean strategyInitialized = false;
	Activity activity;

	/**
	 * Posts an anonymous comment with the given score under activity.topicId, with a
	 * CommentPostListener receiving the outcome; a CyanException is shown as a short toast instead
	 * of being thrown.
	 */
	static void submitComment(GameDetailActivity activity, String content, int score) {
		try {
			CommentPostListener callback = new CommentPostListener(activity);
			activity.cyanSdk.anonymousSubmitComment(activity.topicId, content, 0L, "", 42, score, "metadata",
					"YOUR_CYAN_ACCESS_TOKEN", callback);
		} catch (CyanException e) {
			Toast.makeText(activity, e.j, Toast.LENGTH_SHORT).show();
		}
	}

	// Requests the next gift page, or ends loading when there is none.
	static void loadMoreGifts(GameDetailActivity activity) {
		// An empty or null next URL means the last page is already shown, so the footer's loading
		// state is simply closed.
		String nextUrl = activity.giftPager.getNextPage();
		if (TextUtils.isEmpty(nextUrl)) {
			activity.giftListView.onLoadMoreComplete();
		} else {
			// This flag lets onResult add the page that arrives to the list, and show the end
			// footer when that page turns out to be the last one.
			activity.giftLoadingMore = true;
			RequestParams params = new RequestParams();
			params.url = nextUrl;
			// Request id 101 is the same one the first gift load uses, so onResult handles both in
			// one branch and tells them apart by giftLoadingMore.
			DataManager.getInstance().request(101, activity, params);
		}
	}

	/**
	 * Same flow as loadMoreGifts for the news tab, sharing request id 102 with initNewsTab.
	 */
	static void loadMoreNews(GameDetailActivity activity) {
		String nextUrl = activity.newsPager.getNextPage();
		if (TextUtils.isEmpty(nextUrl)) {
			activity.newsListView.onLoadMoreComplete();
		} else {
			// Set before the request so onResult adds the page and can show the end footer when
			// no next page follows.
			activity.newsLoadingMore = true;
			RequestParams params = new RequestParams();
			params.url = nextUrl;
			DataManager.getInstance().request(102, activity, params);
		}
	}

	/**
	 * Same flow as loadMoreGifts for the strategy tab, sharing request id 103 with
	 * initStrategyTab.
	 */
	static void loadMoreStrategies(GameDetailActivity activity) {
		String nextUrl = activity.strategyPager.getNextPage();
		if (TextUtils.isEmpty(nextUrl)) {
			activity.strategyListView.onLoadMoreComplete();
		} else {
			// Set before the request so onResult adds the page and can show the end footer when
			// no next page follows.
			activity.strategyLoadingMore = true;
			RequestParams params = new RequestParams();
			params.url = nextUrl;
			DataManager.getInstance().request(103, activity, params);
		}
	}

	// Position of the comments item in the detail list, or -1.
	static int findCommentsPosition(GameDetailActivity activity) {
		// Scans for the item whose position field is 9, the type refreshTab gives topComment, so
		// the result is -1 whenever no comment page was loaded.
		ArrayList<PositionedItem> items = activity.detailAdapter.getItems();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				if (9 == items.get(i).position) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page and session timing are reported to the analytics agent under this class name,
		// paired with the calls in onPause.
		MobclickAgent.onPageStart(GameDetailActivity.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(GameDetailActivity.class.getName());
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gamedetail);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra keeps the default -1, which stops every tab from requesting data.
			gameId = intent.getIntExtra("gameId", -1);
		}

		cyanSdk = CyanSdk.getInstance(this);
		activity = this;
		findViewById(R.id.mask_back_btn).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_title);
		downloadCountView = (TextView) findViewById(R.id.btn_ic_download);
		Utils.checkTopbarDownloadMgrCount(downloadCountView);
		findViewById(R.id.more_btn).setOnClickListener(this);
		View giftButton = findViewById(R.id.game_detail_button);
		bottomBar = findViewById(R.id.bottombar);
		giftButton.setOnClickListener(this);
		downloadButton = (DownStatusButton) findViewById(R.id.down_status_btn_game_detail);
		downloadButton.setOnClickListener(this);
		headerContainer = (LinearLayout) findViewById(R.id.game_header_container);
		tabContainer = (SmoothTabContainer) findViewById(R.id.game_detail_tab_container);
		tabContainer.registerTabChangedListener(tabChangedListener);
		// All four pages are built before being added to the tab container, so getTabPage can
		// return them even for tabs never opened.
		detailPage = createTabPage("detail");
		giftPage = createTabPage("gift");
		newsPage = createTabPage("news");
		strategyPage = createTabPage("strategy");
		tabContainer.addTabPage(R.string.game_detail_tab_detail, "detail", detailPage);
		tabContainer.addTabPage(R.string.game_detail_tab_gift, "gift", giftPage);
		tabContainer.addTabPage(R.string.game_detail_tab_news, "news", newsPage);
		tabContainer
				.addTabPage(R.string.game_detail_tab_strategy, "strategy", strategyPage);

		// On a new instance currentTab is still null here, so the detail tab is selected and
		// initialized first.
		if (currentTab == null) {
			// set the default tab.
			currentTab = "detail";
			tabContainer.setCurrentTabByTag(currentTab);
		}

		// Only the selected tab is initialized now; the others wait until the tab listener opens
		// them, and an unknown tag throws.
		if ("detail".equals(currentTab)) {
			initDetailTab();
		} else if ("gift".equals(currentTab)) {
			initGiftTab();
		} else if ("news".equals(currentTab)) {
			initNewsTab();
		} else if ("strategy".equals(currentTab)) {
			initStrategyTab();
		} else {
			throw new RuntimeException();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only Message payloads are handled, and only they reach super.update; message 114 closes
		// this screen before that.
		if (data != null) {
			if (data instanceof Message) {
				Message msg = (Message) data;
				switch (msg.what) {
				case 114:
					finish();
					break;
				default:
					break;
				}
				super.update(observable, data);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen, the more button opens search with an empty query, and the
		// gift-area button opens the download manager.
		switch (v.getId()) {
		case R.id.mask_back_btn:
			finish();
			break;
		case R.id.more_btn:
			AppNavigator.openSearch(this, "", false);
			break;
		case R.id.game_detail_button:
			AppNavigator.openDownloadManager(this);
			break;
		case R.id.down_status_btn_game_detail:
			if (gameDetail != null) {
				// Progress and install status are read from DataManager first and passed on so
				// DownloadHelper can pick the action for the current state; nothing happens before
				// the detail has loaded.
				int progress = DataManager.getInstance().getDownloadStatus(gameDetail.packageName);
				int status = DataManager.getInstance().getAppStatus(gameDetail.packageName);
				if (gameDetail.packageName != null) {
					DownloadHelper.handleDownloadAction(this, gameDetail.name, gameDetail.packageName,
							gameDetail.downUrl, gameDetail.iconUrl,
							gameDetail.versionName, gameDetail.versionCode,
							(int) gameDetail.score, gameDetail.id, status, progress);
				} else {
					// A detail without a package name cannot be downloaded, so a toast explains
					// that instead.
					Utils.showToast(this, getResources().getString(R.string.app_package_empty_tips));
				}
			}
		default:
			break;
		}
	}

	/**
	 * Maps a tab tag to its own view id and has ViewFactory build the page; it returns null when
	 * the activity is finishing and throws on an unknown tag.
	 */
	private View createTabPage(String tab) {
		View page = null;
		Activity activity = this;
		if (activity != null && !activity.isFinishing()) {
			int viewId;
			if ("detail".equals(tab)) {
				viewId = 16385;
			} else if ("gift".equals(tab)) {
				viewId = 16386;
			} else if ("news".equals(tab)) {
				viewId = 16387;
			} else if ("strategy".equals(tab)) {
				viewId = 16388;
			} else {
				throw new RuntimeException();
			}
			page = ViewFactory.getInstance().createView(activity, viewId);
		}
		return page;
	}

	/**
	 * Returns the page made in onCreate for the tag; any other tag throws a RuntimeException.
	 */
	private View getTabPage(String tab) {
		View tabPage = null;
		if ("detail".equals(tab)) {
			tabPage = detailPage;
		} else if ("gift".equals(tab)) {
			tabPage = giftPage;
		} else if ("news".equals(tab)) {
			tabPage = newsPage;
		} else if ("strategy".equals(tab)) {
			tabPage = strategyPage;
		} else {
			throw new RuntimeException();
		}
		return tabPage;
	}

	/**
	 * Rebuilds the item list for the given tab from the data held in the fields; only the detail
	 * branch is inline, and unknown tags do nothing.
	 */
	void refreshTab(String tab) {
		if (tab.equals("detail")) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			if (gameDetail != null) {
				// The header container starts with one child, so the follow header is added once
				// at index 1 and reused on later refreshes.
				if (headerContainer.getChildCount() == 1) {
					View header = ItemViewFactory.getFollowItemView(inflater,
							gameDetail, null);
					RankItemHolder holder = (RankItemHolder) header.getTag();
					holder.topDivider.setOnClickListener(firstHeaderClickListener);
					holder.bottomDivider.setOnClickListener(secondHeaderClickListener);
					headerContainer.addView(header);
				}

				// The follow header's text and badge are reset on every refresh from
				// gameDetail.isAttention, which onResult flips after a follow or unfollow reply.
				View followView = headerContainer.getChildAt(1);
				RankItemHolder followHolder = (RankItemHolder) followView.getTag();
				if (gameDetail.isAttention) {
					followHolder.countText.setText("已关注");
					followHolder.badge
							.setImageResource(R.drawable.gift_item_attention_attented);
				} else {
					followHolder.countText.setText("关注");
					followHolder.badge
							.setImageResource(R.drawable.gift_item_attention);
				}

				// The header is only blurred when there are snapshots and the icon bitmap is
				// already cached; an uncached icon leaves it as is.
				if (gameDetail.snapshotUrls.size() > 0 && gameDetail != null
						&& gameDetail.snapshotUrls.size() > 0) {
					Bitmap bitmap = BitmapLoader.getInstance().getCachedBitmap(gameDetail.iconUrl);
					if (bitmap != null) {
						Utils.blur(this, bitmap, headerContainer);
					}
				}
			}
			// Detail items in order: optional player info (5), snapshots (7), an empty item (0),
			// the description toggle (6) and an empty item (8), then one block per related
			// category.
			ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
			if (gameDetail.hasPlayerInfo) {
				StringPair playerInfo = new StringPair();
				playerInfo.key = gameDetail.playUserContent;
				playerInfo.value = gameDetail.playUserCount;
				items.add(new PositionedItem(playerInfo, 5));
			}
			items.add(new PositionedItem(gameDetail.snapshotUrls,
					7));
			items.add(new PositionedItem("", 0));
			ToggleState stateInfo = new ToggleState();
			stateInfo.checked = expanded;
			stateInfo.label = gameDetail.description;
			items.add(new PositionedItem(stateInfo, 6));
			items.add(new PositionedItem("", 8));

			// sectionId counts categories from 1, so an empty type-8 item goes between blocks but
			// not after the last; with 3 categories it follows only the first two.
			int sectionId = 1;
			for (LanmuCategory category : gameDetail.relatedCategories) {
				ExtraInfo sectionHeader = new ExtraInfo();
				sectionHeader.content = category.name;
				sectionHeader.moreType = category.moreType;
				sectionHeader.id = category.id;
				items.add(new PositionedItem(sectionHeader, 2));
				items.add(new PositionedItem("", 0));
				// displayType 1 puts the whole game list in one type-3 item, displayType 2 splits
				// it into type-4 rows of four, and other values add only the header.
				if (category.displayType == 1) {
					items.add(new PositionedItem(category.games, 3));
				} else if (category.displayType == 2) {
					int count = category.games.size();
					// A row is added only once its fourth slot is filled, so with 10 games
					// lineCount is 3, rows 0-3 and 4-7 are added, and the third row breaks before
					// being added.
					int lineCount = (int) Math.ceil((count / 4.0));
					for (int i = 0; i < lineCount; i++) {
						GameSlots slots = new GameSlots();
						if (i * 4 < count) {
							slots.first = category.games.get(i * 4);
						}
						if (i * 4 + 1 < count) {
							slots.second = category.games.get(i * 4 + 1);
						}
						if (i * 4 + 2 < count) {
							slots.third = category.games.get(i * 4 + 2);
						}
						if (i * 4 + 3 < count) {
							slots.fourth = category.games.get(i * 4 + 3);
						} else {
							break;
						}
						items.add(new PositionedItem(slots,
								4));
					}
				}
				if (sectionId < gameDetail.relatedCategories.size()) {
					items.add(new PositionedItem("", 8));
				}
				sectionId++;
			}
			// The comments block goes last, after an empty type-8 item.
			items.add(new PositionedItem("", 8));
			if (topComment != null) {
				ExtraInfo commentsHeader = new ExtraInfo();
				// The header text shows topComment.commentCount in parentheses.
				commentsHeader.content = "玩家评论(" + topComment.commentCount + ")";
				items.add(new PositionedItem(commentsHeader,
						2));
				items.add(new PositionedItem(topComment, 9));
				items.add(new PositionedItem("", 8));
			}

			// Setting the whole list replaces the adapter's contents; the title and download
			// button are updated from the same detail.
			detailAdapter.setItems(items);
			titleView.setText(gameDetail.name);
			updateDownloadButton(gameDetail.packageName);
		} else if (tab.equals("gift")) {
			refreshGiftTab();
		} else if (tab.equals("news")) {
			refreshNewsTab();
		} else if (tab.equals("strategy")) {
			refreshStrategyTab();
		}
	}

	/**
	 * Each gift becomes a type-2 item followed by an empty type-0 item; with no list loaded the
	 * adapter gets an empty list and the empty view is left as is.
	 */
	private void refreshGiftTab() {
		ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
		if (giftList != null) {
			// A zero-length list shows the page's empty view, any gifts hide it.
			updateEmptyView(giftList.gifts.size());
			for (GiftItem item : giftList.gifts) {
				items.add(new PositionedItem(item, 2));
				items.add(new PositionedItem("", 0));
			}
		}
		giftAdapter.setItems(items);
	}

	/**
	 * Same item layout as the gift tab, built from the news articles.
	 */
	private void refreshNewsTab() {
		ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
		if (newsList != null) {
			updateEmptyView(newsList.articles.size());
			for (ArticleItem item : newsList.articles) {
				items.add(new PositionedItem(item, 2));
				items.add(new PositionedItem("", 0));
			}
		}
		newsAdapter.setItems(items);
	}

	/**
	 * Same item layout as the gift tab, built from the strategy articles.
	 */
	private void refreshStrategyTab() {
		ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
		if (strategyList != null) {
			updateEmptyView(strategyList.articles.size());
			for (ArticleItem item : strategyList.articles) {
				items.add(new PositionedItem(item, 2));
				items.add(new PositionedItem("", 0));
			}
		}
		strategyAdapter.setItems(items);
	}

	/**
	 * First call wires the detail ListView to a new DetailListAdapter with this activity as item
	 * callback; later calls skip that setup.
	 */
	final void initDetailTab() {
		if (!detailInitialized) {
			Activity activity = this;
			if (activity == null || activity.isFinishing()) {
				return;
			}
			detailList = (ListView) getTabPage("detail").findViewById(
					R.id.game_detail_list);
			detailList.setEmptyView(findViewById(android.R.id.empty));
			detailList.setCacheColorHint(0);
			detailAdapter = new DetailListAdapter(this, detailList);
			detailAdapter.setListener(this);
			detailList.setAdapter(detailAdapter);
			detailInitialized = true;
		}
		// Cached detail is shown straight away; otherwise request 97 is sent with the game id as
		// query and the loading animation runs until onResult stops it.
		if (gameDetail != null) {
			refreshTab("detail");
		} else {
			if (gameId >= 0) {
				RequestParams params = new RequestParams();
				params.query = "?id=" + gameId;

				DataManager.getInstance().request(97, this, params);
				Utils.startLoadingAnimation(findViewById(R.id.loading_tips_layout));
			}
		}
	}

	/**
	 * Sets up the gift list view, its load-more listener, a fresh PageState and the adapter once,
	 * then shows cached gifts or requests the first page.
	 */
	final void initGiftTab() {
		if (!giftInitialized) {
			Activity activity = this;
			if (activity == null || activity.isFinishing()) {
				return;
			}
			giftListView = (LoadMoreListView) getTabPage("gift")
					.findViewById(R.id.game_detail_gift_list);
			giftListView.setOnLoadMoreListener(giftLoadMoreListener);
			giftListView.setCacheColorHint(0);
			giftPager = new PageState();
			giftAdapter = new GameDetailTabOfGiftAdapter(this);
			giftAdapter.setListener(this);
			giftListView.setAdapter(giftAdapter);
			giftListView.setCacheColorHint(0);
			giftInitialized = true;
		}
		if (giftList != null) {
			refreshTab("gift");
		} else {
			if (gameId >= 0) {
				RequestParams params = new RequestParams();
				// The first page is asked for by game id query; later pages use the full URL from
				// giftPager instead.
				params.query = "?gameId=" + gameId;
				DataManager.getInstance().request(101, this,
						params);
				Utils.startLoadingAnimation(findViewById(R.id.loading_tips_layout));
			}
		}
	}

	/**
	 * Shows the empty view when count is zero or less and hides it otherwise; a page without that
	 * view is left alone.
	 */
	private void updateEmptyView(int count) {
		View emptyView = getTabPage(currentTab).findViewById(
				R.id.game_detail_list_empty);
		if (emptyView != null) {
			if (count > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Same setup as initGiftTab for the news list, with its own pager, adapter and load-more
	 * listener.
	 */
	final void initNewsTab() {
		if (!newsInitialized) {
			Activity activity = this;
			if (activity == null || activity.isFinishing()) {
				return;
			}
			newsListView = (LoadMoreListView) getTabPage("news").findViewById(
					R.id.game_detail_news_list);
			newsListView.setOnLoadMoreListener(newsLoadMoreListener);
			newsListView.setCacheColorHint(0);
			newsPager = new PageState();
			newsAdapter = new GameDetailTabOfNewsAdapter(this);
			newsAdapter.setListener(this);
			newsListView.setAdapter(newsAdapter);
			newsListView.setCacheColorHint(0);
			newsInitialized = true;
		}
		if (newsList != null) {
			refreshTab("news");
		} else {
			if (gameId >= 0) {
				RequestParams params = new RequestParams();
				// News and strategy use the same endpoint id scheme with type 1 for news and type
				// 2 for strategy in the query.
				params.query = "?gameId=" + gameId + "&type=" + 1;
				DataManager.getInstance().request(102, this,
						params);
				Utils.startLoadingAnimation(findViewById(R.id.loading_tips_layout));
			}
		}
	}

	/**
	 * Same setup as initNewsTab for the strategy list, requesting type 2 under id 103.
	 */
	final void initStrategyTab() {
		if (!strategyInitialized) {
			Activity activity = this;
			if (activity == null || activity.isFinishing()) {
				return;
			}
			strategyListView = (LoadMoreListView) getTabPage("strategy")
					.findViewById(R.id.game_detail_strategy_list);
			strategyListView.setOnLoadMoreListener(strategyLoadMoreListener);
			strategyListView.setCacheColorHint(0);
			strategyPager = new PageState();
			strategyAdapter = new GameDetailTabOfStrategyAdapter(this);
			strategyAdapter.setListener(this);
			strategyListView.setAdapter(strategyAdapter);
			strategyListView.setCacheColorHint(0);
			strategyInitialized = true;
		}
		if (strategyList != null) {
			refreshTab("strategy");
		} else {
			if (gameId >= 0) {
				RequestParams params = new RequestParams();
				params.query = "?gameId=" + gameId + "&type=" + 2;
				DataManager.getInstance()
						.request(103, this,
								params);
				Utils.startLoadingAnimation(findViewById(R.id.loading_tips_layout));
			}
		}
	}

	@Override
	public final void onResult(int id, DataResult dataResult) {
		if (id == 97) {
			Utils.stopLoadingAnimation(findViewById(R.id.loading_tips_layout));
			if (dataResult.success) {
				Object data = dataResult.entities;
				if (data instanceof GameDetail) {
					gameDetail = (GameDetail) data;
					refreshTab("detail");
					// The comment topic is loaded only after the first successful detail reply,
					// keyed by the game id as a string and titled with its name.
					if (gameDetail != null && !topicLoaded) {
						topicLoaded = true;
						loadTopic(gameDetail.id + "", gameDetail.name, false);
					}
				}
			}
		} else if (id == 99) {
			// A successful 99 marks the game as followed and redraws the detail header; a failed
			// reply changes nothing.
			if (dataResult.success) {
				gameDetail.isAttention = true;
				refreshTab("detail");
				Toast.makeText(this, "已关注", Toast.LENGTH_SHORT).show();
			}

		} else if (id == 100) {
			// A successful 100 clears the followed state and redraws the header.
			if (dataResult.success) {
				gameDetail.isAttention = false;
				refreshTab("detail");
				Toast.makeText(this, "已取消关注", Toast.LENGTH_SHORT).show();
			}
		} else if (id == 101) {
			Utils.stopLoadingAnimation(findViewById(R.id.loading_tips_layout));
			// The footer's loading state is closed even when the reply failed, so the list can ask
			// for more again.
			giftListView.onLoadMoreComplete();
			if (dataResult.success) {
				Object data = dataResult.entities;
				if (data instanceof GiftList) {
					// A load-more page is added to the gifts already shown.
					if (giftLoadingMore) {
						giftList.gifts.addAll(((GiftList) data).gifts);
					} else {
						giftList = (GiftList) data;
					}
					refreshTab("gift");

					// Order matters: the reply's next URL is parsed, load-more is enabled only if
					// one exists, then the pager moves on; the end footer appears only when a
					// load-more reply had no next page.
					boolean hasNext = giftPager.parseNextPage(dataResult.context);
					giftListView.setNeedLoadMore(hasNext);
					giftPager.advancePage();
					if (!hasNext && giftLoadingMore) {
						giftListView.showEndFooterView();
					}
				}
			}
		} else if (id == 102) {
			Utils.stopLoadingAnimation(findViewById(R.id.loading_tips_layout));
			newsListView.onLoadMoreComplete();
			if (dataResult.success) {
				Object data = dataResult.entities;
				if (data instanceof ArticleList) {
					// Same append-or-replace rule as the gift branch, keyed on newsLoadingMore.
					if (newsLoadingMore) {
						newsList.articles.addAll(((ArticleList) data).articles);
					} else {
						newsList = (ArticleList) data;
					}
					refreshTab("news");

					boolean hasNext = newsPager.parseNextPage(dataResult.context);
					newsListView.setNeedLoadMore(hasNext);
					newsPager.advancePage();
					if (!hasNext && newsLoadingMore) {
						newsListView.showEndFooterView();
					}
				}
			}
		} else if (id == 103) {
			Utils.stopLoadingAnimation(findViewById(R.id.loading_tips_layout));
			strategyListView.onLoadMoreComplete();
			if (dataResult.success) {
				Object data = dataResult.entities;
				if (data instanceof ArticleList) {
					// Same append-or-replace rule as the gift branch, keyed on
					// strategyLoadingMore.
					if (strategyLoadingMore) {
						strategyList.articles.addAll(((ArticleList) data).articles);
					} else {
						strategyList = (ArticleList) data;
					}
					refreshTab("strategy");

					boolean hasNext = strategyPager.parseNextPage(dataResult.context);
					strategyListView.setNeedLoadMore(hasNext);
					strategyPager.advancePage();
					if (!hasNext && strategyLoadingMore) {
						strategyListView.showEndFooterView();
					}
				}
			}
		}
	}

	/**
	 * Asks CyanSdk for the topic keyed by this id and title; GameCommentLoadListener gets the
	 * reply along with showComment.
	 */
	final void loadTopic(String topicId, String topicTitle, boolean showComment) {
		cyanSdk.loadTopic(topicId, " ", topicTitle, null, 3, 1, null, "", 0, 0, new GameCommentLoadListener(this, showComment));
	}

	/**
	 * Sets the bottom button from app status and any download task for the package; it does
	 * nothing before onCreate has found the button.
	 */
	private void updateDownloadButton(String packname) {
		if (downloadButton != null) {
			int status = DataManager.getInstance().getAppStatus(packname);
			// Status 1 gets the installed text, white text and its own background, and no task
			// lookup happens.
			if (status == 1) {
				downloadButton.setText(R.string.download_status_installed_new);
				downloadButton.setTextColor(getResources().getColor(R.color.text_white_F2));
				downloadButton.setBackgroundResource(R.drawable.install_neew_button_selected);
			} else {
				DownloadTask info = DataManager.getInstance().getTask(packname);
				if (info != null) {
					Utils.handleDownButtonStatus(downloadButton, status, info.status,
							info.packageName);
					// A task with status 6 disables the button; any other task status enables it.
					downloadButton.setEnabled(info.status == 6 ? false : true);
				}
				// Checked after the task, so an empty or null package name always ends with a
				// disabled, grey button.
				if (TextUtils.isEmpty(packname)) {
					downloadButton.setEnabled(false);
					downloadButton.setBackgroundResource(R.drawable.install_neew_button_unavailable);
					downloadButton.setTextColor(Color.parseColor("#c6c6c6"));
				}
			}
		}
	}

	@Override
	protected final void onDownloadTask(final DownloadTask task) {
		if (gameDetail != null) {
			updateDownloadButton(gameDetail.packageName);
		}
		if (detailList != null) {
			Utils.handleDownloadProgressBar(detailList, R.id.slot_a_progress_panel, R.id.slot_a_progress, -1, R.id.slot_a_download, task);
			Utils.handleDownloadProgressBar(detailList, R.id.slot_b_progress_panel, R.id.slot_b_progress, -1, R.id.slot_b_download, task);
			Utils.handleDownloadProgressBar(detailList, R.id.slot_c_progress_panel, R.id.slot_c_progress, -1, R.id.slot_c_download, task);
			Utils.handleDownloadProgressBar(detailList, R.id.slot_d_progress_panel, R.id.slot_d_progress, -1, R.id.slot_d_download, task);
			Utils.handleDownloadProgressBar(detailList, R.id.slotA_progress_panel, R.id.slotA_progress, -1, R.id.slotA_down, task);
			Utils.handleDownloadProgressBar(detailList, R.id.slotB_progress_panel, R.id.slotB_progress, -1, R.id.slotB_down, task);
			Utils.handleDownloadProgressBar(detailList, R.id.slotC_progress_panel, R.id.slotC_progress, -1, R.id.slotC_down, task);
		}
	}

	@Override
	protected final void refreshData() {
		if (gameDetail != null) {
			updateDownloadButton(gameDetail.packageName);

			if (detailAdapter != null) {
				detailAdapter.notifyDataSetChanged();
			}
		}
		Utils.checkTopbarDownloadMgrCount(downloadCountView);
	}

	@Override
	public final void onDownloadClicked(GameInfo info) {
		if (info != null) {
			int progress = DataManager.getInstance().getDownloadStatus(info.packageName);
			int status = DataManager.getInstance().getAppStatus(info.packageName);
			DownloadHelper.handleDownloadAction(this, info.name, info.packageName, info.downUrl,
					info.iconUrl, info.versionName, info.versionCode,
					info.scoreStars, info.id,status,progress);
		}
	}

	@Override
	public final void onSnapshotClicked(int position) {
		ArrayList<String> pics = gameDetail.snapshotUrls;
		Intent intent = new Intent(this, ImageGalleryActivity.class);
		intent.putExtra("beginIndex", position);
		intent.putExtra("imgArray", pics);
		startActivity(intent);
	}

	@Override
	public final void onSectionMoreClicked(ExtraInfo info) {
		// ExtraInfo.moreType comes from category.moreType. A value of 2 opens a category page, and
		// anything else opens the column's game list by id.
		if (info.moreType == 2) {
			AppNavigator.openCategory(this, info.id,
					info.content);
		} else {
			AppNavigator.openLanmuGameList(this, info.id);
		}
	}

	@Override
	public final void onGameClicked(int position) {
		AppNavigator.openGameDetail(this, position);
	}

	@Override
	public final void onWriteCommentClicked() {
		CommentDialog dialog = new CommentDialog(this,true,true);
		dialog.setNegativeButton("取消" ,new CommentCancelListener(this, dialog));
		dialog.setPositiveButton("发送" ,false , new CommentSubmitListener(this,dialog));
		if (!isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public final void onAllCommentsClicked(int position) {
		if (gameDetail != null) {
			String gameTitle = gameDetail.name;
			Intent intent = new Intent(this, CommentDetailActivity.class);
			intent.putExtra("gameId", position);
			intent.putExtra("gameTitle", gameTitle);
			startActivity(intent);
		}
	}

	@Override
	public final void onFollowClicked() {
		if (gameDetail.isAttention) {
			FollowRequest entity = new FollowRequest(gameId);
			RequestParams params = new RequestParams();
			params.bodyProvider = entity;
			DataManager.getInstance().request(100, this, params);
		} else {
			UnfollowRequest entity = new UnfollowRequest(gameId);
			RequestParams params = new RequestParams();
			params.bodyProvider = entity;
			DataManager.getInstance().request(99, this, params);
		}
	}

	@Override
	public final void onGiftClaimClicked() {
		if (gameDetail != null) {
			int result = DataManager.getInstance().getAppStatus(gameDetail.packageName);
			if (1 != result) {
				giftDialog = new GiftOperDialog(this);
				giftDialog.setButtonOpen(new DownloadConfirmListener(this), "下载游戏领取礼包");
				giftDialog.setButtonClose(new DialogDismissListener(this));
				giftDialog.show();
			} else {
				Utils.openPackage(this, gameDetail.packageName);
			}
		}
	}

	@Override
	public final void onGiftClicked(int position) {
		Intent intent = new Intent(this, GiftDetailActivity.class);
		intent.putExtra("giftId", position);
		startActivity(intent);
	}

	@Override
	public final void onStrategyItemClicked(int position) {
		AppNavigator.openArticle(this, position);
	}

	@Override
	public final void onNewsItemClicked(int position) {
		AppNavigator.openArticle(this, position);
	}
}
