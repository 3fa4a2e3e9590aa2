/*
 * Drives the home screen. onAttach sets the layout, starts background boot loading, adds four tabs
 * and selects recommend. Tab changes return through TabChangeListener into switchTab, which swaps
 * in views of page controllers with ids 2 to 5. The activity is held weakly, and onDetach evicts
 * ids 0 to 5 from ControllerManager.
 */
package com.pelvavik.xiaoyu.core.controller;

import android.app.Activity;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.HomeActivity;
import com.pelvavik.xiaoyu.core.ControllerManager;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.ViewFactory;
import com.pelvavik.xiaoyu.view.widget.TabPanel;
import com.pelvavik.xiaoyu.view.widget.TabPanel.OnTabChangedListener;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * 首页 Activity Controller<br>
 */
public final class HomeController extends ActivityController implements Observer {

    /**
     * Null until the first successful switchTab; compared case-insensitively to ignore reselecting
     * the same tab.
     */
    private String currentTab;// 当前选中标签
    /**
     * Weak, so this controller, which ControllerManager caches, does not keep a destroyed activity
     * alive.
     */
    private WeakReference<HomeActivity> activityRef;// 弱引用Activity对象
    /**
     * Page controllers keyed by ids 2 to 5, rebuilt empty on each attach.
     */
    private SparseArray<ViewController> pageControllers;// 底层的pageController的集合
    private OnTabChangedListener tabListener;// Tab切换监听器

    public HomeController() {
        tabListener = new TabChangeListener(this);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach, so the splash controller and BitmapLoader are set up even
        // when the activity type is rejected.
        if (!(activity instanceof HomeActivity)) {
            throw new IllegalArgumentException();
        }
        activityRef = new WeakReference<HomeActivity>((HomeActivity) activity);
        pageControllers = new SparseArray<ViewController>();

        // Needs ControllerManager.init to have been called; the data load then proceeds on
        // BootManager's worker thread.
        ControllerManager.initBootManager();// 启动BootManager(异步加载数据)

        ViewFactory.getInstance();
        activity.setContentView(ViewFactory.createView(activity, 4097));

        DataManager.getInstance().addObserver(this);

        TabPanel tabPanel = (TabPanel) activity.findViewById(R.id.home_tab);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each tab is added under its page key; createTabView and getPageController accept only
        // these four keys.
        tabPanel.addTab(createTabView(inflater, tabPanel, "page_recommend"),
                "page_recommend");
        tabPanel.addTab(createTabView(inflater, tabPanel, "page_ranklist"),
                "page_ranklist");
        tabPanel.addTab(createTabView(inflater, tabPanel, "page_category"),
                "page_category");
        tabPanel.addTab(createTabView(inflater, tabPanel, "page_best"),
                "page_best");

        // Registered before setCurrentTab, so the listener is in place when the initial selection
        // is made.
        tabPanel.registerOnTabChangedListener(tabListener);
        tabPanel.setCurrentTab("page_recommend");
    }

    @Override
    public final void onDetach() {
        // Evicts the page controllers, then this controller and the splash controller, so the next
        // attach gets fresh instances from ControllerManager.
        activityRef = null;
        ControllerManager mgr = ControllerManager.getInstance();
        if (mgr != null) {
            mgr.removeController(2);
            mgr.removeController(3);
            mgr.removeController(4);
            mgr.removeController(5);

            mgr.removeController(1);
            mgr.removeController(0);
            super.onDetach();
        }
    }

    /**
     * Returns null when never attached, after onDetach, once the activity is collected, or while
     * it is finishing.
     */
    public final HomeActivity getActivity() {
        if (null == activityRef) {
            return null;
        }
        HomeActivity activity = activityRef.get();
        if (null != activity && !activity.isFinishing()) {
            return activity;
        } else {
            return null;
        }
    }

    /**
     * Maps a page key to its icon and label and inflates the indicator without attaching it,
     * leaving that to TabPanel.addTab; unknown keys throw.
     */
    private static View createTabView(LayoutInflater inflater, ViewGroup container, String page) {
        int resPic;
        int resText;

        if ("page_recommend".equals(page)) {
            resPic = R.drawable.indicator_menu_one;
            resText = R.string.tab_name_recommend;
        } else if ("page_ranklist".equals(page)) {
            resPic = R.drawable.indicator_menu_two;
            resText = R.string.tab_name_rank;
        } else if ("page_category".equals(page)) {
            resPic = R.drawable.indicator_menu_three;
            resText = R.string.tab_name_category;
        } else if ("page_best".equals(page)) {
            resPic = R.drawable.indicator_menu_four;
            resText = R.string.tab_name_best;
        } else {
            throw new RuntimeException();
        }
        View view = inflater.inflate(R.layout.home_tab_indicator, container, false);
        ImageView icon = (ImageView) view.findViewById(R.id.tab_icon);
        icon.setImageResource(resPic);
        TextView text = (TextView) view.findViewById(R.id.tab_text);
        text.setText(resText);
        return view;
    }

    public final void switchTab(String tab) {
        // Reselecting the current tab does nothing; a new key must still match exactly in
        // getPageController.
        if (currentTab != null && currentTab.equalsIgnoreCase(tab)) {
            return;
        }

        HomeActivity activity = null;
        if (null != activityRef) {
            HomeActivity activityHard = activityRef.get();
            // Does nothing if the activity is gone or fails Utils.isActivityAlive, leaving
            // currentTab unchanged.
            if (Utils.isActivityAlive(activityHard)) {
                activity = activityHard;
            }
        }

        if (null == activity) {
            return;
        }

        View contentView = activity
                .findViewById(R.id.home_tabcontent);
        TabPanel tabPanel = (TabPanel) activity
                .findViewById(R.id.home_tab);
        // Both views come from the layout set in onAttach; if either is missing the switch is
        // skipped.
        if (contentView == null || tabPanel == null) {
            return;
        }

        // The old page's view is removed before currentTab changes. For example, page_recommend to
        // page_best removes controller 2's view, then adds controller 5's, creating it on first
        // use.
        if (currentTab != null) {
            // remove old content view
            ViewController oldController = getPageController(currentTab);
            View currentView = oldController.getView();
            if (currentView != null) {
                ((ViewGroup) contentView).removeView(currentView);
            }
        }
        // update current tab
        currentTab = tab;

        // set new content view
        ViewController newController = getPageController(currentTab);
        View newView = newController.getView();
        if (newView != null) {
            // A view can have only one parent, so it is detached from any earlier container before
            // addView.
            ViewParent parent = newView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(newView);
            }
            ((ViewGroup) contentView).addView(newView);
        }

        // update tab state
        tabPanel.setCurrentTab(currentTab, false);

        // update view state
        newController.attachObserver();
    }

    /**
     * Maps keys to ids 2 to 5 and caches the result both locally and in ControllerManager; the
     * cast expects those ids to yield ViewController subclasses.
     */
    private final ViewController getPageController(String currentTab) {
        int controllerId;
        if ("page_recommend".equals(currentTab)) {
            controllerId = 2;
        } else if ("page_ranklist".equals(currentTab)) {
            controllerId = 3;
        } else if ("page_category".equals(currentTab)) {
            controllerId = 4;
        } else if ("page_best".equals(currentTab)) {
            controllerId = 5;
        } else {
            throw new RuntimeException();
        }

        ViewController target = pageControllers.get(controllerId);
        if (target == null) {
            // not exist ,we create it
            target = (ViewController) ControllerManager.getInstance().getController(controllerId);
            pageControllers.append(controllerId, target);
        }
        return target;
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (null != data && !(data instanceof Message)) {
        }
    }
}
