/*
 * Shows the player comments for one game: onCreate reads the game id from the launching intent,
 * wires up the back and comment buttons and a load-more list, and starts a topic load through the
 * Cyan SDK when the id is positive. The results of loading, paging and posting go to listener
 * objects that hold this activity. The package-visible fields and static helpers below are the
 * state and actions this activity shares with code in its package. showComments turns the comments
 * list into adapter rows, and submitComment posts what the comment dialog collects.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.CommentDetailActivityAdapter;
import com.pelvavik.xiaoyu.adapter.type.PageMarker;
import com.pelvavik.xiaoyu.view.widget.CommentDialog;
import com.pelvavik.xiaoyu.view.widget.LoadMoreListView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CommentDetailActivity extends Activity implements View.OnClickListener, PageMarker {
	CyanSdk cyanSdk;
	CommentDetailActivityAdapter adapter;
	/**
	 * Holds the comments loaded so far. showComments rebuilds every row from this list, so it must
	 * hold the whole set to be displayed.
	 */
	ArrayList<Comment> comments = new ArrayList<Comment>();
	LoadMoreListView listView;
	private TextView titleView;
	int gameId;
	long topicId;
	int currentPage;
	int pageCount;
	private View commentButton;
	String gameTitle = "";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(CommentDetailActivity.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(CommentDetailActivity.class.getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comment_detail_activity);

		Intent intent = getIntent();
		if (null != intent) {
			// A missing extra gives -1, which the gameId > 0 check below treats as nothing to
			// load. A missing title leaves gameTitle null rather than the empty default.
			gameId = intent.getIntExtra("gameId", -1);
			gameTitle = intent.getStringExtra("gameTitle");
		}
		cyanSdk = CyanSdk.getInstance(this);

		this.findViewById(R.id.back).setOnClickListener(this);

		titleView = (TextView) this
				.findViewById(com.pelvavik.xiaoyu.R.id.laws_title);
		titleView.setText("玩家评论");
		commentButton = this
				.findViewById(com.pelvavik.xiaoyu.R.id.submitCommentButton);
		commentButton.setOnClickListener(this);
		listView = (LoadMoreListView) findViewById(R.id.detail_list);
		listView.setEmptyView(findViewById(android.R.id.empty));
		listView.setOnLoadMoreListener(loadMoreListener);
		adapter = new CommentDetailActivityAdapter(this);
		adapter.setCommentListener(this);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);

		if (gameId > 0) {
			loadComments(gameId + "");
		}
	}

	final void loadComments(String id) {
		// Passes the game id as a string to loadTopic. The reply goes to a LoadCommentsListener
		// that holds this activity, not back to this method.
		cyanSdk.loadTopic(id, " ", "", null, 10, 1, null,
				"", 0, 0, new LoadCommentsListener(this));
	}

	/**
	 * Built by a field initializer, so it already exists when onCreate registers it on the list.
	 */
	private LoadMoreListView.OnLoadMoreListener loadMoreListener = new CommentLoadMoreListener(this);

	/**
	 * Sets the current page back to 1 and returns that same value, so a caller can reset
	 * paging and use the new page number in one expression.
	 */
	static int resetCurrentPage(CommentDetailActivity activity) {
		activity.currentPage = 1;
		return 1;
	}

	// Posts an anonymous comment on the current topic.
	static void submitComment(CommentDetailActivity activity, String content, int score) {
		try {
			PostCommentListener callback = new PostCommentListener(activity);
			activity.cyanSdk.anonymousSubmitComment(activity.topicId, content, 0L, "", 42, score,
					"metadata", "YOUR_ANONYMOUS_TOKEN", callback);
		} catch (CyanException e) {
			Toast.makeText(activity, e.error_msg, Toast.LENGTH_SHORT).show();
		}
	}

	// Rebuilds the list rows: each comment followed by an empty row.
	static void showComments(CommentDetailActivity activity) {
		// Example: two comments give four rows (comment, empty, comment, empty). The types 1 and 0
		// tell the adapter which kind of row each item is.
		ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();
		for (Comment comment : activity.comments) {
			items.add(new PositionedItem(comment, 1));
			items.add(new PositionedItem("", 0));
		}
		activity.adapter.setItems(items);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.submitCommentButton:
			final CommentDialog dialog = new CommentDialog(this, true, true);
			dialog.setNegativeButton("取消",
					new CancelCommentListener(this, dialog));
			dialog.setPositiveButton("发送", false,
					new SubmitCommentListener(this, dialog));
			// The dialog is shown only while the activity is not finishing, so no dialog is
			// attached to a window that is being torn down.
			if (!isFinishing()) {
				dialog.show();
			}
			break;
		default:
			break;
		}
	}
}
