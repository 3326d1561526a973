package com.ixrilix.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixrilix.android.ads.api.AdView;
import com.ixrilix.android.ads.model.AdMaterial;

/**
 * 接收广告请求结果的handler
 * 
 */
class BannerHandler extends Handler {
	final BannerController owner;

	/**
	 * Handles request results. what 1 carries the ad, what 2 reports failure, and other codes are
	 * ignored.
	 */
	BannerHandler(BannerController controller) {
		this.owner = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				String adType = bundle.getString("ad_type");
				// Stored on the owner before validation, so an empty result still replaces the
				// previous material.
				owner.adMaterial = (AdMaterial) bundle
						.getSerializable("ad_material");
				// Sizes stay 0 when the parent is not an AdView or has no layout params.
				int tvwidth = 0;

				int tvheight = 0;
				if (adType != null && owner.adMaterial != null) {
					if (owner.adMaterial.getContent() != null
							&& owner.adMaterial.getContent().length() > 0) {
						// Without a parent the ad is not shown, yet onBannerReceived is still
						// reported.
						if (owner.bannerView.getParent() != null) {
							if (owner.bannerView.getParent() instanceof AdView) {
								AdView adView = (AdView) owner.bannerView.getParent();
								if (adView.getLayoutParams() != null) {
									tvwidth = adView.getLayoutParams().width;
									tvheight = adView.getLayoutParams().height;
								}
							}
							// Returning here skips both listener callbacks.
							if(owner.adInfo == null){
								return;
							}
							
							
							int imgwidth = 0;
							int imgheight = 0;
							int imgwidth2 = 0;
							int imgheight2=0;
							if(owner.adInfo.getImgWidth() != null){
								imgwidth = toSize(owner.adInfo.getImgWidth());
							}
							if(owner.adInfo.getImgHeight() != null){
								imgheight = toSize(owner.adInfo.getImgHeight());
							}
							if(owner.adInfo.getImgWidth2() != null){
								imgwidth2 = toSize(owner.adInfo.getImgWidth2());
							}
							if(owner.adInfo.getImgHeight2() != null){
								imgheight2= toSize(owner.adInfo.getImgHeight2());
							}
							
							owner.bannerView.setDownloadTrack(owner.downloadTrack);
							owner.bannerView.showAd(owner.adMaterial, tvwidth,tvheight,
									imgwidth, imgheight,imgwidth2,imgheight2);
						}

						if (owner.bannerListener != null) {
							owner.bannerListener.onBannerReceived();
						}

					} else {
						if (owner.bannerListener != null) {
							owner.bannerListener
									.onBannerFailedToReceiveAd();
						}
					}
				} else {
					if (owner.bannerListener != null) {
						owner.bannerListener.onBannerFailedToReceiveAd();
					}
				}
			} else if (msg.what == 2) {
				if (owner.bannerListener != null) {
					owner.bannerListener.onBannerFailedToReceiveAd();
				}
			}
		}
	}

	/**
	 * 图片尺寸：空或非数字时按没有给出（0）处理
	 */
	private static int toSize(String value) {
		// "120" gives 120. "" or "12px" gives 0.
		try {
			return Integer.valueOf(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
