package com.ixrilix.android.ads.callback;

/**
 * 应用接收插屏广告加载结果
 */
public interface InterstitialListener {

	/**
	 * ExampleActivity shows the interstitial from inside this call.
	 */
	void onReceivedItstAd();

	void onFailedToReceiveItstAd();
}
