package com.pelvavik.xiaoyu.model;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/**
 * One page of comments; currentPage starts at 0.
 */
public final class CommentPage {
	public int currentPage = 0 ;
	public int totalCount ;
	public ArrayList<Comment> comments = new ArrayList<Comment>() ;
}
