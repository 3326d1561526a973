package com.ixrilix.android.ads.controller;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.ixrilix.android.ads.model.AdInfo;
import com.ixrilix.android.ads.model.AdMaterial;
import com.ixrilix.android.ads.util.LogUtil;

import org.json.JSONObject;

/**
 * 在后台线程加载广告位的广告：成功时向 refreshHandler 发送消息 1（ad_type、ad_material），失败时发送消息 2
 */
class AdRefresher {
	final BaseController owner;

	AdRefresher(BaseController owner) {
		this.owner = owner;
	}

	void start() {
		// Set on the calling thread before the worker starts, so it is already true when start
		// returns.
		owner.adLoading = true;
		new Thread() {
			@Override
			public void run() {
				load();
			}
		}.start();
	}

	private void load() {
		// Obtained up front so that both outcomes share the single send at the end.
		Message msg = Message.obtain();
		try {
			// Any failure here, such as a bad address, a non-200 code or unparsable JSON, falls
			// into the catch and becomes message 2.
			JSONObject json = new JSONObject(BaseController.get("/ad?slot="
					+ Uri.encode(owner.slotId)));
			// Owner fields are written on this worker thread before sendMessage; handlers read
			// them afterwards.
			owner.adInfo = new AdInfo(json);
			owner.downloadTrack = json.optString("downloadTrack", null);
			owner.adTitle = json.optString("title", null);
			owner.adContent = json.optString("text", null);
			owner.adImageUrl = json.optString("imageUrl", null);
			Bundle bundle = new Bundle();
			bundle.putString("ad_type", json.optString("type", null));
			// A missing "content" gives a null content, which VideoHandler reports as a failure.
			bundle.putSerializable("ad_material",
					new AdMaterial(json.optString("content", null),
							json.optBoolean("transparent")));
			msg.what = 1;
			msg.setData(bundle);
		} catch (Exception e) {
			LogUtil.addErrorLog("load ad of slot " + owner.slotId + " failed: " + e);
			owner.adFailed = true;
			msg.what = 2;
		}
		// Cleared on both paths before the result goes out.
		owner.adLoading = false;
		// refreshHandler is not created here; it must be set before start().
		owner.refreshHandler.sendMessage(msg);
	}
}
