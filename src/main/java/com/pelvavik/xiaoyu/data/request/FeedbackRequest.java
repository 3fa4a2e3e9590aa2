package com.pelvavik.xiaoyu.data.request;

import android.net.Uri;

import com.pelvavik.xiaoyu.data.BodyProvider;

/**
 * 意见反馈的请求体：content=反馈内容
 */
public final class FeedbackRequest implements BodyProvider {
    private final String content;

    public FeedbackRequest(String content) {
        this.content = content;
    }

    @Override
    public byte[] getBody() {
        // After encoding the text is plain ASCII, so the default charset of getBytes cannot change
        // the bytes.
        return ("content=" + Uri.encode(content)).getBytes();
    }
}
