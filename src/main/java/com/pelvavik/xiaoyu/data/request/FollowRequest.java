package com.pelvavik.xiaoyu.data.request;

import com.pelvavik.xiaoyu.data.BodyProvider;

/**
 * 关注与取消关注的请求体：gameId=游戏Id
 */
public class FollowRequest implements BodyProvider {
    private final int gameId;

    public FollowRequest(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public byte[] getBody() {
        // For gameId 42 the body is "gameId=42".
        return ("gameId=" + gameId).getBytes();
    }
}
