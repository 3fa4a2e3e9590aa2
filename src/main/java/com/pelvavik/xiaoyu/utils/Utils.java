package com.pelvavik.xiaoyu.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.xiaoyu.ApplicationImpl;
import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.ExtraInfo;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.pulltorefresh.library.ILoadingLayout;
import com.pelvavik.xiaoyu.view.widget.DownStatusButton;
import com.pelvavik.xiaoyu.view.widget.NumberProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers shared by the screens: sizes, toasts, loading views, download state of buttons
 * and rows, installs, network and memory.
 */
public final class Utils {

    public static String getSizeString(long bytes) {
        DecimalFormat df = new DecimalFormat("0.0");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024f) + "KB";
        } else if (bytes < 1024 * 1024 * 1024) {
            return df.format(bytes / (1024f * 1024)) + "MB";
        }
        return df.format(bytes / (1024f * 1024 * 1024)) + "GB";
    }

    public static String getDateString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void startLoadingAnimation(View loadingView) {
        loadingView.setVisibility(View.VISIBLE);
    }

    public static void stopLoadingAnimation(View loadingView) {
        loadingView.setVisibility(View.GONE);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Shows the number of queued and running downloads on a title-bar badge, or hides the badge
     * when there are none. A page may refresh before its views exist, so the view may be null.
     */
    public static void checkTopbarDownloadMgrCount(TextView countView) {
        if (countView == null) {
            return;
        }
        int count = DataManager.getInstance().getTaskList().countActive();
        if (count > 0) {
            countView.setText(String.valueOf(count));
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the first occurrence of part inside text.
     */
    public static void highlight(TextView textView, String text, String part, int color) {
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /**
     * Opens the "more" target of a column: moreType 2 is a category page, any other a column list.
     */
    public static void handleCategoryMoreClick(Activity activity, ExtraInfo info) {
        if (info.moreType == 2) {
            AppNavigator.openCategory(activity, info.id, info.content);
        } else {
            AppNavigator.openLanmuGameList(activity, info.id);
        }
    }

    public static void setupPTRLoadingProxy(Resources res, ILoadingLayout proxy) {
        proxy.setPullLabel(res.getString(R.string.ptr_pull_label));
        proxy.setReleaseLabel(res.getString(R.string.ptr_release_label));
        proxy.setRefreshingLabel(res.getString(R.string.ptr_refreshing_label));
    }

    // ---- download state of buttons and list rows ----

    private static int getProgress(DownloadTask task) {
        return task == null || task.totalSize <= 0 ? 0 : (int) (task.downloadedSize * 100 / task.totalSize);
    }

    /**
     * Text, background and progress fill of a download button. appStatus is the install state
     * (1 installed, 2 older version installed), dlStatus the task status (0 none, 1 queued,
     * 2 downloading, 3 paused, 4 downloaded, 5 failed, 6 installing, 7 installed).
     */
    public static void handleDownButtonStatus(TextView button, int appStatus, int dlStatus, String packageName) {
        int progress = getProgress(DataManager.getInstance().getTask(packageName));
        String text;
        int background = R.drawable.down_button;
        if (appStatus == 1) {
            text = "打开";
            background = R.drawable.down_button_finish;
        } else if (appStatus == 2 && (dlStatus == 0 || dlStatus == 7)) {
            text = "更新";
        } else {
            switch (dlStatus) {
                case 1:
                    text = "等待";
                    background = R.drawable.down_button_started;
                    break;
                case 2:
                    text = progress + "%";
                    background = R.drawable.down_button_started;
                    break;
                case 3:
                    text = "继续";
                    background = R.drawable.down_button_started;
                    break;
                case 4:
                    text = "安装";
                    break;
                case 5:
                    text = "重试";
                    break;
                case 6:
                    text = "安装中";
                    background = R.drawable.down_button_started;
                    break;
                case 7:
                    text = "已安装";
                    background = R.drawable.down_button_finish;
                    break;
                default:
                    text = "下载";
                    break;
            }
        }
        button.setText(text);
        button.setBackgroundResource(background);
        if (button instanceof DownStatusButton) {
            DownStatusButton statusButton = (DownStatusButton) button;
            statusButton.setProgressDrawable(new ColorDrawable(0x5500C853));
            statusButton.setProgressVisible(appStatus != 1 && (dlStatus == 2 || dlStatus == 3));
            statusButton.setProgress(progress);
        }
    }

    /**
     * Status line of a download: what the task is doing, or empty when there is none.
     */
    public static void handleDownloadStatus(TextView statusText, int appStatus, int dlStatus, String packageName) {
        String text;
        switch (dlStatus) {
            case 1:
                text = "等待下载";
                break;
            case 2:
                text = "下载中 " + getProgress(DataManager.getInstance().getTask(packageName)) + "%";
                break;
            case 3:
                text = "已暂停";
                break;
            case 4:
                text = "下载完成";
                break;
            case 5:
                text = "下载失败";
                break;
            case 6:
                text = "正在安装";
                break;
            case 7:
                text = "已安装";
                break;
            default:
                text = appStatus == 1 ? "已安装" : "";
                break;
        }
        statusText.setText(text);
    }

    /**
     * Progress of the package's task on a row's bar. Once downloaded, the footer strip stands in
     * for the bar.
     */
    public static void handleProgressBar(NumberProgressBar progressBar, View footer, String packageName) {
        DownloadTask task = DataManager.getInstance().getTask(packageName);
        boolean done = task != null && task.status == 4;
        progressBar.setProgress(getProgress(task));
        progressBar.setVisibility(done ? View.GONE : View.VISIBLE);
        footer.setVisibility(done ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates in place the visible list rows that show the task's game, without rebuilding the
     * list. The ids are those of one game slot in a row: its progress panel, its progress bar,
     * its status text and its download button (the view the adapter tags with the GameInfo, which
     * tells whose slot it is). Pass -1 for an id the row does not have; a row with several slots
     * takes one call per slot.
     */
    public static void handleDownloadProgressBar(ListView listView, int panelId, int progressBarId,
                                                 int statusTextId, int buttonId, DownloadTask task) {
        int appStatus = DataManager.getInstance().getAppStatus(task.packageName);
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            View button = row.findViewById(buttonId);
            if (button == null || !(button.getTag() instanceof GameInfo)
                    || !task.packageName.equals(((GameInfo) button.getTag()).packageName)) {
                continue;
            }
            boolean active = task.status != 0 && task.status != 7;
            if (panelId != -1) {
                row.findViewById(panelId).setVisibility(active ? View.VISIBLE : View.INVISIBLE);
            }
            if (progressBarId != -1) {
                ((NumberProgressBar) row.findViewById(progressBarId)).setProgress(getProgress(task));
            }
            if (statusTextId != -1) {
                handleDownloadStatus((TextView) row.findViewById(statusTextId), appStatus, task.status, task.packageName);
            }
            handleDownButtonStatus((TextView) button, appStatus, task.status, task.packageName);
        }
    }

    // ---- installs and apps ----

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Hands an APK file to the system installer.
     */
    public static void reqSystemInstall(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void doTaskInstall(Activity activity, DownloadTask task) {
        reqSystemInstall(activity, task.filePath);
    }

    public static void reqSystemUninstall(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    /**
     * Launches an installed app; also from a receiver, so the intent starts a new task.
     */
    public static void openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Sets a blurred copy of the bitmap as the view's background: the bitmap is shrunk, and the
     * filtered stretch back to the view's size smears it.
     */
    public static void blur(Context context, Bitmap bitmap, View view) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 16),
                Math.max(1, bitmap.getHeight() / 16), true);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), small);
        drawable.setFilterBitmap(true);
        view.setBackgroundDrawable(drawable);
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static byte[] readFromAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static void AsyncTaskExecute(AsyncTask<Object, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Identifies the app and device to the server on every request.
     */
    public static HashMap<String, String> generateXHeaders(Context context, String url, byte[] body) {
        HashMap<String, String> headers = new HashMap<String, String>();
        try {
            headers.put("X-Version-Code", String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // own package: always found
        }
        headers.put("X-Device-Model", Build.MODEL);
        headers.put("X-Os-Version", String.valueOf(Build.VERSION.SDK_INT));
        return headers;
    }

    // ---- network and memory ----

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationImpl.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Available memory in MB, optionally after freeing what background apps hold.
     */
    public static long getAvailMemory(Context context, boolean killFirst) {
        if (killFirst) {
            killAppForMemory(context);
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem / (1024 * 1024);
    }

    public static int getAvailMemoryPercent(Context context, long availMemory) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        long total = info.totalMem / (1024 * 1024);
        return total <= 0 ? 0 : (int) (availMemory * 100 / total);
    }

    /**
     * Kills the background processes of other apps.
     */
    public static void killAppForMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                for (String pkg : process.pkgList) {
                    if (!pkg.equals(context.getPackageName())) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
    }
}
