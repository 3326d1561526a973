package com.ixrilix.android.ads.listener;

/**
 * 广告视图的显示、点击与关闭
 */
public interface AdViewListener {

	/**
	 * Every controller's listener stamps lastShowTime here.
	 */
	void onAdShown();

	void onAdClick();

	void onAdClosed();
}
