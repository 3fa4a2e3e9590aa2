/*
 * A popup with edit and complete items that is built, shown and wired up in its constructor, so
 * creating it displays it at once. Its content fades in, its inner layout slides in, and a touch
 * outside closes it.
 */
package com.pelvavik.xiaoyu.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelvavik.xiaoyu.R;

public class MyGameActivityPopupWindows extends PopupWindow {

    public MyGameActivityPopupWindows(Context context,final View parent,
    		View.OnClickListener editListener, View.OnClickListener completeListener) {
        super(context);

        View view = View.inflate(context, R.layout.my_game_left_popup, null);
        view.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.fade_ins));
        LinearLayout popupLayout = (LinearLayout) view
                .findViewById(R.id.ll_popup);
        popupLayout.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.push_bottom_in_2));

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setContentView(view);
        // Centres the popup over the anchor using the popupwindow_width dimension: for a 720-pixel
        // anchor and a 300-pixel popup, xOff is (720 - 300) / 2 = 210. The y offset of minus half
        // the anchor's height lifts the popup over the anchor's lower half.
        int xOff = (parent.getWidth() - context.getResources().getDimensionPixelSize(R.dimen.popupwindow_width))/2; 
		showAsDropDown(parent, xOff, -parent.getHeight()/2);
		update();
        View bt1 = view
                .findViewById(R.id.item_edit);
        // Listeners are attached after showing, and the popup does not dismiss itself when an item
        // is tapped.
        bt1.setOnClickListener(editListener);
        View bt2 = view
                .findViewById(R.id.item_complete);
        bt2.setOnClickListener(completeListener);

     
    }

}
