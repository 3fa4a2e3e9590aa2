package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/** Stand-in for the hosted comment service's client: one page of a topic's comments. */
public class TopicCommentsResp {

    public ArrayList<Comment> comments = new ArrayList<Comment>();
}
