package com.ixrilix.android.ads.controller;

import com.ixrilix.android.ads.listener.AdViewListener;

/**
 * 视频视图事件：点击时打开目标，播放结束后停止
 */
class VideoViewListener implements AdViewListener {
	final VideoController owner;

	VideoViewListener(VideoController controller) {
		this.owner = controller;
	}

	@Override
	public void onAdShown() {
		owner.lastShowTime = System.currentTimeMillis();
	}

	@Override
	public void onAdClick() {
		owner.openTargetUrl(owner.adInfo.getTargetUrl());
	}

	@Override
	public void onAdClosed() {
		// Stopping drops the receiver and pending messages, so no reload follows a closed video.
		owner.stop();
	}
}
