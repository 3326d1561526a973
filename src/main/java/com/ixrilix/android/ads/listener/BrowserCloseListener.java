package com.ixrilix.android.ads.listener;

/**
 * 内置浏览器已关闭
 */
public interface BrowserCloseListener {

	/**
	 * Called from AdBrowserView.finish, after super.finish.
	 */
	void onBrowserClosed();
}
