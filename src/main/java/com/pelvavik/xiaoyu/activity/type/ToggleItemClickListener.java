package com.pelvavik.xiaoyu.activity.type;

import android.view.View;

import com.pelvavik.xiaoyu.common.AppStorage;
import com.pelvavik.xiaoyu.model.CheckableText;
import com.pelvavik.xiaoyu.model.InstalledGame;

import java.util.ArrayList;

/**
 * Removes a game from the shown list and marks it unchecked in the stored add list.
 */
final class ToggleItemClickListener implements View.OnClickListener {
    
    final MyGameActivity activity;
    final String packageName;
    
    ToggleItemClickListener(MyGameActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }
    
    public final void onClick(View v) {
        // The popup is closed first so the list refresh below happens with no popup open.
        if(activity.popupWindow != null) {
            activity.popupWindow.dismiss();
            activity.onPopupDismissed();
        }
        int pos = -1;
        // Package names are matched case-insensitively; only the first match is removed.
        for(int i=0; i<activity.installedGames.size(); i++) {
            InstalledGame game = (InstalledGame) activity.installedGames.get(i);
            if(game != null && game.packageName.equalsIgnoreCase(packageName)) {
                pos = i;
                break;
            }
        }
        if(pos >= 0) {
            activity.installedGames.remove(pos);
        }
        ArrayList<CheckableText> gameAddList = AppStorage.loadGameAddList(activity);
        // When the stored list is null nothing is saved and the list is not refreshed, though the
        // in-memory entry is already removed.
        if(gameAddList != null) {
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
}
