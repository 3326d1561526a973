package com.ixrilix.android.ads.controller;

import com.ixrilix.android.ads.listener.AdViewListener;
import com.ixrilix.android.ads.util.LogUtil;

/**
 * 横幅视图事件：显示后按刷新间隔安排下一次刷新，移除时重置，点击时打开目标
 */
class BannerViewListener implements AdViewListener {
	final BannerController owner;
	final int code;

	BannerViewListener(BannerController controller, int code) {
		this.owner = controller;
		this.code = code;
	}

	@Override
	public void onAdShown() {
		LogUtil.addLog("banner shown " + code);
		owner.adShowing = true;
		owner.lastShowTime = System.currentTimeMillis();
		// An interval of 0 or less means no automatic refresh. adShowing stays true until the
		// posted refresh runs.
		if (owner.refreshInterval > 0) {
			owner.refreshHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					owner.adShowing = false;
					owner.refreshIfVisible();
				}
			}, owner.refreshInterval * 1000L);
		}
	}

	@Override
	public void onAdClick() {
		// adInfo comes from the last successful load and must be set before any click.
		owner.openTargetUrl(owner.adInfo.getTargetUrl());
	}

	@Override
	public void onAdClosed() {
		owner.reset();
	}
}
