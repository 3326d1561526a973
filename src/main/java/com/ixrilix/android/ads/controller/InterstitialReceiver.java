package com.ixrilix.android.ads.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 上次加载失败后网络恢复时重新加载广告
 */
class InterstitialReceiver extends BroadcastReceiver {
	final BaseController owner;

	InterstitialReceiver(BaseController controller) {
		this.owner = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reacts only after a failed load, and only when the broadcast does not report lost
		// connectivity; a missing extra counts as connected.
		if (owner.adFailed && !intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			reload();
		}
	}

	/**
	 * Overridable: BannerReceiver replaces the direct load with a visibility check.
	 */
	void reload() {
		owner.adFailed = false;
		owner.refresher.start();
	}
}
