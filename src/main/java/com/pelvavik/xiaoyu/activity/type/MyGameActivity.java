/*
 * Lists the user's installed games in rows of four, ending in an add slot, followed by recommended
 * games from request 148; it also runs a memory boost animation. onCreate loads package filters
 * from an asset file and from saved settings, scans installed packages against them into
 * installedGames, and builds the list. onResult stores recommendData and rebuilds the list.
 * Observer messages reload the filters or add a game. The boost runs on the handler and runnable
 * fields, which helper classes reach through the static methods here.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.adapter.PositionedItem;
import com.pelvavik.xiaoyu.adapter.type.MyGameActivityAdapter;
import com.pelvavik.xiaoyu.adapter.type.MyGameListener;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.common.AppStorage;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.AppInfo;
import com.pelvavik.xiaoyu.model.AppInfoGroup;
import com.pelvavik.xiaoyu.model.CheckableText;
import com.pelvavik.xiaoyu.model.GameInfo;
import com.pelvavik.xiaoyu.model.OptionalGameList;
import com.pelvavik.xiaoyu.model.SelectableAppInfo;
import com.pelvavik.xiaoyu.titanic.Titanic;
import com.pelvavik.xiaoyu.titanic.TitanicTextView;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.CommonDialog;
import com.pelvavik.xiaoyu.view.widget.MyGameActivityPopupWindows;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class MyGameActivity extends BaseActivity implements OnClickListener, MyGameListener, DataListener {

	// Are we currently boosting? (Boolean)
	boolean isBoosting;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MyGameActivity.class.getName());
		MobclickAgent.onResume(this);
		// Rebuilds the rows on every resume, including right after onCreate, so status changes
		// made elsewhere show up, such as a recommended game reaching status 1 and being skipped.
		refreshList();
		
		isVisible = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyGameActivity.class.getName());
		MobclickAgent.onPause(this);
		
		isVisible = false;
	}
	
	/**
	 * Static, so it reflects whichever instance was resumed or paused last.
	 */
	public static boolean isVisible = false;
	
	// Percent of memory available. (0 = 0%, 100 = 100%)
	static int availMemoryPercent = 0;
	// Progress counter starts off at 0.
	static int progressCounter = 0;
	// Delay in milliseconds before the boost runnable is run
	static int scanDelay = 50;
	// Status text shown while boosting
	TextView statusText;
	// Views animated while boosting
	View iconView;
	View rippleView;
	// Touch target that starts the boost
	TitanicTextView titanicText;
	Titanic titanic;
    private ListView listView;

	private MyGameActivityAdapter adapter;
	private OptionalGameList recommendData;
	
	MyGameActivityPopupWindows popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_game_activity);
		setFinishOnTouchOutside(true);
		findViewById(R.id.left_btn).setOnClickListener(this);
        
        DataManager.getInstance().init();
        
        loadPackageNames();
		if (! BitmapLoader.getInstance().isInitialized()) {
			BitmapLoader.getInstance().init(this);
		}
        
		statusText = (TextView) findViewById(R.id.main_status_text);
		// First reading only; startBoost raises it whenever a later reading is higher.
		availMemory = Utils.getAvailMemory(this, false);
		iconView = findViewById(R.id.main_icon);
		rippleView = findViewById(R.id.main_ripple);
		titanicText = (TitanicTextView) findViewById(R.id.main_action_touch);
		titanic = new Titanic();
		titanicText.setOnClickListener(new MyGameBoostClickListener(this));

		listView = (ListView) findViewById(R.id.my_game_activity_list);
		listView.setEmptyView(findViewById(android.R.id.empty));
		listView.setCacheColorHint(0x00000000);
        adapter = new MyGameActivityAdapter(this);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        
        // The boost runnable fires once, half a second after creation.
        listView.postDelayed(new MyGameBoostRunnable(this), 500);
        
        refreshList();

        // Recommended games arrive later through onResult. Until then the list holds only the
        // installed-game rows and the two blank rows.
        DataManager.getInstance().request(148, this, null);
        
        MobclickAgent.onEvent(this, "mygame_enter");
	}
	
	/**
	 * Substrings matched against installed package names, rebuilt from scratch on each
	 * loadPackageNames call.
	 */
	private ArrayList<String> packageFilters = new ArrayList<String>();
	private void loadPackageNames() {
		packageFilters.clear();
		// One filter per line of the asset. Any exception ends reading silently and keeps the
		// lines read so far.
		try (InputStreamReader isr =
					new InputStreamReader(this.getResources().getAssets().open("pkg_pn.txt"));
			BufferedReader br = new BufferedReader(isr))
		{
			String line = null;
			while ((line = br.readLine()) != null)
			{
				packageFilters.add(line);
			}
		}catch (Exception e) {}

		// apply the saved filter settings
		ArrayList<CheckableText> items =
				AppStorage.loadGameAddList(this);
		// Saved entries override the asset. A checked entry is added once, and an unchecked one is
		// removed, so an asset line saved as unchecked no longer matches any game.
		if (items != null) {
			for (CheckableText text : items) {
				if (text.checked && ! packageFilters.contains(text.text)) {
					packageFilters.add(text.text);
				}
				if (! text.checked && packageFilters.contains(text.text)) {
					packageFilters.remove(text.text);
				}
			}
		}
		
		// The filters are complete at this point, so the scan uses them straight away.
		findInstalledGames(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof Message) {
			Message msg = (Message) data;
			switch(msg.what) {
			// Message 1 re-reads the filters and rescans before rebuilding. Message 113 adds the
			// AppInfo from msg.obj unless contains, using AppInfo's equals, already finds it.
			case 1:
				loadPackageNames();
				refreshList();
				break;
			case 113:
				AppInfo info = (AppInfo) msg.obj;
				if (! installedGames.contains(info)) {
					installedGames.add(info);
					refreshList();
				}
				break;
			case 20:
				SharedPreferences prefs = getSharedPreferences("app_settings", MODE_PRIVATE);
				// The flag is cleared on the first message 20 even when msg.obj is not a
				// DownloadTask, so the dialog appears at most once while the stored preference
				// remains. Both dialog buttons receive the task.
				if (prefs.getBoolean("is_first_recommend_auto_install", true)) {
					prefs.edit().putBoolean("is_first_recommend_auto_install", false).commit();
					if (msg.obj != null && msg.obj instanceof DownloadTask) {
						DownloadTask task = (DownloadTask) msg.obj;
						CommonDialog dialog = new CommonDialog(this);
						dialog.setTitle("下载提示");
						dialog.setMessage("开启星辰乐园自动安装服务后，安装游戏时星辰乐园会自动帮你完成操作，无需频繁点击");
						dialog.setCheckBoxVisible(false);
						dialog.setNegativeButton("算了", new InstallClickListener(this, task));
						dialog.setPositiveButton("开启", new InstallAndOpenSettingsClickListener(this, task));
						dialog.show();
					}
				}
				break;
			default:
				break;
			}
			super.update(observable, data);
		}
	}
	
	ArrayList<AppInfo> installedGames = new ArrayList<AppInfo>();
	long availMemory = 0;

	private synchronized void findInstalledGames(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		if (packages != null) {
			installedGames.clear();
			for (PackageInfo info : packages) {
				if (info != null && info.applicationInfo != null && info.applicationInfo.sourceDir != null) {
					if (!TextUtils.isEmpty(info.packageName)) {
						// System apps are skipped unless they have been updated; updated system
						// apps still go through the filter check.
						if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
								&& (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
							continue;
						}

						// verify if packageName contain filter string
						boolean isContainFilterString = false;
						// Matching is by substring, so one filter matches every package whose name
						// contains it.
						for (String filter : packageFilters) {
							if (info.packageName.contains(filter)) {
								isContainFilterString = true;
								break;
							}
						}
						
						if (isContainFilterString) {
							AppInfo appInfo = new AppInfo();
							appInfo.packageName = info.packageName;
							appInfo.label = info.applicationInfo.loadLabel(pm).toString();
							appInfo.icon = info.applicationInfo.loadIcon(pm);
							installedGames.add(appInfo);
						}
					}
				}
			}
		}
	}
	
	final void refreshList() {
		ArrayList<PositionedItem> items = new ArrayList<PositionedItem>();

		// Rows of four installed games, followed by one extra slot
		int left = installedGames.size();
		// Gives ceil((n+1)/4) rows, so the add slot always fits. With n=3, round(1.25)=1 row holds
		// games 0–2 and the add slot at index 3. With n=4, round(1.5)=2 rows, and the second row
		// holds only the add slot in first.
		int row = Math.round(left / 4f + 0.5f);
		for (int i = 0; i < row; i++) {
			AppInfoGroup group = new AppInfoGroup();
			for (int j = 0; j < 4; j++) {
				// Stops after index n, the "add" slot, so later cells in that group stay
				// null.
				if ((i * 4 + j) > left) {
					break;
				}
				
				SelectableAppInfo appInfo = new SelectableAppInfo();
				if ((i * 4 + j) == left) {
					appInfo.isAddItem = true;
				} else {
					appInfo.label = installedGames.get(i * 4 + j).label;
					appInfo.icon = installedGames.get(i * 4 + j).icon;
					appInfo.packageName = installedGames.get(i * 4 + j).packageName;
				}
				
				if(j == 0){
					group.first = appInfo;
				}else if(j == 1){
					group.second = appInfo;
				}else if(j == 2){
					group.third = appInfo;
				}else if(j == 3){
					group.fourth = appInfo;
				}
			}
			// Game groups are wrapped with 0, the two blank rows with 2 and 3, and recommended
			// games with 1.
			items.add(new PositionedItem(group, 0));
		}
		items.add(new PositionedItem("", 2));
		items.add(new PositionedItem("", 3));

		if (recommendData != null) {
			for (GameInfo item : recommendData.games) {
				// Recommended games with app status 1 are left out, and each game kept is followed
				// by a blank row under 2.
				if(DataManager.getInstance().getAppStatus(item.packageName) == 1){
					continue;
				}
				items.add(new PositionedItem(item, 1));
				items.add(new PositionedItem("", 2));
			}
		}

		adapter.setItems(items);
	}

	@Override
	public final void onResult(int requestId, DataResult result) {
		if (requestId == 148) {
			if (result.success) {
				if (result.entities instanceof OptionalGameList) {
					recommendData = (OptionalGameList) result.entities;
					refreshList();
				}
			}
		}
	}
	
	// Handler and runnable that drive the boost progress
	Handler handler = new Handler();
	Runnable boostRunnable = new MyGameBoostProgressRunnable(this);

	static void startBoost(MyGameActivity activity) {
		if (!activity.isBoosting) {
			// Keeps the largest reading, so the percent is computed from the highest available
			// memory seen so far.
			long availMemory = Utils.getAvailMemory(activity, true);
			if (availMemory > activity.availMemory) {
				activity.availMemory = availMemory;
			}
			availMemoryPercent = Utils.getAvailMemoryPercent(activity, activity.availMemory);
			// Reset at every boost before the progress runnable is posted after scanDelay
			// milliseconds.
			progressCounter = 0;
			activity.statusText.setText("正在加速...");
			activity.handler.postDelayed(activity.boostRunnable, scanDelay);
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scan_circle);
			animation.setAnimationListener(new MemoryBoostAnimationListener(activity));
			// One Animation instance runs on both views, so its listener follows a single
			// animation lifecycle.
			activity.iconView.startAnimation(animation);
			activity.rippleView.startAnimation(animation);
			// Set last so repeated clicks are ignored until resetBoosting clears it.
			activity.isBoosting = true;
		}
	}

	static boolean resetBoosting(MyGameActivity activity) {
		activity.isBoosting = false;
		return false;
	}

	static MyGameActivityPopupWindows clearPopupWindow(MyGameActivity activity) {
		activity.popupWindow = null;
		return null;
	}

	@Override
	public final void onNameClicked(String packageName) {
		Utils.openPackage(this, packageName);
	}

	@Override
	public final void onGameItemClicked(final int gameId) {
		Intent intent = new Intent(this, MyGameDetailActivity.class);
		intent.putExtra("gameId", gameId);
		startActivity(intent);
		this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.silent_out);
	}

	@Override
	public final void onAddClicked() {
		ArrayList<String> packages = new ArrayList<String>();
		// The current installed package names go to AppListActivity under "gameList".
		for (AppInfo info : installedGames) {
			packages.add(info.packageName);
		}
		
		Intent intent = new Intent(this, AppListActivity.class);
		intent.putStringArrayListExtra("gameList", packages);
		this.startActivity(intent);
	}

	@Override
	public final void onDownloadClicked(GameInfo game) {
		MobclickAgent.onEvent(this, "mygame_download");
		if (game != null) {
			int progress = DataManager.getInstance().getDownloadStatus(game.packageName);
			int status = DataManager.getInstance().getAppStatus(game.packageName);
			// Without a package name no download can start, so the user only sees a toast.
			if (game.packageName != null) {
				DownloadHelper.handleDownloadAction(this, game.name,
						game.packageName, game.downUrl,
						game.iconUrl, game.versionName, game.versionCode,
						(int)game.score, game.id, status, progress);
			}else {
				Utils.showToast(this, getResources().getString(R.string.not_get_package_name_hint));
			}
		}
	}

	@Override
	public final void onGameLongClicked(View view, String packageName) {
		// Both listeners are bound to the long-clicked package, and clearPopupWindow drops the
		// reference to the popup later.
		ToggleItemClickListener toggleListener = new ToggleItemClickListener(this, packageName);
		UninstallClickListener uninstallListener = new UninstallClickListener(this, packageName);
		popupWindow = new MyGameActivityPopupWindows(this, view, toggleListener, uninstallListener);
	}
	
	@Override
	// update specific download progress ui
	protected final void onDownloadTask(DownloadTask task) {
		
		if (task != null) {
			if (!TextUtils.isEmpty(task.packageName)) {
				// Only tasks with a package name reach the progress-bar update for the down_button
				// views in the list.
				Utils.handleDownloadProgressBar(listView, -1, -1, -1, R.id.down_button, task);
			}
		}
	}
	
	@Override
	// refresh all list items
	protected final void refreshData() {
		// Only redraws the existing rows without rebuilding them, so a recommended game that
		// reaches status 1 disappears only on the next refreshList.
		if (recommendData != null && adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() )
		{
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
}
