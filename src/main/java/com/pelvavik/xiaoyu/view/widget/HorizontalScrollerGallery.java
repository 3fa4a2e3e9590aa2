/*
 * A horizontal scroll view that reports its scroll position and sizes to one ScrollerListener and
 * can ignore touch scrolling. onLayout caches the view and content widths, and onScrollChanged
 * passes each new x offset along with those cached widths.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollerGallery extends HorizontalScrollView {

	public interface ScrollerListener {
		void onScroll(int x, int width, int childWidth);
		void onSizeChanged(int width, int childWidth);
	}

	private ScrollerListener scrollListener;
	private int viewWidth;
	private int contentWidth;
	private boolean scrollEnabled = true;

	public HorizontalScrollerGallery(Context context) {
		super(context);
	}

	public HorizontalScrollerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalScrollerGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置滚动监听器。
	 * @param listener 滚动监听器
	 */
	public void setOnScrollListener(ScrollerListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Widths are cached only when the layout changed and a listener is already set, so a
		// listener attached later receives 0 for both until the next change. The first child is
		// the scrolled content.
		if (changed && scrollListener != null) {
			viewWidth = getWidth();
			contentWidth = getChildAt(0).getWidth();
			scrollListener.onSizeChanged(viewWidth, contentWidth);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScroll(l, viewWidth, contentWidth);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When disabled, returning false means touch events are not handled here; scrolling from
		// code still works.
		return scrollEnabled ? super.onTouchEvent(ev) : false;
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}
}
