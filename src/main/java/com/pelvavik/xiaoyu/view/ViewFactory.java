package com.pelvavik.xiaoyu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvavik.xiaoyu.R;

/**
 * 按编号创建界面视图，编号为0xSSNN（SS界面，NN页面）
 */
public final class ViewFactory {

    /**
     * Single shared instance; createView itself is static and needs no instance.
     */
    private static final ViewFactory instance = new ViewFactory();

    public static ViewFactory getInstance() {
        return instance;
    }

    /**
     * 每次返回新创建的视图
     */
    public static View createView(Context context, int id) {
        int layout;
        switch (id) {
            case 4097:
                layout = R.layout.home_activity;
                break;
            case 8193:
                layout = R.layout.page_recommend;
                break;
            case 8194:
                layout = R.layout.page_ranklist;
                break;
            case 8195:
                layout = R.layout.page_category;
                break;
            case 8196:
                layout = R.layout.page_best;
                break;
            // 0x3001 and 0x3002 are two pages that share one layout.
            case 12289:
            case 12290:
                layout = R.layout.category_detail_tab_page;
                break;
            case 16385:
                layout = R.layout.game_detail_page_detail;
                break;
            case 16386:
                layout = R.layout.game_detail_page_gift;
                break;
            case 16387:
                layout = R.layout.game_detail_page_news;
                break;
            case 16388:
                layout = R.layout.game_detail_page_strategy;
                break;
            default:
                throw new IllegalArgumentException("Unknown view id " + id);
        }
        // With a null root, the XML root's layout params are dropped, so whoever adds this view
        // must supply its own.
        return LayoutInflater.from(context).inflate(layout, null);
    }
}
