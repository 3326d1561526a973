package com.ixrilix.android.ads.controller;

/**
 * 上次加载失败后网络恢复时重新加载视频广告
 */
class VideoReceiver extends InterstitialReceiver {

	/**
	 * Reloads directly, without the banner's visibility check.
	 */
	VideoReceiver(VideoController controller) {
		super(controller);
	}
}
