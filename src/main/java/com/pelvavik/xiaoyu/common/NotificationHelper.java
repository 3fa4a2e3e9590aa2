/*
 * Builds and posts status-bar notifications whose tap broadcasts an Intent carrying an action code
 * and extraInfo. The id passed to showNotification serves as notification id, PendingIntent
 * request code and that action code, and the ACTION constants supply these values.
 * showDownloadSummary formats a count title and a joined list of names, then posts it through
 * showNotification. The NotificationManager is fetched on the first post and cached in a static
 * field, which cancelAllNotifications relies on.
 */
package com.pelvavik.xiaoyu.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pelvavik.xiaoyu.R;

import java.util.List;
import java.util.Locale;

public final class NotificationHelper {

    /**
     * Stays null until showNotification has run once in this process, so cancelAllNotifications
     * does nothing before that.
     */
    private static NotificationManager notificationManager;
    private static String notificationAction = "com.pelvavik.xiaoyu.action.notification";

    public static int ACTION_WITH_INFO = 0;
    public static int ACTION_MAIN = 1;
    public static int ACTION_TASK = 2;
    public static int ACTION_INSTALL = 3;
    public static int ACTION_OPEN = 4;
    public static int ACTION_EXTRA = 5;

    public static void showDownloadSummary(Context context, List<String> summaryRecords, int action) {
        if (summaryRecords != null && summaryRecords.size() > 0) {
            int size = summaryRecords.size();
            String suffix = context.getString(R.string.game_downloaded);
            // The count in the title includes empty entries, which the body skips.
            String title = String.format(Locale.getDefault(), context.getString(R.string.download_summary), size);
            String content = "";
            if (summaryRecords != null && summaryRecords.size() != 0) {
                StringBuilder buffer = new StringBuilder();
                for (String info : summaryRecords) {
                    if (!TextUtils.isEmpty(info)) {
                        buffer.append(info + suffix);
                    }
                }
                if (buffer.length() == 0) {
                    content = "";
                } else {
                    // Each name is followed by the suffix, then the final character is cut: names
                    // A and B give A+suffix+B+suffix minus its last character.
                    buffer.deleteCharAt(buffer.length() - 1);
                    content = buffer.toString();
                }
            }
            // The action doubles as the notification id, so a newer summary for the same action
            // replaces the old one; it is sticky, silent and does not vibrate.
            showNotification(context, title, content, action,"", false, false, false);
        }
    }

    public static void showNotification(Context context, String title,
                                        String content, int notificationId, String extraInfo, boolean autoCancel, boolean sound, boolean vibrate) {

        if (context == null)
            return;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content);
        builder.setTicker(title);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher));
        // Lights are always on; sound and vibration are OR-ed in only when requested.
        int defaults = Notification.DEFAULT_LIGHTS;

        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        if (!autoCancel) {
            builder.setAutoCancel(false);
        } else {
            builder.setAutoCancel(true);
        }
        Intent intent = new Intent();
        intent.setAction(notificationAction);
        intent.putExtra("action", notificationId);
        intent.putExtra("extraInfo", extraInfo);
        // Using notificationId as request code keeps PendingIntents for different ids apart, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.getNotification();
        if (!autoCancel) {
            builder.setAutoCancel(false);
            // Notifications without auto-cancel become ongoing and no-clear, so the user cannot
            // swipe them away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        }
        if (notificationManager == null)
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first drops any notification with this id before the new one is posted.
        notificationManager.cancel(notificationId);
        notificationManager.notify(notificationId, notification);
    }

    public static void cancelAllNotifications() {
        if (notificationManager != null)
            notificationManager.cancelAll();
    }
}
