package com.ixrilix.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixrilix.android.ads.model.AdMaterial;
import com.ixrilix.android.ads.callback.InterstitialClickListener;
import com.ixrilix.android.ads.callback.InterstitialListener;
import com.ixrilix.android.ads.listener.BrowserCloseListener;
import com.ixrilix.android.ads.util.LogUtil;
import com.ixrilix.android.ads.views.AdBrowserView;
import com.ixrilix.android.ads.views.InterstitialView;

/**
 * Interstitial slot controller. It keeps the last good material and builds a new view on every
 * showInterstitial call.
 */
public class InterstitialController extends BaseController {
	InterstitialView interstitialView;
	AdMaterial adMaterial;

	InterstitialListener interstitialListener;
	BrowserCloseListener browserCloseListener;
	protected InterstitialClickListener clickListener;

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param slotId广告位id
	 */
	public InterstitialController(Context context, String slotId) {
		super(context, slotId);
		initHandlers();
	}

	private void initHandlers() {
		// 初始化广播receiver
		receiver = new InterstitialReceiver(this);
		// The receiver is registered at construction time, before any ad is shown.
		register(receiver);
		// 初始化工作handler
		refreshHandler = new InterstitialHandler(this);
		// 初始化广告点击监听器
		clickListener = new InterstitialClickCallback(this);
		// Tag 103 is shared with the InterstitialViewListener created in showInterstitial.
		browserCloseListener = new ViewerListener(this, 103);
	}

	/**
	 * 点击广告动作
	 * 
	 * @param targetUrl
	 */
	void openTargetUrl(String targetUrl) {
		if (targetUrl.length() > 0 && context != null) {
			try {
				// 根据广告设置，用系统打开或在内置浏览器中打开
				if (adInfo.isOpenBySystem()) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse(targetUrl));
					context.startActivity(i);
					if (clickListener != null) {
						clickListener.onAdClicked();
					}
				} else {
					// Only the close listener is set here, not a browser listener as for banners.
					AdBrowserView.setBrowserCloseListener(browserCloseListener);
					Intent i = new Intent();
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("browserurl", targetUrl);
					// adMaterial is set only by a successful result. Before that, this throws and
					// is caught below.
					bundle.putBoolean("istransparent", adMaterial.isTransparent());
					if (adInfo != null) {
						bundle.putString("lbs", "lat=" + adInfo.getLat() + "&lng="
								+ adInfo.getLng() + "&dst=" + adInfo.getDst());
						bundle.putString("mpp", adInfo.getMpp());

					}
					if (downloadTrack != null) {
						bundle.putString("downloadtrack", downloadTrack);
					}
					i.putExtras(bundle);
					i.setClass(context, AdBrowserView.class);
					context.startActivity(i);
					if (clickListener != null) {
						clickListener.onAdClicked();
					}
				}
			} catch (Exception e) {
				LogUtil.addErrorLog("itst onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
			}
		}
	}

	/**
	 * 创建并显示插屏广告视图
	 */
	public void showInterstitial() {
		// Only a live Activity context gets the view. Other contexts and finishing activities only
		// log.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				LogUtil.addErrorLog("context instanceof Activity is finishing");
			} else {
				// Every call creates a fresh view, and the earlier reference is replaced without
				// being dismissed.
				interstitialView = new InterstitialView(context, adMaterial);
				interstitialView.setDownloadTrack(this.downloadTrack);
				interstitialView.setContent(this.adTitle, this.adContent,
						this.adImageUrl);
				interstitialView.setClickListener(clickListener);
				// View, event, sensor, web and browser listeners are new for each view, while the
				// click and close listeners are shared across shows.
				interstitialView.setViewListener(new InterstitialViewListener(this, 103));
				interstitialView.setEventListener(new InterstitialEventCallback(this));
				interstitialView.setSensorListener(new InterstitialSensorCallback(this));
				interstitialView.setWebListener(new InterstitialWebListener(this));
				interstitialView.setBrowserListener(new InterstitialBrowserCallback(this));
				interstitialView.setBrowserCloseListener(browserCloseListener);
				interstitialView.show();// 前台显示
			}
		} else {
			LogUtil.addErrorLog("context must instanceof Activity");
		}
	}

	public void setInterstitialListener(InterstitialListener interstitialListener) {
		this.interstitialListener = interstitialListener;
	}

}
