package com.ixrilix.android.ads.callback;

/**
 * 应用接收横幅广告加载结果
 */
public interface BannerListener {

	/**
	 * The app implements this; ExampleActivity only logs both outcomes.
	 */
	void onBannerReceived();

	void onBannerFailedToReceiveAd();
}
