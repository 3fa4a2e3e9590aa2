/*
 * Feeds a ListView of new games with three row kinds taken from PositionedItem.position: 0 a fixed
 * suspend row, 1 a section title built from an IntPair, and 2 a game row built by ItemViewFactory.
 * setItems supplies the list and triggers a redraw. getView binds recycled views per type and puts
 * GameInfo or id tags on views next to shared click listeners.
 */
package com.pelvavik.xiaoyu.adapter.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.BookItemHolder;
import com.pelvavik.xiaoyu.adapter.ItemViewFactory;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.TitleIconHolder;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.IntPair;

import java.util.ArrayList;

public class NewGameTableActivityAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    /**
     * Listeners are built once with this adapter and shared by every row; itemClickListener goes
     * on the button text and idClickListener on the divider.
     */
    private OnClickListener itemClickListener = new NewGameTableRecordClickListener(this);
    private OnClickListener idClickListener = new NewGameTablePositionClickListener(this);
    private ArrayList<PositionedItem> items;
    private OnClickListener downloadClickListener = new NewGameTableGiftClickListener(this);
    NewGameTableListener listener;

    public NewGameTableActivityAdapter(Context context)
    {
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public int getCount()
    {
        // Null items gives zero rows, and getItem gives null at or past the end of the list.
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
            return this.items.get(position).item;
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
        switch (i)
        {
        case 0:
            LayoutInflater suspendInflater = this.inflater;
            // The suspend row has no data to bind, so a recycled view is reused untouched.
            if (view == null)
                view = suspendInflater.inflate(R.layout.suspend_item, null);
            break;
        case 1:
            IntPair pair = (IntPair)getItem(position);
            LayoutInflater titleInflater = this.inflater;
            TitleIconHolder titleIconHolder;
            if(view == null){
                view = titleInflater.inflate(R.layout.new_game_table_title_item, null);
                titleIconHolder = new TitleIconHolder();
                titleIconHolder.icon = ((ImageView)view.findViewById(R.id.title_icon));
                titleIconHolder.title = ((TextView)view.findViewById(R.id.title_tv));
                view.setTag(titleIconHolder);
            }else {
                titleIconHolder = (TitleIconHolder) view.getTag();
            }

            // pair.first picks the icon and label, and pair.second is the count placed in the
            // label. For example, (1, 3) shows the new icon with the first label and 3, (2, 5) the
            // note icon with the second label and 5, and any other first value the note icon with
            // the third label.
            if(pair.first == 1){
                titleIconHolder.icon.setImageResource(R.drawable.new_icon);
                titleIconHolder.title.setText("今天 (" + pair.second + ")款");
            }else{
                titleIconHolder.icon.setImageResource(R.drawable.new_icon_note);
                if (pair.first == 2){
                    titleIconHolder.title.setText("一周内 (" + pair.second + ")款");
                }else{
                    titleIconHolder.title.setText("一月内 (" + pair.second + ")款");

                }
            }
            break;
        case 2:
            GameInfo gameInfo = (GameInfo)getItem(position);
            // ItemViewFactory builds or reuses the game row, and its tag must be a BookItemHolder.
            // The button text carries the GameInfo for the record listener, and the divider
            // carries the id as an Integer for the id listener.
            view = ItemViewFactory.getBookItemView(this.inflater, gameInfo, view);

            BookItemHolder bookItemHolder = (BookItemHolder)view.getTag();
            bookItemHolder.downButtonText.setTag(gameInfo);
            bookItemHolder.downButtonText.setOnClickListener(this.itemClickListener);
            bookItemHolder.divider.setTag(Integer.valueOf(gameInfo.id));
            bookItemHolder.divider.setOnClickListener(this.idClickListener);
            break;
        default:
            // View types outside 0 to 2 are rejected; getViewTypeCount returns 3 to match.
            throw new RuntimeException();
        }
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        return 3;
    }

    public final void setItems(ArrayList<PositionedItem> items)
    {
        // Stores the caller's list itself and makes the list re-query and rebind its rows.
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setListener(NewGameTableListener listener)
    {
        this.listener = listener;
    }
}
