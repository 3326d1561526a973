package com.ixrilix.android.ads.callback;

/**
 * 视频广告被点击
 */
public interface VideoClickListener {

	/**
	 * VideoClickCallback inherits BannerClickCallback, so each click sends EVENT_CLICK.
	 */
	void onAdClicked();
}
