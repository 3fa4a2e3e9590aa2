package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;

/**
 * A :class:`ListView` that listens to page scrolling to fire a loadMore request.
 *
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /** The footer view (which will have a "Loading..." or "Load More" message, depending on the state. */
    private RelativeLayout footerView;
    private View loadingView;
    private TextView endTextView;

    /** Whether or not we need to load more data. */
    private boolean needLoadMore = false;

    /** The listener that should be notified when the last element is reached (if it was detected). */
    private OnLoadMoreListener loadMoreListener;

    /** Used to keep the external scroll listener that the caller of the view may or may not have specified. */
    private OnScrollListener externalScrollListener;

    /** The last scroll state. */
    private int scrollState;

    /** Inflater used to get the footer view. */
    private LayoutInflater inflater;

	private Context context;

	private boolean loading = false;

	private boolean errorShown;

	private boolean childFillView;

    public LoadMoreListView(Context context) {
        super(context);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    private void initFooter(Context context) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
        footerView = (RelativeLayout) inflater.inflate(R.layout.list_item_load_more, this, false);
        loadingView = footerView.findViewById(R.id.loading);
        endTextView = (TextView) footerView.findViewById(R.id.load_more);
        addFooterView(footerView);
        // The list listens to itself; setOnScrollListener is overridden so callers cannot replace
        // this and are forwarded events instead.
        super.setOnScrollListener(this);
    }

    public void setNeedLoadMore(boolean needLoadMore) {
        this.needLoadMore = needLoadMore;
    }

    public void showEndFooterView() {
        loadingView.setVisibility(View.GONE);
        endTextView.setVisibility(View.VISIBLE);
        endTextView.setEnabled(false);
		endTextView.setClickable(false);
        endTextView.setText(context.getResources().getString(R.string.data_end));
    }

	public void hideEndFooterView() {
		endTextView.setVisibility(View.GONE);
	}

	public void showErrorFooterView(OnClickListener listener) {
		errorShown = true;
        loadingView.setVisibility(View.GONE);
        endTextView.setVisibility(View.VISIBLE);
        endTextView.setText(context.getResources().getString(R.string.click_load_exception));
        endTextView.setEnabled(true);
		endTextView.setClickable(true);
        endTextView.setOnClickListener(listener);
	}

	public void showLoadMoreView() {
		errorShown = false;
		loadingView.setVisibility(View.VISIBLE);
		endTextView.setVisibility(View.GONE);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		int count = getCount();
		// True when the last item, footer included, is off screen, meaning the content fills the
		// view.
		childFillView = getLastVisiblePosition() < count - 1;
	}

	public boolean isChildFillView() {
		return childFillView;
	}

	@Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Keep a reference for internal and external usage
        externalScrollListener = onScrollListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pass through to external listener (if provided)
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Load more only if we have something that is capable of loading more, and something that wants
        // to know if they should load more.
        if (loadMoreListener != null) {

            // Calculate if the last visible item is the last item in the list.
            boolean lastItemVisible = firstVisibleItem + visibleItemCount >= totalItemCount - 1;

            // If so
            if (!loading && needLoadMore && lastItemVisible) {
				// While the error footer is shown, scrolling does not reload and loading stays
				// unset, so a manual retry through loadManual can still start the load.
				if (!errorShown) {
                	// load more
                	loadingView.setVisibility(View.VISIBLE);
                    endTextView.setVisibility(View.GONE);
                    // Blocks repeat requests until onLoadMoreComplete; if the listener never calls
                    // it, no further loads happen.
                    loading = true;
                    onLoadMore();
				}
                // the loadMoreListener should call onLoadMoreComplete when
                // load sucessfully or failed;
            }
        }
    }

	public void loadManual() {
		if (!loading) {
            // load more
            loadingView.setVisibility(View.VISIBLE);
            endTextView.setVisibility(View.GONE);
			// Set before calling the listener so a synchronous completion is not overwritten
			// afterwards.
			loading = true;
            onLoadMore();
		}
	}

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;

        // Pass through to external listener if provided
        if (externalScrollListener != null)
            externalScrollListener.onScrollStateChanged(view, scrollState);
    }

    public void onLoadMore() {
        if (loadMoreListener!=null)
            loadMoreListener.onLoadMore();
    }

    public void onLoadMoreComplete() {
		loading = false;
        loadingView.setVisibility(View.GONE);
    }
}
