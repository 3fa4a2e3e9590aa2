package com.pelvavik.xiaoyu.pulltorefresh.library;

/**
 * The texts shown by the pull-to-refresh header in its three states.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);
}
