package com.ixrilix.android.ads.controller;

import com.ixrilix.android.ads.callback.VideoClickListener;

/**
 * 视频广告被点击时上报点击事件
 */
class VideoClickCallback extends BannerClickCallback implements
		VideoClickListener {

	/**
	 * Click reporting comes from BannerClickCallback: one EVENT_CLICK per click.
	 */
	VideoClickCallback(VideoController controller) {
		super(controller);
	}
}
