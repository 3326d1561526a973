package com.ixrilix.android.ads.callback;

/**
 * 插屏广告被点击
 */
public interface InterstitialClickListener {

	/**
	 * InterstitialClickCallback inherits BannerClickCallback, so this sends EVENT_CLICK.
	 */
	void onAdClicked();
}
