/*
 * Feeds a ListView of download entries from a flat list of PositionedItem, whose position field is
 * the row's view type and whose item field is the row data. Types 0 and 4 come from
 * ItemViewFactory, 1 is a section label from a Size, 2 a download row and 3 a retry row from a
 * DownloadTask, and 5 a header row. getView binds each row through a holder kept in the row's tag
 * and attaches shared listeners that read the row's task from child view tags. updateProgress
 * repaints one visible download row in place without rebinding the list.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.CoverViewHolder;
import com.pelvavik.xiaoyu.adapter.DownloadViewHolder;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.LabelHolder;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.RootViewHolder;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.core.ControllerManager;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.Size;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.DownloadItemProgressBar;
import com.pelvavik.xiaoyu.view.widget.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class DownloadListAdapter extends BaseAdapter {
    /**
     * Package-private so the listener classes read it on every click; it is null until
     * setCallback, and while null every listener does nothing.
     */
    DownloadListCallback callback;
    /**
     * Null until setItems; getCount and getItem treat null as empty. The caller's list is stored,
     * not copied, so edits to it need setItems or notifyDataSetChanged to show.
     */
    private ArrayList<PositionedItem> items;
    /**
     * One instance of each listener serves every row; the per-row data comes from the clicked
     * view's tag, not from the listener.
     */
    private View.OnClickListener headerListener = new DownloadListHeaderClickListener(this);
    private View.OnClickListener retryListener = new DownloadListRetryClickListener(this);
    private View.OnClickListener actionListener = new DownloadListActionClickListener(this);
    private View.OnClickListener deleteListener = new DownloadListDeleteClickListener(this);
    private LayoutInflater inflater;
    /**
     * Kept so updateProgress can walk the rows currently attached to it.
     */
    private ListView listView;

    public DownloadListAdapter(Context context, ListView v) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = v;
    }

    public final void setItems(ArrayList<PositionedItem> items) {
        // Replaces the whole list and asks the ListView to rebind every visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    public final int getViewTypeCount() {
        // Six types, 0 to 5, matching the cases in getView.
        return 6;
    }

    public final int getItemViewType(int i) {
        return ((PositionedItem) this.items.get(i)).position;
    }

    public final Object getItem(int i) {
        // An index at or past the end, or a null list, gives null rather than throwing.
        if (i < (this.items == null ? 0 : this.items.size())) {
            return ((PositionedItem) this.items.get(i)).item;
        }
        return null;
    }

    public final long getItemId(int i) {
        // The row index serves as the id, so ids change when setItems reorders rows.
        return (long) i;
    }

    public final int getCount() {
        return (this.items == null ? 0 : this.items.size());
    }

    public final void setCallback(DownloadListCallback callback) {
        this.callback = callback;
    }

    /**
     * Each branch reuses a recycled view only through the holder type its own case set; this
     * relies on the ListView handing back views of the same view type, which getViewTypeCount and
     * getItemViewType provide.
     */
    public final View getView(int i, View view, ViewGroup parent) {
        boolean showStatus = false;
        DownloadViewHolder viewHolder;
        CoverViewHolder coverViewHolder;
        LabelHolder labelHolder;
        RootViewHolder localViewHolder;
        switch (getItemViewType(i)) {
            case 0:
                // Header and footer rows are built or recycled by ItemViewFactory and get no data
                // or listeners from this adapter.
                view = ItemViewFactory.getHeaderView(this.inflater, view);
                return view;
            case 4:
                return ItemViewFactory.getFooterView(this.inflater, view);
            case 2:
                DownloadTask task = (DownloadTask) getItem(i);
                if (view == null) {
                    view = this.inflater.inflate(R.layout.list_item_download, null);
                    viewHolder = new DownloadViewHolder();
                    viewHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
                    viewHolder.nameText = (TextView) view.findViewById(R.id.app_name);
                    viewHolder.sizeText = (TextView) view.findViewById(R.id.app_size);
                    viewHolder.progressBar = (DownloadItemProgressBar) view.findViewById(R.id.progress);
                    viewHolder.statusText = (TextView) view.findViewById(R.id.app_status);
                    viewHolder.actionText = (TextView) view.findViewById(R.id.app_action);
                    viewHolder.divider = view.findViewById(R.id.list_item_trash);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (DownloadViewHolder) view.getTag();
                }
                // Progress is only computed when totalSize is above zero, which avoids dividing by
                // zero; for example 25 of 200 gives 12. Otherwise it is reset to 0.
                if (task.totalSize > 0) {
                    // The multiply happens in float so the fraction survives until the int cast
                    // truncates it: 150 of 400 is 37.5, shown as 37.
                    viewHolder.progressBar.setProgress((int) ((task.downloadedSize * 100.0f) / task.totalSize));
                } else {
                    viewHolder.progressBar.setProgress(0);
                }
                String id = task.packageName;
                // Both statuses are looked up by package name in DataManager, and the two Utils
                // calls below set nameText and actionText from them.
                int appStatus = DataManager.getInstance().getAppStatus(id);
                int downloadStatus = DataManager.getInstance().getDownloadStatus(id);
                Utils.handleDownButtonStatus(viewHolder.nameText, appStatus, downloadStatus, id);
                Utils.handleDownloadStatus(viewHolder.actionText, appStatus, downloadStatus, id);
                // appUrl is used as the icon address only when it is non-empty and not just the
                // package name again; otherwise the icon URI built from the package name is
                // loaded.
                if (!TextUtils.isEmpty(task.appUrl) && !task.appUrl.equalsIgnoreCase(task.packageName)) {
                    BitmapLoader.getInstance().loadImage(task.appUrl, viewHolder.icon);
                } else {
                    BitmapLoader.getInstance().loadImage(BitmapLoader.getAppIconUri(task.packageName), viewHolder.icon);
                }
                // updateProgress finds rows by this field, so it is set on every bind; a recycled
                // holder would otherwise still point at its previous task.
                viewHolder.packageName = task.packageName;
                viewHolder.sizeText.setText(task.appName);
                // At status 7 the bar is hidden and only the total size shows; any other status
                // shows the bar and downloaded over total.
                if (task.status == 7) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.statusText.setText(Utils.getSizeString(task.totalSize));
                } else {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setText(Utils.getSizeString(task.downloadedSize) + " / " + Utils.getSizeString(task.totalSize));
                }
                // The status text is hidden only at status 2, or at status 5 with nothing
                // downloaded: status 5 with downloadedSize 0 hides it, status 5 with 2048 shows
                // it.
                if ((task.status != 5 || task.downloadedSize != 0) && task.status != 2) {
                    showStatus = true;
                }
                if (showStatus) {
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.statusText.setVisibility(View.GONE);
                }
                // At status 6 nameText, which also carries the action click, is disabled.
                viewHolder.nameText.setEnabled(task.status != 6);
                // The click tags go on child views, because the row's own tag has to stay the
                // DownloadViewHolder that updateProgress looks for.
                DownloadViewHolder tag = (DownloadViewHolder) view.getTag();
                // nameText becomes the action target, tagged with this task for
                // DownloadListActionClickListener to read at click time.
                tag.nameText.setTag(task);
                tag.nameText.setOnClickListener(actionListener);
                // The list_item_trash view is the delete target and gets the same task in its tag.
                tag.divider.setOnClickListener(deleteListener);
                tag.divider.setTag(task);
                return view;
            case 3:
                DownloadTask retryTask = (DownloadTask) getItem(i);
                Resources resources = ControllerManager.getInstance().getContext().getResources();
                if (view == null) {
                    view = this.inflater.inflate(R.layout.list_item_download_retry, null);
                    coverViewHolder = new CoverViewHolder();
                    coverViewHolder.cover = (RoundImageView) view.findViewById(R.id.cover);
                    coverViewHolder.titleText = (TextView) view.findViewById(R.id.title);
                    coverViewHolder.subtitleText = (TextView) view.findViewById(R.id.subtitle);
                    coverViewHolder.divider = view.findViewById(R.id.list_item_trash);
                    view.setTag(coverViewHolder);
                } else {
                    coverViewHolder = (CoverViewHolder) view.getTag();
                }
                if (TextUtils.isEmpty(retryTask.appUrl) || retryTask.appUrl.equalsIgnoreCase(retryTask.packageName)) {
                    BitmapLoader.getInstance().loadImage(BitmapLoader.getAppIconUri(retryTask.packageName), coverViewHolder.cover);
                } else {
                    BitmapLoader.getInstance().loadImage(retryTask.appUrl, coverViewHolder.cover);
                }
                // An empty name clears the title so a recycled row does not keep the previous
                // task's name.
                if (!TextUtils.isEmpty(retryTask.appName)) {
                    coverViewHolder.titleText.setText(retryTask.appName);
                } else {
                    coverViewHolder.titleText.setText("");
                }
                // Label, color and background are reapplied on every bind, so a recycled retry row
                // keeps the retry style.
                coverViewHolder.subtitleText.setText(R.string.save_error_retry);
                coverViewHolder.subtitleText.setTextColor(resources.getColor(R.color.public_highlight));
                coverViewHolder.subtitleText.setBackgroundResource(R.drawable.public_hightlight_stroke_btn);
                coverViewHolder = (CoverViewHolder) view.getTag();
                // Tapping the retry label reaches onInstallTask through
                // DownloadListRetryClickListener, with this task from the tag.
                coverViewHolder.subtitleText.setOnClickListener(retryListener);
                coverViewHolder.subtitleText.setTag(retryTask);
                coverViewHolder.divider.setOnClickListener(deleteListener);
                coverViewHolder.divider.setTag(retryTask);
                return view;
            case 1:
                Size groupSize = (Size) getItem(i);
                if (view == null) {
                    view = this.inflater.inflate(R.layout.list_item_download_label, null);
                    labelHolder = new LabelHolder();
                    labelHolder.label = (TextView) view.findViewById(R.id.label);
                    view.setTag(labelHolder);
                } else {
                    labelHolder = (LabelHolder) view.getTag();
                }
                // width selects the section (0 = running tasks), height is the task count
                if (groupSize.width == 0) {
                    // For example width 0 and height 3 give 下载任务(3); any non-zero width uses the
                    // 下载完成 text with the same count.
                    labelHolder.label.setText("下载任务(" + groupSize.height + ")");
                } else {
                    labelHolder.label.setText("下载完成(" + groupSize.height + ")");
                }
                return view;
            case 5:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.list_item_download_header, null);
                    localViewHolder = new RootViewHolder();
                    localViewHolder.root = view.findViewById(R.id.root);
                    view.setTag(localViewHolder);
                } else {
                    localViewHolder = (RootViewHolder) view.getTag();
                }
                // The listener is attached to the root on every bind, new or recycled; taps end in
                // onHeaderClick.
                localViewHolder.root.setOnClickListener(headerListener);
                return view;
            default:
                throw new RuntimeException();
        }
    }

    /**
     * Updates just the visible row whose DownloadViewHolder matches the task's package name, leaving the
     * rest of the list untouched; it returns at the first match.
     */
    public final void updateProgress(DownloadTask task) {
        // Only rows attached to the ListView are scanned, so a task whose row is off screen
        // changes nothing here and shows its new state at the next getView.
        int lastIndex = this.listView.getChildCount() - 1;
        int index = 0;
        while (index <= lastIndex) {
            View childView = this.listView.getChildAt(index);
            if (childView != null) {
                Object tag = childView.getTag();
                // Rows whose tag is not a DownloadViewHolder, such as label and retry rows, are
                // passed over.
                if (tag != null && (tag instanceof DownloadViewHolder)) {
                    DownloadViewHolder viewHolder = (DownloadViewHolder) tag;
                    if (task.packageName.equals(viewHolder.packageName)) {
                        int progress = 0;
                        // A zero totalSize leaves progress at 0; otherwise 512 of 2048 gives 25.
                        if (task.totalSize != 0) {
                            progress = (int) ((task.downloadedSize * 100.0f) / task.totalSize);
                        }
                        viewHolder.progressBar.setProgress(progress);
                        viewHolder.statusText.setText(Utils.getSizeString(task.downloadedSize) + " / " + Utils.getSizeString(task.totalSize));
                        // The pattern keeps one decimal place, so a speed of 300.5 is shown as
                        // 300.5KB/s.
                        DecimalFormat df = new DecimalFormat("#.0");
                        float speed = task.speed;
                        String strspeed = df.format(speed);
                        String temp;
                        if (strspeed != null) {
                            // the speed label is only refreshed on every other update
                            if (task.refreshCount <= 0) {
                                // The counter lives on the task, so a skipped call still sets the
                                // bar and size text above; only actionText waits, alternating with
                                // each call.
                                task.refreshCount++;
                                return;
                            }
                            task.refreshCount = 0;
                            // Zero, negative, or a speed formatted as NaN show the waiting text
                            // instead of a rate.
                            if (speed <= 0.0f || strspeed.equalsIgnoreCase("NaN")) {
                                viewHolder.actionText.setText("等待中");
                                return;
                            } else if (speed > 1024.0f) {
                                // Above 1024 the value is divided into MB: 1536 becomes 1.5MB/s,
                                // while 1024 itself stays 1024.0KB/s.
                                temp = df.format((double) (speed / 1024.0f));
                                viewHolder.actionText.setText(temp + "MB/s");
                                return;
                            } else {
                                viewHolder.actionText.setText(strspeed + "KB/s");
                                return;
                            }
                        }
                        return;
                    }
                }
            }
            index++;
        }
    }
}
