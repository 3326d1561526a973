package com.ixrilix.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixrilix.android.ads.model.AdMaterial;

/**
 * 接收视频广告请求结果的handler
 * 
 */
class VideoHandler extends Handler {
	final VideoController owner;

	VideoHandler(VideoController controller) {
		this.owner = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// Only message 1 carries the material; for message 2 the material is taken as null.
		AdMaterial adMaterial = msg.what == 1 ? (AdMaterial) bundle
				.getSerializable("ad_material") : null;
		// Success also needs a type and non-empty content. The material is kept even when no
		// listener is set.
		if (adMaterial != null && bundle.getString("ad_type") != null
				&& adMaterial.getContent() != null
				&& adMaterial.getContent().length() > 0) {
			owner.adMaterial = adMaterial;
			if (owner.videoListener != null) {
				owner.videoListener.onReceivedVideoAd();
			}
		} else if (owner.videoListener != null) {
			owner.videoListener.onFailedToReceiveVideoAd();
		}
	}
}
