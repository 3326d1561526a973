package com.ixrilix.android.ads.callback;

/**
 * 视频或其浏览器被返回键关闭
 */
public interface VideoBackListener {

	/**
	 * Called from AdBrowserView.finish, after super.finish has run.
	 */
	void onBack();
}
