package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/** Stand-in for the hosted comment service's client: a topic with its first page of comments. */
public class TopicLoadResp {

    public long topic_id;
    public int cmt_sum;
    public int total_page_no;
    public ArrayList<Comment> comments = new ArrayList<Comment>();
}
