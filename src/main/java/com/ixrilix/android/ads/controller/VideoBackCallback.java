package com.ixrilix.android.ads.controller;

import com.ixrilix.android.ads.callback.VideoBackListener;

/**
 * 返回键关闭视频时停止视频控制器
 */
class VideoBackCallback implements VideoBackListener {
	final VideoController owner;

	VideoBackCallback(VideoController controller) {
		this.owner = controller;
	}

	@Override
	public void onBack() {
		// Leaving the browser with back stops the whole video controller, as closing the video
		// does.
		owner.stop();
	}
}
