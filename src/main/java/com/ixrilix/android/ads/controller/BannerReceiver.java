package com.ixrilix.android.ads.controller;

/**
 * 上次加载失败后网络恢复时重置横幅并在可见时刷新
 */
class BannerReceiver extends InterstitialReceiver {

	BannerReceiver(BannerController controller) {
		super(controller);
	}

	@Override
	void reload() {
		BannerController banner = (BannerController) owner;
		banner.reset();
		banner.refreshIfVisible();
	}
}
