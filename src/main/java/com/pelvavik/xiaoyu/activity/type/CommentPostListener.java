/*
 * Receives the outcome of a comment request through the CyanRequestListener callbacks and reports
 * it with a short toast shown on the activity.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.widget.Toast;

import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;

final class CommentPostListener implements CyanRequestListener {
    final GameDetailActivity activity;

    CommentPostListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestFailed(CyanException error) {
        Toast.makeText(activity, error.j, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRequestSucceeded(Object resp) {
        // After the fixed success toast, the topic for the loaded game is reloaded, with the
        // numeric id turned into a string by concatenation.
        Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
        // No reload happens when no game detail is loaded.
        if (activity.gameDetail != null)
            activity.loadTopic(activity.gameDetail.id + "", activity.gameDetail.name, true);
    }
}
