package com.ixrilix.android.ads.controller;

import com.ixrilix.android.ads.callback.InterstitialClickListener;

/**
 * 插屏广告被点击时上报点击事件
 */
class InterstitialClickCallback extends BannerClickCallback implements
		InterstitialClickListener {

	/**
	 * Behaviour comes from BannerClickCallback: each click sends EVENT_CLICK.
	 */
	InterstitialClickCallback(InterstitialController controller) {
		super(controller);
	}
}
