/*
 * Runs two seconds after the rank list loads: clearing hasData and rebinding collapses and hides
 * the rank selector.
 */
package com.pelvavik.xiaoyu.core.controller.page;

final class RankListCollapseTask implements Runnable {

	RankListCollapseTask(RankListPageFragment fragment) {
		this.fragment = fragment;
	}
	
	final RankListPageFragment fragment;

	@Override
	public final void run() {
		fragment.rankInfo.hasData = false;
		fragment.bindList();
	}

}
