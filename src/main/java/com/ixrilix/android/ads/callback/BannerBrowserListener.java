package com.ixrilix.android.ads.callback;

import android.app.Activity;

/**
 * 内置浏览器已打开
 */
public interface BannerBrowserListener {

	/**
	 * Called from AdBrowserView.onCreate with the browser activity itself, once per set listener.
	 */
	void onBrowserOpened(Activity activity);
}
