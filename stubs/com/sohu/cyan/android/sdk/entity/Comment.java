package com.sohu.cyan.android.sdk.entity;

/** Stand-in for the hosted comment service's client: one comment of a topic. */
public class Comment {

    public long comment_id;
    public String from;
    public long create_time;
    public String content;
    public float score;
}
