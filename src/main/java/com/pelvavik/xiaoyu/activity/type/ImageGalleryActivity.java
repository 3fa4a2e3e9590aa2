/*
 * Full-screen pager of images whose URLs and start index come from the intent. onCreate fills
 * imageUrls and sets the pager, adapter and circle indicator to the same start page. It then
 * attaches touch, gesture, scale and page listeners, each of which receives this activity. Those
 * helper classes can reach the package-visible fields here, such as the lock, dragging and scaling
 * flags and currentIndex.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.TouchImageView.GestureHelper;
import com.pelvavik.xiaoyu.TouchImageView.ImagePagerAdapter;
import com.pelvavik.xiaoyu.TouchImageView.ImageViewTouch;
import com.pelvavik.xiaoyu.TouchImageView.PageChangeCallback;
import com.pelvavik.xiaoyu.TouchImageView.PageListener;
import com.pelvavik.xiaoyu.TouchImageView.ScaleHelper;
import com.pelvavik.xiaoyu.TouchImageView.TouchCirclePageIndicator;
import com.pelvavik.xiaoyu.TouchImageView.TouchImageViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryActivity extends Activity implements
		PageChangeCallback {

	TouchImageViewPager viewPager;
	ImagePagerAdapter pagerAdapter;
	TouchCirclePageIndicator pageIndicator;

	GestureHelper gestureDetector;
	ScaleHelper scaleDetector;

	boolean isLocked;

	/**
	 * Filled once in onCreate from the "imgArray" extra and then handed to the pager adapter.
	 */
	private List<String> imageUrls = new ArrayList<String>();

	private int beginIndex = 0;

	int currentIndex = 0;

	boolean isDragging = false;

	// Used to mark if we are currently scaling the image
	boolean isScaling = false;

	/**
	 * Built at construction with this activity, then attached to the pager at the end of onCreate.
	 */
	PageListener pageChangeListener = new ImageGalleryPageListener(this);

	// Image view of the page currently shown
	static ImageViewTouch getCurrentImageView(ImageGalleryActivity activity) {
		// The adapter's imageViews list is indexed by pager position, so it must already hold a
		// view for the current page.
		return activity.pagerAdapter.imageViews.get(activity.viewPager.getCurrentItem());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(ImageGalleryActivity.class.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ImageGalleryActivity.class.getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gallery);

		if (getIntent() != null) {
			beginIndex = getIntent().getIntExtra("beginIndex", 0);
			ArrayList<String> imgArray = (ArrayList<String>) getIntent()
					.getSerializableExtra("imgArray");
			imageUrls.addAll(imgArray);
		}

		// View initialization
		viewPager = (TouchImageViewPager) findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter(this);
		pagerAdapter.setCallback(this);

		viewPager.setAdapter(pagerAdapter);

		int pageColor = getResources().getColor(R.color.vpi__background_holo_light);
		int radius = getResources().getDimensionPixelSize(R.dimen.point_default_radius);

		pageIndicator = (TouchCirclePageIndicator) findViewById(R.id.indicator);
		// The start index goes to the indicator, the adapter and the pager, so all three begin on
		// the same page.
		pageIndicator.setViewPager(this.viewPager, beginIndex);
		pageIndicator.setup();
		pageIndicator.setRadius(radius);
		pageIndicator.setPageColor(pageColor);
		
		pagerAdapter.setImageUrls(imageUrls);
		pagerAdapter.setCurrentItem(beginIndex);
		viewPager.setCurrentItem(beginIndex);

		// Below this API level scaleDetector stays null, so code that uses it must allow for null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			scaleDetector = new ScaleHelper(this, new ImageGalleryZoomListener(this));
		}
		gestureDetector = new GestureHelper(this, new ImageGalleryGestureListener(this));

		// The touch listener receives this activity and can therefore reach the gesture and scale
		// helpers stored in its fields.
		viewPager.setOnTouchListener(new ImageGalleryTouchListener(this));

		viewPager.setPageListener(pageChangeListener);
	}

}
