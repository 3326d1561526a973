package com.ixrilix.android.ads.controller;

/**
 * 记下插屏广告打开的内置浏览器
 */
class InterstitialBrowserCallback extends BannerBrowserCallback {

	/**
	 * Adds nothing: the browser is kept in BaseController's static field, as for a banner.
	 */
	InterstitialBrowserCallback(InterstitialController controller) {
		super(controller);
	}
}
