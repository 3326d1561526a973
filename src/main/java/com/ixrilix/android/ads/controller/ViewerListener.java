package com.ixrilix.android.ads.controller;

import com.ixrilix.android.ads.listener.BrowserCloseListener;
import com.ixrilix.android.ads.util.LogUtil;

/**
 * 内置浏览器关闭：清除浏览器状态，横幅随后在可见时刷新
 */
class ViewerListener implements BrowserCloseListener {
	final BaseController owner;
	final int code;

	ViewerListener(BaseController controller, int code) {
		this.owner = controller;
		this.code = code;
	}

	@Override
	public void onBrowserClosed() {
		LogUtil.addLog("browser closed " + code);
		owner.inBrowser = false;
		// Cleared for every controller, even if another controller opened the browser last.
		BaseController.browserActivity = null;
		// Only banners refresh after the browser closes; other controllers just clear their state.
		if (owner instanceof BannerController) {
			((BannerController) owner).refreshIfVisible();
		}
	}
}
