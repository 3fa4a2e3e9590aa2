/*
 * Lets the user pick an installed app to add to the game list. onCreate reads the packages to
 * exclude from the intent, scans installed packages into appInfos, and hands them to the adapter,
 * which reports a pick back through onAppAdded. A pick is saved to persistent storage as a checked
 * entry and also passed to the shared DataManager.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.AppListAdapter;
import com.pelvavik.xiaoyu.adapter.type.AppListListener;
import com.pelvavik.xiaoyu.common.AppStorage;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.model.AppInfo;
import com.pelvavik.xiaoyu.model.CheckableText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends Activity implements AppListListener {
    private AppListAdapter adapter;
    private ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
    private View backButton;
    /**
     * Package names taken from the "gameList" intent extra; apps listed here are left out of the
     * picker.
     */
    private ArrayList<String> excludedPackages;
    private ListView listView;

    @Override
    public void onResume(){
    	super.onResume();
    	MobclickAgent.onPageStart(AppListActivity.class.getName());
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	MobclickAgent.onPageEnd(AppListActivity.class.getName());
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list_activity);
        Intent intent = getIntent();
        if (intent != null) {
            this.excludedPackages = intent.getStringArrayListExtra("gameList");
        }
        // Apps are loaded before the adapter is set up, since the item list below is built from
        // appInfos once and is not refreshed.
        loadInstalledApps(this);
        this.backButton = findViewById(R.id.btn_app_list_back);
        this.backButton.setOnClickListener(new AppListFinishListener(this));
        this.listView = (ListView) findViewById(R.id.app_list_listview);
        this.listView.setEmptyView(findViewById(android.R.id.empty));
        this.listView.setCacheColorHint(0);
        this.adapter = new AppListAdapter(this);
        this.adapter.setItemListener(this);
        this.listView.setAdapter(this.adapter);
        ArrayList<PositionedItem> itemlist = new ArrayList<PositionedItem>();
        for (AppInfo appInfo : this.appInfos) {
            // Every row uses view type 0, so the list has a single kind of row.
            itemlist.add(new PositionedItem(appInfo, 0));
        }
        this.adapter.setItems(itemlist);
    }

    /**
     * Clears appInfos first so a repeated call rebuilds the list rather than appending duplicates;
     * synchronized keeps two calls from interleaving on the shared list.
     */
    private synchronized void loadInstalledApps(Context context) {
        this.appInfos.clear();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        if (installedPackages != null) {
            for (PackageInfo pi : installedPackages) {
                if (pi != null) {
                    // Entries without application info, a source dir or a package name are
                    // skipped, since the label and icon are loaded from that info.
                    if (!(pi.applicationInfo == null
                            || pi.applicationInfo.sourceDir == null
                            || TextUtils.isEmpty(pi.packageName))) {
                        // Non-system apps and updated system apps
                        // pass. A null exclusion list lets no app through.
                        if (((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                                && this.excludedPackages != null
                                && !this.excludedPackages.contains(pi.packageName)) {
                            AppInfo appInfo = new AppInfo();
                            appInfo.packageName = pi.packageName;
                            appInfo.label = pi.applicationInfo.loadLabel(pm)
                                    .toString();
                            appInfo.icon = pi.applicationInfo.loadIcon(pm);
                            this.appInfos.add(appInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the adapter when an app is picked; the saved list is read, extended and written
     * back whole.
     */
    @Override
    public final void onAppAdded(AppInfo appInfo) {
        ArrayList<CheckableText> gameAddList = AppStorage
                .loadGameAddList(this);
        // With no saved list yet, an empty one is started. The new entry is appended without
        // checking for an existing one, so picking the same app twice stores it twice.
        if (gameAddList == null) {
            gameAddList = new ArrayList<CheckableText>();
        }
        CheckableText checkableText = new CheckableText();
        checkableText.text = appInfo.packageName;
        checkableText.checked = true;
        gameAddList.add(checkableText);
        AppStorage.saveGameAddList(this, gameAddList);
        DataManager.getInstance().addGame(appInfo);
    }
}
