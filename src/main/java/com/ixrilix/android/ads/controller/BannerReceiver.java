package com.ixrilix.android.ads.controller;

/**
 * 上次加载失败后网络恢复时清除失败状态，横幅可见时再刷新
 */
class BannerReceiver extends InterstitialReceiver {

	BannerReceiver(BannerController controller) {
		super(controller);
	}

	@Override
	void reload() {
		BannerController banner = (BannerController) owner;
		// Unlike the base reload, this only clears the failure and leaves loading to the
		// visibility check.
		banner.adFailed = false;
		banner.refreshIfVisible();
	}
}
