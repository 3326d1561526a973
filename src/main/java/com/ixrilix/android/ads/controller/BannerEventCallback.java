package com.ixrilix.android.ads.controller;

import com.ixrilix.android.ads.callback.BannerEventListener;

/**
 * 吹气时上报吹气事件
 */
class BannerEventCallback implements BannerEventListener {
	final BaseController owner;

	BannerEventCallback(BaseController controller) {
		this.owner = controller;
	}

	@Override
	public void onBlow() {
		// Reached on the UI thread, where AdCreativeView posts onBlow.
		owner.sendActionEvent(BaseController.EVENT_BLOW);
	}
}
