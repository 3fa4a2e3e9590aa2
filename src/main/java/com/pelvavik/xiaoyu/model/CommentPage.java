package com.pelvavik.xiaoyu.model;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/**
 * The first page of a game's comments, with the game's id and its number of comments.
 */
public final class CommentPage {
	public int commentCount = 0 ;
	public int gameId ;
	public ArrayList<Comment> comments = new ArrayList<Comment>() ;
}
