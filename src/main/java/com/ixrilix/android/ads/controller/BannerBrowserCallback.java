package com.ixrilix.android.ads.controller;

import android.app.Activity;

import com.ixrilix.android.ads.callback.BannerBrowserListener;

/**
 * 记下已打开的内置浏览器
 */
class BannerBrowserCallback implements BannerBrowserListener {
	final BaseController owner;

	BannerBrowserCallback(BaseController controller) {
		this.owner = controller;
	}

	@Override
	public void onBrowserOpened(Activity activity) {
		// Static, so one browser activity is held for all controllers; a later open replaces it.
		BaseController.browserActivity = activity;
		owner.inBrowser = true;
	}
}
