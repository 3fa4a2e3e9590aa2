/*
 * Feeds a ranked game ListView with three row kinds read from PositionedItem.position: 0 a footer,
 * 1 a ranked game row, and 2 a header, each built or reused by ItemViewFactory. setItems supplies
 * the list and triggers a redraw. Only game rows get tags and shared click listeners here; footer
 * and header views are returned as the factory gives them.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvavik.xiaoyu.adapter.GameItemHolder;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.model.GameInfo;

import java.util.ArrayList;

public class RankListPageAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * Both listeners are built once with this adapter and shared by every game row.
     */
    private OnClickListener idClickListener = new RankListPositionClickListener(this);
    private ArrayList<PositionedItem> items;
    private OnClickListener itemClickListener = new RankListRecordClickListener(this);
    RankListListener listener;

    public RankListPageAdapter(Context context)
    {
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public int getCount()
    {
        // Null items means zero rows; getItem returns null at or past the end, e.g. position 4 of
        // a four-entry list.
        if (this.items == null)
        {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        int size = this.items == null ? 0 : this.items.size();
        if (position < size)
            return ((PositionedItem)this.items.get(position)).item;
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        return ((PositionedItem)this.items.get(position)).position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        int i = getItemViewType(position);
        // The default label comes first, but Java matches cases by value, so only types outside 0
        // to 2 reach the throw.
        switch (i)
        {
        default:
            throw new RuntimeException();
        case 0:
            LayoutInflater footerInflater = this.inflater;
            view = ItemViewFactory.getFooterView(footerInflater, view);
            return view;
        case 2:
            LayoutInflater headerInflater = this.inflater;
            view = ItemViewFactory.getHeaderView(headerInflater, view);
            return view;
        case 1:
            GameInfo gameInfo = (GameInfo)getItem(position);
            LayoutInflater rankInflater = this.inflater;
            view = ItemViewFactory.getRankItemView(rankInflater, gameInfo, view);
            // The rank view's tag must be a GameItemHolder. The download button carries the GameInfo
            // for the record listener, and panelB carries the id for the position listener.
            GameItemHolder tagHolder = (GameItemHolder)view.getTag();
            GameItemHolder holder = tagHolder;
            holder.downButton.setTag(gameInfo);
            holder.downButton.setOnClickListener(this.itemClickListener);
            holder = tagHolder;
            holder.panelB.setTag(Integer.valueOf(gameInfo.id));
            holder = tagHolder;
            holder.panelB.setOnClickListener(this.idClickListener);
        }
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        // Three types, matching the cases in getView, as the list's per-type recycle pools
        // require.
        return 3;
    }

    public final void setItems(ArrayList<PositionedItem> items)
    {
        // Keeps the caller's list itself and notifies the list view to rebind its rows.
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setListener(RankListListener listener)
    {
        this.listener = listener;
    }
}
