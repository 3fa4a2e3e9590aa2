package com.pelvavik.xiaoyu.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.pelvavik.xiaoyu.activity.HomeActivity;
import com.pelvavik.xiaoyu.activity.type.BestGameListActivity;
import com.pelvavik.xiaoyu.activity.type.CategoryDetailActivity;
import com.pelvavik.xiaoyu.activity.type.DownloadMgrActivity;
import com.pelvavik.xiaoyu.activity.type.GameArticleActivity;
import com.pelvavik.xiaoyu.activity.type.GameDetailActivity;
import com.pelvavik.xiaoyu.activity.type.NewGameTableActivity;
import com.pelvavik.xiaoyu.activity.type.SearchActivity;
import com.pelvavik.xiaoyu.activity.type.WebkitActivity;

/**
 * 界面跳转
 */
public final class AppNavigator {

    public static void openGameDetail(Activity activity, int gameId) {
        Intent intent = new Intent(activity, GameDetailActivity.class);
        intent.putExtra("gameId", gameId);
        activity.startActivity(intent);
    }

    /**
     * @param bootWithSearch 打开后是否立即搜索keyword
     */
    public static void openSearch(Activity activity, String keyword, boolean bootWithSearch) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("bootWithSearch", bootWithSearch);
        activity.startActivity(intent);
    }

    public static void openDownloadManager(Activity activity) {
        activity.startActivity(new Intent(activity, DownloadMgrActivity.class));
    }

    public static void openHome(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    /**
     * 分类详情
     */
    public static void openCategory(Activity activity, int id, String name) {
        Intent intent = new Intent(activity, CategoryDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", name);
        activity.startActivity(intent);
    }

    /**
     * 子栏目的游戏列表
     */
    public static void openLanmuGameList(Activity activity, int id) {
        Intent intent = new Intent(activity, BestGameListActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 新游开测表
     */
    public static void openNewGameTable(Activity activity) {
        activity.startActivity(new Intent(activity, NewGameTableActivity.class));
    }

    public static void openArticle(Activity activity, int articleId) {
        Intent intent = new Intent(activity, GameArticleActivity.class);
        intent.putExtra("articleId", articleId);
        activity.startActivity(intent);
    }

    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, WebkitActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 系统无障碍设置（开启自动安装服务）
     */
    public static void openAccessibilitySettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
