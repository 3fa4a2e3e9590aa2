package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the client of the hosted comment service. It keeps the topics and their comments
 * in this process: a topic is made on its first load, keyed by its source id; comments are kept
 * newest first and handed out in pages; answers arrive on the main thread.
 */
public class CyanSdk {

    private static CyanSdk instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, Long> topicIds = new HashMap<String, Long>();
    private final HashMap<Long, List<Comment>> topics = new HashMap<Long, List<Comment>>();
    private long lastCommentId;

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    public synchronized void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String categoryId,
            int pageSize, int hotSize, String orderBy, String style, int subSize, int depth,
            CyanRequestListener listener) {
        Long topicId = topicIds.get(topicSourceId);
        if (topicId == null) {
            topicId = Long.valueOf(topicIds.size() + 1);
            topicIds.put(topicSourceId, topicId);
            topics.put(topicId, new ArrayList<Comment>());
        }
        List<Comment> comments = topics.get(topicId);
        TopicLoadResp resp = new TopicLoadResp();
        resp.topic_id = topicId;
        resp.cmt_sum = comments.size();
        resp.total_page_no = (comments.size() + pageSize - 1) / pageSize;
        resp.comments.addAll(page(comments, pageSize, 1));
        answer(listener, resp, null);
    }

    public synchronized void getTopicComments(long topicId, int pageSize, int pageNo, String orderBy, String style,
            int subSize, int depth, CyanRequestListener listener) {
        List<Comment> comments = topics.get(topicId);
        if (comments == null) {
            answer(listener, null, new CyanException(404, "话题不存在"));
            return;
        }
        TopicCommentsResp resp = new TopicCommentsResp();
        resp.comments.addAll(page(comments, pageSize, pageNo));
        answer(listener, resp, null);
    }

    public synchronized void anonymousSubmitComment(long topicId, String content, long replyId, String attachUrl,
            int cmtFrom, float score, String metadata, String accessToken, CyanRequestListener listener)
            throws CyanException {
        List<Comment> comments = topics.get(topicId);
        if (comments == null) {
            throw new CyanException(404, "话题不存在");
        }
        if (content == null || content.trim().length() == 0) {
            throw new CyanException(400, "评论内容不能为空");
        }
        Comment comment = new Comment();
        comment.comment_id = ++lastCommentId;
        comment.from = "匿名用户";
        comment.create_time = System.currentTimeMillis();
        comment.content = content;
        comment.score = score;
        comments.add(0, comment);
        answer(listener, comment, null);
    }

    private static List<Comment> page(List<Comment> comments, int pageSize, int pageNo) {
        int from = Math.min(comments.size(), Math.max(0, (pageNo - 1) * pageSize));
        return new ArrayList<Comment>(comments.subList(from, Math.min(comments.size(), from + pageSize)));
    }

    private void answer(final CyanRequestListener listener, final Object resp, final CyanException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onRequestFailed(error);
                } else {
                    listener.onRequestSucceeded(resp);
                }
            }
        });
    }
}
