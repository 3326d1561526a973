package com.ixrilix.android.ads.controller;

/**
 * 插屏广告上吹气时上报吹气事件
 */
class InterstitialEventCallback extends BannerEventCallback {

	/**
	 * Inherits onBlow, which sends EVENT_BLOW for the interstitial's slot.
	 */
	InterstitialEventCallback(InterstitialController controller) {
		super(controller);
	}
}
