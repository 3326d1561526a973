package com.ixrilix.android.ads.controller;

import com.ixrilix.android.ads.listener.AdViewListener;
import com.ixrilix.android.ads.util.LogUtil;

/**
 * 插屏视图事件：点击时打开目标，关闭后丢弃视图
 */
class InterstitialViewListener implements AdViewListener {
	final InterstitialController owner;
	final int code;

	InterstitialViewListener(InterstitialController controller, int code) {
		this.owner = controller;
		this.code = code;
	}

	@Override
	public void onAdShown() {
		LogUtil.addLog("interstitial shown " + code);
		owner.lastShowTime = System.currentTimeMillis();
	}

	@Override
	public void onAdClick() {
		// Needs adInfo from an earlier successful load.
		owner.openTargetUrl(owner.adInfo.getTargetUrl());
	}

	@Override
	public void onAdClosed() {
		// Only the reference is cleared; receiver and handler keep running until stop().
		owner.interstitialView = null;
	}
}
