package com.ixrilix.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixrilix.android.ads.model.AdMaterial;

/**
 * 接收广告请求结果的handler
 * 
 */
class InterstitialHandler extends Handler {
	/**
	 * what 1 carries the ad, what 2 reports failure, and other codes are ignored.
	 */
	final InterstitialController owner;

	InterstitialHandler(InterstitialController controller) {
		this.owner = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				String adType = bundle.getString("ad_type");
				AdMaterial adMaterial = (AdMaterial) bundle
						.getSerializable("ad_material");
				if (adType != null && adMaterial != null) {
					if (adMaterial.getContent() != null && adMaterial.getContent().length() > 0) {
						// Material is stored only when it has content, so a failed result keeps
						// the previous ad for showInterstitial.
						owner.adMaterial = adMaterial;
						if (owner.interstitialListener != null) {
							owner.interstitialListener.onReceivedItstAd();
						}
					} else {
						if (owner.interstitialListener != null) {
							owner.interstitialListener.onFailedToReceiveItstAd();
						}
					}
				} else {
					if (owner.interstitialListener != null) {
						owner.interstitialListener.onFailedToReceiveItstAd();
					}
				}
			} else if (msg.what == 2) {
				if (owner.interstitialListener != null) {
					owner.interstitialListener.onFailedToReceiveItstAd();
				}
			}
		}
	}
}
