package com.pelvavik.xiaoyu.activity.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.TestSupport;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.CommentDetailActivityAdapter;
import com.pelvavik.xiaoyu.view.widget.RankStarWidget;
import com.sohu.cyan.android.sdk.entity.Comment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServerForScreens();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gamePageShowsPostedCommentsNewestFirstAndRefusesAnEmptyOne() throws Exception {
        final GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("gameId", 2)).setup().get();
        // A comments position above 0 means the game's details have loaded.
        TestSupport.waitFor(() -> GameDetailActivity.findCommentsPosition(activity) > 0);

        // Empty text is refused, and the dialog stays open.
        Dialog dialog = send(commentsRow(activity).findViewById(R.id.detail_comment_empty_write), "");
        assertEquals("请完成评分和评论", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Text with no stars is refused too.
        assertTrue(sendWithoutStars(commentsRow(activity).findViewById(R.id.detail_comment_empty_write), "第一条").isShowing());
        ((EditText) dialog.findViewById(R.id.comment_content)).setText("第一条");
        // The same dialog is reused with text and its default stars, which are accepted.
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        TestSupport.waitFor(() -> "玩家评论(1)".equals(commentsHeader(activity)));

        // Once comments exist, this write button replaces the empty-state one.
        send(commentsRow(activity).findViewById(R.id.detail_comment_write), "第二条");
        TestSupport.waitFor(() -> "玩家评论(2)".equals(commentsHeader(activity)));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        View row = commentsRow(activity);
        // The newest comment is shown first.
        assertEquals("第二条", commentText(row.findViewById(R.id.detail_comment_first)));
        assertEquals("第一条", commentText(row.findViewById(R.id.detail_comment_second)));

        row.findViewById(R.id.detail_comment_more).performClick();
        Intent all = TestSupport.started();
        assertEquals(CommentDetailActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(2, all.getIntExtra("gameId", -1));
    }

    @Test
    public void commentsScreenPostsOnTopAndPagesToTheLastPage() throws Exception {
        final CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent().putExtra("gameId", 3).putExtra("gameTitle", "")).setup().get();
        // topicId is set once the comment topic has loaded.
        TestSupport.waitFor(() -> activity.topicId > 0);
        assertTrue(sendWithoutStars(activity.findViewById(R.id.submitCommentButton), "评论0").isShowing());
        assertEquals("请完成评分和评论", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 11; i++) {
            final String text = "评论" + i;
            send(activity.findViewById(R.id.submitCommentButton), text);
            // Each post is waited for until it is on top, which fixes the order.
            TestSupport.waitFor(() -> activity.adapter.getCount() > 0 && text.equals(rowText(activity, 0)));
        }
        // the first page holds the ten newest, each row followed by a spacer
        assertEquals(20, activity.adapter.getCount());
        // The ten newest are 评论11 down to 评论2, at 0, 2 … 18, so 评论2 is at 18.
        assertEquals("评论2", rowText(activity, 18));

        scrollToEnd(activity);
        // The second page adds 评论1 and its spacer: 22 rows.
        TestSupport.waitFor(() -> activity.adapter.getCount() == 22);
        assertEquals("评论1", rowText(activity, 20));
        TextView end = (TextView) activity.listView.findViewById(R.id.load_more);
        assertEquals(activity.getString(R.string.data_end), end.getText().toString());

        // Scrolling again past the last page must load nothing more.
        scrollToEnd(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(22, activity.adapter.getCount());
    }

    @Test
    public void halfStarScoreShowsItsHalfStar() {
        Comment comment = new Comment();
        comment.score = 3.5f;
        CommentDetailActivityAdapter adapter = new CommentDetailActivityAdapter(RuntimeEnvironment.getApplication());
        adapter.setItems(new ArrayList<PositionedItem>(Arrays.asList(new PositionedItem(comment, 1))));
        View row = adapter.getView(0, null, null);
        // The rank counts half stars: 3.5 × 2 = 7.
        assertEquals(7, ((RankStarWidget) row.findViewById(R.id.contentItem)).getRank());
    }

    private static Dialog send(View writeButton, String text) {
        writeButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_content)).setText(text);
        dialog.findViewById(R.id.dialog_positive).performClick();
        return dialog;
    }

    /** Writes a comment with no star chosen and presses send. */
    private static Dialog sendWithoutStars(View writeButton, String text) {
        writeButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RankStarWidget) dialog.findViewById(R.id.rank_star)).setRank(0);
        ((EditText) dialog.findViewById(R.id.comment_content)).setText(text);
        dialog.findViewById(R.id.dialog_positive).performClick();
        return dialog;
    }

    private static void scrollToEnd(CommentDetailActivity activity) {
        activity.listView.setSelection(activity.listView.getCount() - 1);
        // Idling for 100 ms lets callbacks delayed by the scroll run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static View commentsRow(GameDetailActivity activity) {
        return activity.detailAdapter.getView(GameDetailActivity.findCommentsPosition(activity), null,
                activity.detailList);
    }

    private static String commentsHeader(GameDetailActivity activity) {
        // The section header is the row just before the comments.
        View header = activity.detailAdapter.getView(GameDetailActivity.findCommentsPosition(activity) - 1,
                null, activity.detailList);
        return ((TextView) header.findViewById(R.id.ranking_item_section_name)).getText().toString();
    }

    private static String commentText(View comment) {
        return ((TextView) comment.findViewById(R.id.detail_comment_content)).getText().toString();
    }

    private static String rowText(CommentDetailActivity activity, int position) {
        View row = activity.adapter.getView(position, null, activity.listView);
        return ((TextView) row.findViewById(R.id.textView3)).getText().toString();
    }
}
