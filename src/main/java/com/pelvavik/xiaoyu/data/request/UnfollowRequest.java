package com.pelvavik.xiaoyu.data.request;

/**
 * 与FollowRequest相同的请求体，由请求类型区分关注与取消关注。
 */
public final class UnfollowRequest extends FollowRequest {

    public UnfollowRequest(int gameId) {
        super(gameId);
    }
}
