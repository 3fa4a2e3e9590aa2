/*
 * Removes a game, matched by package name, from MyGameActivity's installed list and records it as
 * unchecked in the stored game-add list, then saves that list and refreshes the view.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

import com.pelvavik.xiaoyu.common.AppStorage;
import com.pelvavik.xiaoyu.model.CheckableText;
import com.pelvavik.xiaoyu.model.AppInfo;

import java.util.ArrayList;

final class ToggleItemClickListener implements View.OnClickListener {
    
    final MyGameActivity activity;
    final String packageName;
    
    ToggleItemClickListener(MyGameActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }
    
    public final void onClick(View v) {
        // Any open popup is closed and cleared first.
        if(activity.popupWindow != null) {
            activity.popupWindow.dismiss();
            MyGameActivity.clearPopupWindow(activity);
        }
        // pos stays -1 when nothing matches, and then nothing is removed.
        int pos = -1;
        for(int i=0; i<activity.installedGames.size(); i++) {
            AppInfo game = activity.installedGames.get(i);
            // Null entries are skipped and case is ignored, so com.Example.Game matches
            // com.example.game; only the first match is removed.
            if(game != null && game.packageName.equalsIgnoreCase(packageName)) {
                pos = i;
                break;
            }
        }
        if(pos >= 0) {
            activity.installedGames.remove(pos);
        }
        ArrayList<CheckableText> gameAddList = AppStorage.loadGameAddList(activity);
        // A missing stored list starts empty, so the package is still recorded.
        if(gameAddList == null) {
            gameAddList = new ArrayList<CheckableText>();
        }
        int index = -1;
        for(int i=0; i<gameAddList.size(); i++) {
            CheckableText curItem = gameAddList.get(i);
            if(curItem != null && curItem.text.equalsIgnoreCase(packageName)) {
                index = i;
                break;
            }
        }
        if(index >= 0) {
            gameAddList.get(index).checked = false;
        } else {
            CheckableText newItem = new CheckableText();
            newItem.checked = false;
            newItem.text = packageName;
            gameAddList.add(newItem);
        }
        AppStorage.saveGameAddList(activity, gameAddList);
        activity.refreshList();
    }
}
