/*
 * Backs a ListView of four row kinds, chosen per entry by PositionedItem.position: 0 is a group of
 * up to four installed-app slots, 1 a downloadable game with a status button, 2 a footer from
 * ItemViewFactory, and 3 an empty placeholder. setItems swaps in the list and triggers a redraw.
 * getCount, getItem and getItemViewType read that list, and getView binds each recycled view
 * through a holder kept in the view's tag. Slots and buttons get a package name, a GameInfo or an
 * id as their tag, next to one shared listener instance per action.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.DownloadItemHolder;
import com.pelvavik.xiaoyu.adapter.FourRowHolder;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.AppInfoGroup;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.DownStatusButton;

import java.util.ArrayList;

public class MyGameActivityAdapter extends BaseAdapter
{

    /**
     * Obtained once from the context's system service and reused for every inflation below.
     */
    private LayoutInflater inflater;
    /**
     * Entries in display order; each pairs a view type in position with the bound object in item.
     * Null until setItems is first called.
     */
    private ArrayList<PositionedItem> items;

    public MyGameActivityAdapter(Context context)
    {
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * All five listeners are created once per adapter, with the adapter passed in, and shared by
     * every row. Field initializers run before the constructor body, so these exist before
     * inflater is set.
     */
    private OnLongClickListener longClickListener = new MyGameLongClickListener(this);
    private OnClickListener idClickListener = new MyGamePositionClickListener(this);
    private OnClickListener downloadClickListener = new MyGameRecordClickListener(this);
    private OnClickListener itemClickListener = new MyGameNameClickListener(this);
    private OnClickListener addClickListener = new MyGameMoreClickListener(this);
    /**
     * Package-private, so classes in this package can reach it; assigned through setListener.
     */
    MyGameListener listener;

    @Override
    public int getCount()
    {
        // A null list means no rows rather than an error, as before setItems has been called.
        if (this.items == null)
        {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Positions at or past the end, and any position while items is null, give null instead of
        // throwing; e.g. size 3 and position 5 returns null.
        int size = this.items == null ? 0 : this.items.size();
        if (position < size)
            return this.items.get(position).item;
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Must stay within 0 to 3 because getViewTypeCount returns 4 and the list recycles views per
     * type; getView throws on any other value.
     */
    @Override
    public int getItemViewType(int position)
    {
        return this.items.get(position).position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // Recycled views arrive only for the same view type, which is what makes the holder casts
        // from each view's tag below valid.
        switch (getItemViewType(position))
        {
        case 0:
            AppInfoGroup appInfoGroup = (AppInfoGroup) getItem(position);
            LayoutInflater inflater = this.inflater;
            OnClickListener add = this.addClickListener;
            OnClickListener item = this.itemClickListener;
            OnLongClickListener longListener = this.longClickListener;

            FourRowHolder holder;

            // A fresh view gets its FourRowHolder built once and stored as its tag; later calls
            // reuse the holder and skip the findViewById lookups.
            if(view == null){
                view = inflater.inflate(R.layout.my_game_group_item, null);
                holder = new FourRowHolder();
                holder.row1 = view.findViewById(R.id.row1);
                holder.image1 = (ImageView) view.findViewById(R.id.image1);
                holder.text1 = (TextView) view.findViewById(R.id.title1);
                holder.row2 = view.findViewById(R.id.row2);
                holder.image2 = (ImageView) view.findViewById(R.id.image2);
                holder.text2 = (TextView) view.findViewById(R.id.title2);
                holder.row3 = view.findViewById(R.id.row3);
                holder.image3 = (ImageView) view.findViewById(R.id.image3);
                holder.text3 = (TextView) view.findViewById(R.id.title3);
                holder.row4 = view.findViewById(R.id.row4);
                holder.image4 = (ImageView) view.findViewById(R.id.image4);
                holder.text4 = (TextView) view.findViewById(R.id.title4);
                view.setTag(holder);
            }else{
                holder = (FourRowHolder) view.getTag();
            }

            // Each of the four slots is bound the same way. A null slot is made INVISIBLE, not
            // GONE, so it keeps its space; e.g. a group with only first and second set shows two
            // slots and two blank spaces.
            if(appInfoGroup.first != null){
                holder.row1.setVisibility(View.VISIBLE);
                // The "add" slot gets only a click listener. Its tag is cleared, so the long-click
                // listener a recycled row may keep from a real app finds no app to act on.
                if(appInfoGroup.first.isAddItem){
                    holder.image1.setImageResource(R.drawable.add_icon);
                    holder.text1.setText("添加");
                    holder.row1.setTag(null);
                    holder.row1.setOnClickListener(add);
                }else{
                    // With no icon the image is cleared, so a recycled row does not show the
                    // previous app's bitmap.
                    if(appInfoGroup.first.icon != null){
                        holder.image1.setImageBitmap(Utils.drawableToBitmap(appInfoGroup.first.icon));
                    }else{
                        holder.image1.setImageDrawable(null);
                    }

                    // For a real app the slot's tag is its package name, set on the same row view
                    // that the shared item and long-click listeners are attached to.
                    holder.text1.setText(appInfoGroup.first.label);
                    holder.row1.setTag(appInfoGroup.first.packageName);
                    holder.row1.setOnClickListener(item);
                    holder.row1.setOnLongClickListener(longListener);
                }
            }else{
                holder.row1.setVisibility(View.INVISIBLE);
            }

            if(appInfoGroup.second != null){
                holder.row2.setVisibility(View.VISIBLE);
                if(appInfoGroup.second.isAddItem){
                    holder.image2.setImageResource(R.drawable.add_icon);
                    holder.text2.setText("添加");
                    holder.row2.setTag(null);
                    holder.row2.setOnClickListener(add);
                }else{
                    if(appInfoGroup.second.icon != null){
                        holder.image2.setImageBitmap(Utils.drawableToBitmap(appInfoGroup.second.icon));
                    }else{
                        holder.image2.setImageDrawable(null);
                    }

                    holder.text2.setText(appInfoGroup.second.label);
                    holder.row2.setTag(appInfoGroup.second.packageName);
                    holder.row2.setOnClickListener(item);
                    holder.row2.setOnLongClickListener(longListener);
                }
            }else{
                holder.row2.setVisibility(View.INVISIBLE);
            }

            if(appInfoGroup.third != null){
                holder.row3.setVisibility(View.VISIBLE);
                if(appInfoGroup.third.isAddItem){
                    holder.image3.setImageResource(R.drawable.add_icon);
                    holder.text3.setText("添加");
                    holder.row3.setTag(null);
                    holder.row3.setOnClickListener(add);
                }else{
                    if(appInfoGroup.third.icon != null){
                        holder.image3.setImageBitmap(Utils.drawableToBitmap(appInfoGroup.third.icon));
                    }else{
                        holder.image3.setImageDrawable(null);
                    }

                    holder.text3.setText(appInfoGroup.third.label);
                    holder.row3.setTag(appInfoGroup.third.packageName);
                    holder.row3.setOnClickListener(item);
                    holder.row3.setOnLongClickListener(longListener);
                }
            }else{
                holder.row3.setVisibility(View.INVISIBLE);
            }

            if(appInfoGroup.fourth != null){
                holder.row4.setVisibility(View.VISIBLE);
                if(appInfoGroup.fourth.isAddItem){
                    holder.image4.setImageResource(R.drawable.add_icon);
                    holder.text4.setText("添加");
                    holder.row4.setTag(null);
                    holder.row4.setOnClickListener(add);
                }else{
                    if(appInfoGroup.fourth.icon != null){
                        holder.image4.setImageBitmap(Utils.drawableToBitmap(appInfoGroup.fourth.icon));
                    }else{
                        holder.image4.setImageDrawable(null);
                    }

                    holder.text4.setText(appInfoGroup.fourth.label);
                    holder.row4.setTag(appInfoGroup.fourth.packageName);
                    holder.row4.setOnClickListener(item);
                    holder.row4.setOnLongClickListener(longListener);
                }
            }else{
                holder.row4.setVisibility(View.INVISIBLE);
            }
            // The group view itself gets no click listener; clicks are handled by the slot rows
            // set above.
            view.setOnClickListener(null);
            break;
        case 1:
            GameInfo gameInfo = (GameInfo) getItem(position);
            LayoutInflater inflater_gameInfo = this.inflater;
            DownloadItemHolder downloadItemHolder;
            // Same holder pattern as type 0, with a DownloadItemHolder stored in the tag.
            if(view == null){
                view = inflater_gameInfo.inflate(R.layout.my_game_download_item, null);
                downloadItemHolder = new DownloadItemHolder();
                downloadItemHolder.root = view.findViewById(R.id.root_view);
                downloadItemHolder.icon = (ImageView) view.findViewById(R.id.down_icon);
                downloadItemHolder.title = (TextView) view.findViewById(R.id.down_title);
                downloadItemHolder.subtitle = (TextView) view.findViewById(R.id.down_subtitle);
                downloadItemHolder.downButton = (DownStatusButton) view.findViewById(R.id.down_button);
                view.setTag(downloadItemHolder);
            }else{
                downloadItemHolder = (DownloadItemHolder) view.getTag();
            }

            // The icon's tag is set to the package name before the image load for this row is
            // started.
            downloadItemHolder.icon.setTag(gameInfo.packageName);
            if(gameInfo.iconUrl != null){
                BitmapLoader.getInstance().loadImage(gameInfo.iconUrl, downloadItemHolder.icon);
            }else{
                BitmapLoader.getInstance().loadImage(null, downloadItemHolder.icon);
            }

            // A null name, instruction or icon URL clears the recycled view's old text or image;
            // the loader clears the image when given no URL.
            if(gameInfo.name != null){
                downloadItemHolder.title.setText(gameInfo.name);
            }else{
                downloadItemHolder.title.setText("");
            }

            if(gameInfo.instruction != null){
                downloadItemHolder.subtitle.setText(gameInfo.instruction);
            }else{
                downloadItemHolder.subtitle.setText("");
            }

            // The button state comes from three sources in order: the app status from DataManager,
            // then any download task for the package, then a default. Status 1 shows the installed
            // string in pink on the finish background, and it skips the task lookup and the
            // empty-package check below.
            int status = DataManager.getInstance().getAppStatus(gameInfo.packageName);
            if(status == 1){
                downloadItemHolder.downButton.setText(R.string.installed);
                downloadItemHolder.downButton.setTextColor(view.getResources().getColor(R.color.pink));
                downloadItemHolder.downButton.setBackgroundResource(R.drawable.down_button_finish);
                downloadItemHolder.downButton.setEnabled(true);
            }else{
                DownloadTask task = DataManager.getInstance().getTask(gameInfo.packageName);
                if(task != null){
                    // Styling for an active task is left to Utils.handleDownButtonStatus; the
                    // button is enabled for every task status except 6.
                    Utils.handleDownButtonStatus(downloadItemHolder.downButton, status, task.status, task.packageName);
                    downloadItemHolder.downButton.setEnabled(task.status != 6);
                }else{
                    // With no task the button falls back to the plain download background, with
                    // white text and the fixed label.
                    downloadItemHolder.downButton.setBackgroundResource(R.drawable.down_button);
                    downloadItemHolder.downButton.setTextColor(Color.WHITE);
                    downloadItemHolder.downButton.setText("高速下载");
                    downloadItemHolder.downButton.setEnabled(true);
                }

                // Runs after either branch above, so a game with no package name ends disabled and
                // grey, overriding whatever the task or default branch set.
                if(TextUtils.isEmpty(gameInfo.packageName)){
                    downloadItemHolder.downButton.setEnabled(false);
                    downloadItemHolder.downButton.setBackgroundResource(R.drawable.down_button_disable);
                    downloadItemHolder.downButton.setTextColor(Color.parseColor("#c6c6c6"));
                }
            }

            // This is the same holder as downloadItemHolder, read back from the tag. The button
            // carries the GameInfo for the download listener, and the root carries the game id,
            // boxed as an Integer, for the id listener.
            DownloadItemHolder downloadItemHolder1 = (DownloadItemHolder) view.getTag();
            downloadItemHolder1.downButton.setTag(gameInfo);
            downloadItemHolder1.downButton.setOnClickListener(this.downloadClickListener);
            downloadItemHolder1.root.setTag(Integer.valueOf(gameInfo.id));
            downloadItemHolder1.root.setOnClickListener(this.idClickListener);
            break;
        case 2:
            LayoutInflater inflater_footer = this.inflater;
            View convert_footer = view;
            // ItemViewFactory builds or reuses the footer, and it is returned at once with no
            // holder work here.
            view = ItemViewFactory.getFooterView(inflater_footer, convert_footer);
            return view;
        case 3:
            LayoutInflater inflater_empty = this.inflater;
            // The empty row is inflated once and has no holder; a recycled one is returned as it
            // is.
            if(view == null){
                view = inflater_empty.inflate(R.layout.empty_item2, null);
                view.setTag(null);
            }else{
                view.getTag();
            }
            break;
        default:
            // Any view type outside 0 to 3 is rejected.
            throw new RuntimeException();
        }
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        // Four kinds, matching the cases in getView, so the list keeps separate recycle pools for
        // types 0 to 3.
        return 4;
    }

    public final void setItems(ArrayList<PositionedItem> items)
    {
        // Keeps the caller's list object itself rather than a copy, so later changes to it show on
        // the next redraw. notifyDataSetChanged makes the list re-query getCount and rebind the
        // visible rows.
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setListener(MyGameListener listener)
    {
        this.listener = listener;
    }
}
