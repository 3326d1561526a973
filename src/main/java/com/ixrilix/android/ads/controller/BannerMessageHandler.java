package com.ixrilix.android.ads.controller;

import android.os.Handler;
import android.os.Message;

/**
 * 把网页事件转交给横幅视图的handler
 * 
 */
class BannerMessageHandler extends Handler {
	final BannerController owner;

	BannerMessageHandler(BannerController controller) {
		this.owner = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 0 shows support, what 2 pushes location info, and other codes only reach the base
		// handler.
		if (msg.what == 0)
			owner.bannerView.showSupport();
		else if (msg.what == 2) {
			// Without adInfo the message is dropped.
			if(owner.adInfo == null){
				return;
			}
			String txt = "lat=" + owner.adInfo.getLat() + "&lng=" + owner.adInfo.getLng()
					+ "&dst=" + owner.adInfo.getDst();
			owner.bannerView.setSdkInfo(txt, owner.adInfo.getMpp());
		}
		super.handleMessage(msg);
	}
}
