/*
 * Shows the details of one game whose id comes from the launching intent. onCreate wires the views
 * and, for a non-negative id, sends a data request tagged 97 and starts a loading animation.
 * onResult stops the animation and, when the response holds a GameDetail, fills the icon, name,
 * type and size line, description and screenshot strip, then sets up the download button. The
 * fetched gameInfo is shared state: the download click, download-task callbacks and refreshData do
 * nothing until it is set, and the last two rebuild the button from the current app and task
 * status through updateDownloadButton.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavik.xiaoyu.ApplicationImpl;
import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.activity.BaseActivity;
import com.pelvavik.xiaoyu.bitmaputils.BitmapLoader;
import com.pelvavik.xiaoyu.common.DownloadHelper;
import com.pelvavik.xiaoyu.data.DataListener;
import com.pelvavik.xiaoyu.data.DataManager;
import com.pelvavik.xiaoyu.data.DataResult;
import com.pelvavik.xiaoyu.data.RequestParams;
import com.pelvavik.xiaoyu.download.DownloadTask;
import com.pelvavik.xiaoyu.model.GameDetail;
import com.pelvavik.xiaoyu.utils.Utils;
import com.pelvavik.xiaoyu.view.widget.DownStatusButton;
import com.pelvavik.xiaoyu.view.widget.HorizontalScrollerGallery;
import com.umeng.analytics.MobclickAgent;

public class MyGameDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener, DataListener {

	/**
	 * Stays null until a successful detail response arrives, so it gates the download click and
	 * every button refresh.
	 */
	private GameDetail gameInfo;
	private int gameId;
	private View backButton;
	private View closeButton;

	private ImageView gameIcon;
	private TextView nameText;
	private TextView sizeText;
	private TextView descriptionText;

	private LinearLayout screenshotContainer;
	private HorizontalScrollerGallery screenshotGallery;
	private DownStatusButton downloadButton;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MyGameDetailActivity.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyGameDetailActivity.class.getName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mygame_detail_layout);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields -1, which skips the request below and leaves the detail views
			// unfilled.
			gameId = intent.getIntExtra("gameId", -1);
		}

		backButton = findViewById(R.id.detail_back_button);
		backButton.setOnClickListener(this);

		closeButton = findViewById(R.id.detail_close_button);
		closeButton.setOnClickListener(this);

		gameIcon = (ImageView) findViewById(R.id.game_icon);

		nameText = (TextView) findViewById(R.id.game_name);
		sizeText = (TextView) findViewById(R.id.game_size);
		descriptionText = (TextView) findViewById(R.id.game_description);

		downloadButton = (DownStatusButton) findViewById(R.id.game_downbutton);
		downloadButton.setOnClickListener(this);
		
		screenshotContainer = (LinearLayout) findViewById(R.id.screenshot_layout);
		screenshotGallery = (HorizontalScrollerGallery) findViewById(R.id.screenshot);
		screenshotGallery.setClickable(true);
		screenshotGallery.setScrollEnabled(true);

		if (gameId >= 0) {
			RequestParams params = new RequestParams();

			// The id goes into the query string, e.g. gameId 42 gives "?id=42".
			params.query = "?id=" + gameId;

			// The same request id 97 is checked in onResult, so results for other requests
			// delivered to this listener are ignored there.
			DataManager.getInstance().request(97, this,
					params);

			Utils.startLoadingAnimation(findViewById(R.id.progress_layout));
		}
		
		MobclickAgent.onEvent(this, "mygame_detail");
	}

	@Override
	public final void onResult(int requestId, DataResult response) {
		if (requestId == 97) {
			Utils.stopLoadingAnimation(findViewById(R.id.progress_layout));
			// On failure or any other entity type, only the loading animation is stopped and the
			// views keep their layout defaults.
			if (response.success && (response.entities instanceof GameDetail)) {
				gameInfo = (GameDetail) response.entities;
				if (null != gameInfo) {
					if (null != gameInfo.iconUrl) {
						BitmapLoader.getInstance().loadImage(gameInfo.iconUrl, gameIcon);
					}

					if (!TextUtils.isEmpty(gameInfo.name)) {
						nameText.setText(gameInfo.name);
					}

					// The line reads "type: <category> size: <formatted size>" and is written only
					// when a category is present, so a size alone is never shown.
					if (!TextUtils.isEmpty(gameInfo.category)) {
						sizeText.setText("类型: "
								+ gameInfo.category
								+ " "
								+ "大小: "
								+ Utils.getSizeString(gameInfo.fileSize));
					}

					if (!TextUtils.isEmpty(gameInfo.description)) {
						descriptionText.setText(gameInfo.description);
					}

					// Screenshots are added only while the container is empty, so a second result
					// for the same screen does not append duplicate images.
					if (screenshotContainer.getChildCount() <= 0) {
						int imagePad = ApplicationImpl.instance.getResources()
								.getDimensionPixelSize(R.dimen.image_pad);
						int imagePadRight = ApplicationImpl.instance.getResources()
								.getDimensionPixelSize(R.dimen.image_pad);
						int imageHeight = ApplicationImpl.instance.getResources()
								.getDimensionPixelSize(R.dimen.detail_pic_height);
						int index = 0;
						for (String url : gameInfo.snapshotUrls) {
							ImageView imageView = new ImageView(this);
							imageView.setPadding(imagePad, 0, imagePadRight, 0);
							// Each image is loaded with the detail picture height, and
							// wrap_content lets the view take the size of the loaded bitmap.
							BitmapLoader.getInstance().loadScaledImage(url, imageView, imageHeight);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							screenshotContainer.addView(imageView, params);
							// The tag holds the zero-based screenshot position, e.g. the third
							// image gets 2.
							imageView.setTag(index);
							index++;
						}
					}

					updateDownloadButton(gameInfo.packageName);

				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.detail_back_button:
		case R.id.detail_close_button:
			finish();
			break;
		case R.id.game_downbutton:
			MobclickAgent.onEvent(this, "mygame_download");
			if (gameInfo != null) {
				// Both statuses are read at click time, so DownloadHelper chooses its action from
				// the current install and download state.
				int downloadStatus = DataManager.getInstance().getDownloadStatus(gameInfo.packageName);
				int appStatus = DataManager.getInstance().getAppStatus(gameInfo.packageName);
				if (gameInfo.packageName != null) {
					DownloadHelper.handleDownloadAction(this, gameInfo.name,
							gameInfo.packageName, gameInfo.downUrl,
							gameInfo.iconUrl, gameInfo.versionName,
							gameInfo.versionCode, (int) gameInfo.score,
							gameInfo.id, appStatus, downloadStatus);
				} else {
					// Without a package name no download action is possible, so only an error
					// toast is shown.
					Utils.showToast(this, getResources().getString(R.string.msg_data_nullapp_error));
				}
			}
			break;
		}
	}

	@Override
	protected final void onDownloadTask(DownloadTask task) {
		if (gameInfo != null) {
			updateDownloadButton(gameInfo.packageName);
		}
	}

	@Override
	protected final void refreshData() {
		if (gameInfo != null) {
			updateDownloadButton(gameInfo.packageName);
		}
	}

	/**
	 * When the app status is 1 the button turns into a green open button; otherwise it mirrors
	 * this package's download task, if one exists, and is disabled while that task's status is 6.
	 */
	private void updateDownloadButton(String packageName) {
		if (downloadButton != null) {
			int status = DataManager.getInstance().getAppStatus(packageName);
			// status 1: the game can be opened
			if (status == 1) {
				downloadButton.setText(R.string.label_open);
				downloadButton.setTextColor(getResources().getColor(
						R.color.operate_btn_green_color));
				downloadButton
						.setBackgroundResource(R.drawable.gameitem_btn_open_shape);
			} else {
				DownloadTask task = DataManager.getInstance().getTask(packageName);
				if (task != null) {
					Utils.handleDownButtonStatus(downloadButton, status,
							task.status, task.packageName);
					downloadButton.setEnabled(task.status == 6 ? false : true);
				}

				// Checked after the task handling, so an empty package name always ends with a
				// disabled grey waiting button, whatever the task branch set.
				if (TextUtils.isEmpty(packageName)) {
					downloadButton.setEnabled(false);
					downloadButton
							.setBackgroundResource(R.drawable.gameitem_btn_wait_shape);
					downloadButton.setTextColor(Color.parseColor("#c6c6c6"));
				}
			}
		}
	}
}
