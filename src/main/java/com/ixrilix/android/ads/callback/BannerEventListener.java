package com.ixrilix.android.ads.callback;

/**
 * 检测到对麦克风吹气
 */
public interface BannerEventListener {

	/**
	 * Called on the UI thread, at most once per startBlow.
	 */
	void onBlow();
}
