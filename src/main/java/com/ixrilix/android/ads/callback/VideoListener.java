package com.ixrilix.android.ads.callback;

/**
 * 应用接收视频广告加载结果
 */
public interface VideoListener {

	/**
	 * VideoHandler calls exactly one of these for each load result, and only if set.
	 */
	void onReceivedVideoAd();

	void onFailedToReceiveVideoAd();
}
