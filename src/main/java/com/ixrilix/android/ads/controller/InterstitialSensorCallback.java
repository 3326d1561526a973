package com.ixrilix.android.ads.controller;

/**
 * 插屏广告上摇一摇时上报摇一摇事件
 */
class InterstitialSensorCallback extends BannerSensorCallback {

	/**
	 * Same 2.5 g threshold and one-second spacing as banners.
	 */
	InterstitialSensorCallback(InterstitialController controller) {
		super(controller);
	}
}
