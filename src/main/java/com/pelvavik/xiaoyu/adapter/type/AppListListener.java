/*
 * Receives the AppInfo of an app whose add button was just tapped.
 */
package com.pelvavik.xiaoyu.adapter.type;

import com.pelvavik.xiaoyu.model.AppInfo;

public interface AppListListener {

	void onAppAdded(AppInfo info);
}
