package com.ixrilix.android.ads.controller;

import com.ixrilix.android.ads.callback.BannerClickListener;

/**
 * 广告被点击时上报点击事件
 */
class BannerClickCallback implements BannerClickListener {
	final BaseController owner;

	BannerClickCallback(BaseController controller) {
		this.owner = controller;
	}

	@Override
	public void onAdClicked() {
		// Returns at once; the request runs on its own thread.
		owner.sendActionEvent(BaseController.EVENT_CLICK);
	}
}
