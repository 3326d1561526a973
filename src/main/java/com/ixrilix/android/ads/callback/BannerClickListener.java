package com.ixrilix.android.ads.callback;

/**
 * 横幅广告被点击
 */
public interface BannerClickListener {

	/**
	 * Called after the browser has been started for a link in the creative.
	 */
	void onAdClicked();
}
