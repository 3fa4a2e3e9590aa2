/*
 * Shows the home recommendation page as a pull-to-refresh list. getView builds the root view once,
 * wires the buttons and list a single time, then either rebinds data already held or requests page
 * action 16; onResult stores the returned HomePage and bindRecommendList flattens it into
 * PositionedItem rows for RecommendPageAdapter. The first result triggers a second, cache-disabled
 * request, and later results also ask DataManager to refresh. Adapter and button clicks go to
 * AppNavigator or DownloadHelper, and data or download events redraw the list and its progress
 * views.
 */
package com.pelvavik.xiaoyu.core.controller.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.xiaoyu.ApplicationImpl;
import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.ItemClickListener;
import com.pelvavik.xiaoyu.adapter.LoopPagerAdapter;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.RecommendPageAdapter;
import com.pelvavik.xiaoyu.adapter.type.RecommendPageCallback;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.activity.HomeActivity;
import com.pelvavik.xiaoyu.activity.type.RewardActivity;
import com.pelvavik.xiaoyu.core.controller.ViewController;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.BannerItem;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.LanmuCategory;
import com.pelvavik.xiaoyu.model.HomePage;
import com.pelvavik.xiaoyu.model.SubLanmuPair;
import com.pelvavik.xiaoyu.model.ThreeGameSlots;
import com.pelvavik.xiaoyu.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.pelvavik.xiaoyu.pulltorefresh.library.PullToRefreshListView;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.ViewFactory;

import java.util.ArrayList;

public final class RecommendFragment extends ViewController implements View.OnClickListener,
        RecommendPageCallback, DataListener {

    public static String openWebLabel = "\u6253\u5f00\u7f51\u9875";
    /**
     * Set in getView from the live activity; the click handlers and BannerClickHandler navigate
     * with it, so it stays null until getView has passed its checks.
     */
    Activity activity;
    private RecommendPageAdapter pageAdapter;
    PullToRefreshListView pullToRefreshList;
    private HomePage homeData;
    private boolean viewInitialized;
    ListView listView;
    private TextView downloadCountView;
    /**
     * True until the first page result arrives; it lets the very first request use cached data.
     */
    private boolean firstLoad = true;
    private LoopPagerAdapter bannerAdapter;
    private View rewardBadge;
    private ImageView rewardIcon;

    private OnRefreshListener<ListView> refreshListener = new RecommendRefreshListener(
            this);
    private View rootView;

    @Override
    protected final View getView() {
        // Without a live activity nothing is built and null is returned.
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (rootView == null) {
            // The root view is built once and reused by later calls.
            rootView = ViewFactory.getInstance().createView(activity, 8193);
        }

        // The activity is checked again after building; if it finished meanwhile, the bare view is
        // returned without wiring any listeners.
        activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return rootView;
        }

        this.activity = getCurrentActivity();

        // Listeners, child views and the adapter are bound only on the first call that reaches
        // this point.
        if (!viewInitialized) {
            viewInitialized = true;

            rootView.findViewById( R.id.download_mgr_btn).setOnClickListener(this);
            rootView.findViewById(R.id.search_btn).setOnClickListener(this);
            downloadCountView = (TextView) rootView.findViewById(R.id.download_mgr_count_text);
            Utils.checkTopbarDownloadMgrCount(downloadCountView);
            rootView.findViewById( R.id.reward_icon_layout).setOnClickListener(this);
            rewardBadge = rootView.findViewById( R.id.reward_badge_icon);
            rewardIcon = (ImageView) rootView.findViewById(R.id.reward_icon);
            pullToRefreshList = (PullToRefreshListView) rootView
                    .findViewById( R.id.home_pullto_refresh_list);
            pullToRefreshList.setOnRefreshListener(refreshListener);
            Utils.setupPTRLoadingProxy(activity.getResources(),
                    pullToRefreshList.getLoadingLayoutProxy());

            listView = pullToRefreshList.getRefreshableView();
            listView.setEmptyView(rootView.findViewById(android.R.id.empty));

            // A zero cache colour hint is transparent, so scrolling does not paint a solid
            // background behind rows.
            listView.setCacheColorHint(0);

            pageAdapter = new RecommendPageAdapter(activity);
            pageAdapter.setListener(this);
            listView.setAdapter(pageAdapter);
        }

        // Before any result arrives firstLoad is still true, so this request allows cached data;
        // once data is held it is simply rebound.
        if (homeData != null) {
            bindRecommendList();
        } else {
            loadData(firstLoad);
        }
        return rootView;
    }

    /**
     * The allowCache value is passed to the request as params.cacheEnabled. Action 16 is the same code
     * that onResult checks.
     */
    final void loadData(boolean allowCache) {
        getCurrentActivity();
        RequestParams params = new RequestParams();
        params.cacheEnabled = allowCache;
        // This object is the listener, and onResult accepts only action 16, so the two codes must
        // stay in step.
        DataManager.getInstance().request(16, this, params);
    }

    /**
     * Ignores other actions, failed results and entities that are not a HomePage.
     */
    @Override
    public final void onResult(int action, DataResult result) {
        if (action == 16 && result.success
                && result.entities instanceof HomePage) {
            homeData = (HomePage) result.entities;
            bindRecommendList();

            // The first result may come from cache, so a second request with cache disabled
            // follows; its result, and any pull-to-refresh result, takes the else branch.
            if (firstLoad) {
                loadData(false);
                firstLoad = false;
            } else {
                HomeActivity.isVisible = true;
                DataManager.getInstance().refresh();
            }
        }
    }

    private void bindRecommendList() {
        if (homeData == null) {
            return;
        }

        // The banner adapter is created only once, from the first result's adverts, and later
        // results keep it; without a live activity the application context is used.
        if (bannerAdapter == null) {
            ArrayList<BannerItem> banners = homeData.adverts;
            Activity activity = getCurrentActivity();
            LoopPagerAdapter bannerAdapter;
            if (activity == null || activity.isFinishing()) {
                bannerAdapter = new LoopPagerAdapter(
                        ApplicationImpl.context, banners);
            } else {
                bannerAdapter = new LoopPagerAdapter(activity, banners);
            }
            bannerAdapter.setItemClickListener(bannerClickListener);
            this.bannerAdapter = bannerAdapter;
        }

        ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
        // The banner row is added only when the pager has items; then come fixed rows:
        // empty-string rows of code 0 around the search keyword row of code 1, and an empty row of
        // code 7.
        if (bannerAdapter.getItemCount() > 0) {
            items.add(new PositionedItem(bannerAdapter, 3));
        }
        items.add(new PositionedItem("", 0));
        items.add(new PositionedItem(homeData.searchKeyword, 1));
        items.add(new PositionedItem("", 0));
        items.add(new PositionedItem("", 7));
        // The level cycles 1, 2, 3, 1 over the categories, so five categories get levels 1, 2, 3,
        // 1, 2.
        int level = 0;
        for (LanmuCategory category : homeData.lanmuList) {
            if (++level > 3) {
                level = 1;
            }

            ExtraInfo info = new ExtraInfo();
            info.content = category.name;
            info.moreType = category.moreType;
            info.id = category.id;
            info.label = category.aliasName;
            info.level = level;

            // Display type 3 gives a header row (11), rows of three games (12) each followed by a
            // code 0 row, a footer (13), and a pair row (9) only when firstSubLanmu and
            // secondSubLanmu both exist.
            if (category.displayType == 3) {
                items.add(new PositionedItem(info, 11));
                items.add(new PositionedItem("", 0));

                int index = 1;
                // Integer division drops leftover games: with 8 games c / 3 is 2, so games 1 to 6
                // fill two rows with index 1 to 6 and the last two are not shown. The index is
                // written into each GameInfo itself.
                for (int i = 0, c = category.games.size(); i < c / 3; i++) {
                    ThreeGameSlots slots = new ThreeGameSlots();

                    slots.first = category.games.get(i * 3);
                    slots.first.index = index++;
                    slots.second = category.games.get(i * 3 + 1);
                    slots.second.index = index++;
                    slots.third = category.games.get(i * 3 + 2);
                    slots.third.index = index++;
                    items.add(new PositionedItem(slots, 12));
                    items.add(new PositionedItem("", 0));
                }
                items.add(new PositionedItem(info, 13));

                if (category.firstSubLanmu != null && category.secondSubLanmu != null) {
                    SubLanmuPair pair = new SubLanmuPair();
                    pair.first = category.firstSubLanmu;
                    pair.second = category.secondSubLanmu;
                    items.add(new PositionedItem(pair, 9));
                }
            } else if (category.displayType == 1) {
                items.add(new PositionedItem(info, 4));
                items.add(new PositionedItem("", 0));
                items.add(new PositionedItem(category.games, 5));
                items.add(new PositionedItem("", 7));
            }
        }

        pageAdapter.setItems(items);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // The search button passes an empty tag and false, the same flag onTagClick uses,
                // while onTagSearch passes true.
                AppNavigator.openSearch(activity, "", false);
                break;
            case R.id.download_mgr_btn:
                AppNavigator.openDownloadManager(activity);
                break;
            case R.id.reward_icon_layout: {
                Context context = this.activity;
                context.startActivity(new Intent(context, RewardActivity.class));
                // INVISIBLE hides the badge but keeps its layout space.
                rewardBadge.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    @Override
    public final void onGameClick(int type) {
        // Type 16 opens the new game table; any other value is passed to openGameDetail as is.
        if (type == 16) {
            AppNavigator.openNewGameTable(activity);
        } else {
            AppNavigator.openGameDetail(activity, type);
        }
    }

    @Override
    public final void onCategoryClick(int position) {
        AppNavigator.openLanmuGameList(activity, position);
    }

    @Override
    public final void onTagClick(String tag) {
        AppNavigator.openSearch(activity, tag, false);
    }

    @Override
    public final void onTagSearch(String tag) {
        AppNavigator.openSearch(activity, tag, true);
    }

    @Override
    public final void onBookClick(GameInfo game) {
        if (game == null) {
            return;
        }
        // The current download status and the install status are passed along, so the helper
        // can act on the app's present state.
        int downloadingStatus = DataManager.getInstance().getDownloadStatus(
                game.packageName);
        int installStatus = DataManager.getInstance().getAppStatus(
                game.packageName);
        DownloadHelper.handleDownloadAction(activity, game.name,
                game.packageName, game.downUrl, game.iconUrl, game.versionName,
                game.versionCode, game.scoreStars, game.id, installStatus,
                downloadingStatus);
    }

    @Override
    public final void onItemClick(ExtraInfo extra) {
        Utils.handleCategoryMoreClick(getCurrentActivity(), extra);
    }

    @Override
    public final void onBannerClick(int notification) {
        Toast.makeText(activity, notification + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected final void onDataChanged() {
        // The adapter is notified only once both data and adapter exist; the download count is
        // refreshed in every case.
        if (homeData != null && pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
        Utils.checkTopbarDownloadMgrCount(downloadCountView);
    }

    @Override
    protected final void onDownloadChanged(DownloadTask task) {
        if (task == null || TextUtils.isEmpty(task.packageName)) {
            return;
        }
        // Updates progress views in each item layout that can show a download. A value of -1 is
        // passed where a layout has no status text.
        Utils.handleDownloadProgressBar(listView, R.id.progress_panel, R.id.game_item_progress_bar, R.id.game_item_download_status, R.id.down, task);
        Utils.handleDownloadProgressBar(listView, R.id.slotA_progress_panel, R.id.slotA_progress, -1, R.id.slotA_down, task);
        Utils.handleDownloadProgressBar(listView, R.id.slotB_progress_panel, R.id.slotB_progress, -1, R.id.slotB_down, task);
        Utils.handleDownloadProgressBar(listView, R.id.slotC_progress_panel, R.id.slotC_progress, -1, R.id.slotC_down, task);
    }

    /**
     * Field initializers run during construction whatever their position, so this listener exists
     * before bindRecommendList first attaches it to the banner adapter.
     */
    private ItemClickListener bannerClickListener = new BannerClickHandler(this);
}
