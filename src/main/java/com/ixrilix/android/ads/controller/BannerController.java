package com.ixrilix.android.ads.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.ixrilix.android.ads.api.AdView;
import com.ixrilix.android.ads.model.AdMaterial;
import com.ixrilix.android.ads.callback.BannerBrowserListener;
import com.ixrilix.android.ads.callback.BannerClickListener;
import com.ixrilix.android.ads.callback.BannerEventListener;
import com.ixrilix.android.ads.callback.BannerListener;
import com.ixrilix.android.ads.callback.BannerSensorListener;
import com.ixrilix.android.ads.listener.AdWebOldSdkListener;
import com.ixrilix.android.ads.listener.BrowserCloseListener;
import com.ixrilix.android.ads.util.LogUtil;
import com.ixrilix.android.ads.views.AdBrowserView;
import com.ixrilix.android.ads.views.BannerView;

/**
 * Banner slot controller. It owns the BannerView, wires every listener to it, and decides when the
 * refresher may start.
 */
public class BannerController extends BaseController {
	BannerView bannerView;
	AdMaterial adMaterial;
	Handler updateHandler;
	BrowserCloseListener browserCloseListener;
	protected BannerClickListener clickListener;
	private AdWebOldSdkListener bannerWebListener;
	BannerBrowserListener bannerBrowserListener;
	BannerListener bannerListener;
	private BannerSensorListener bannerSensorListener;
	private BannerEventListener bannerEventListener;
	/**
	 * Floor for refreshInterval. Any value below it except -1 is raised to it.
	 */
	private final int minRefreshInterval = 20;
	/**
	 * -1 turns refresh off. It stays 0 until setRefreshInterval is called.
	 */
	int refreshInterval = 0;
	private AdView adView;

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param slotId广告位id
	 */
	public BannerController(Context context, String slotId, AdView adView) {
		super(context, slotId);
		this.adView = adView;
		// setupViews reads adView, so the field must be assigned first.
		setupViews();
	}

	/**
	 * 点击广告动作
	 * 
	 * @param targetUrl
	 */
	void openTargetUrl(String targetUrl) {
		// 根据广告设置，用系统打开或在内置浏览器中打开
		if (targetUrl.length() > 0 && context != null) {
			try {
				// Any failure to start either activity is caught below and only logged. The click
				// listener is then not notified.
				if (adInfo.isOpenBySystem()) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri.parse(targetUrl));
					context.startActivity(i);
					if (clickListener != null) {
						clickListener.onAdClicked();
					}
				} else {
					// These listeners are set statically on AdBrowserView before the activity is
					// started, so they are already in place when it runs.
					AdBrowserView.setBannerBrowserListener(bannerBrowserListener);
					AdBrowserView.setBrowserCloseListener(browserCloseListener);
					Intent i = new Intent();
					// NEW_TASK lets startActivity succeed when the context is not an Activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("browserurl", targetUrl);
					bundle.putBoolean("istransparent", adMaterial.isTransparent());
					if (adInfo != null) {
						// This builds a query-style string, e.g. "lat=31.2&lng=121.5&dst=300".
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
				LogUtil.addErrorLog("banner onClick targetUrl is error or AdBrowserView is not in AdBrowserView");
			}
		}
	}

	/**
	 * 初始化各种控件实例
	 */
	private void setupViews() {
		receiver = new BannerReceiver(this);
		register(receiver);
		refreshHandler = new BannerHandler(this);
		// The view must exist before the listener setters below. It is attached to adView only
		// when one was given.
		bannerView = new BannerView(context);
		if (adView != null) {
			adView.addView(bannerView);
		}
		clickListener = new BannerClickCallback(this);
		bannerEventListener = new BannerEventCallback(this);
		bannerSensorListener = new BannerSensorCallback(this);
		bannerWebListener = new BannerWebListener(this);
		bannerBrowserListener = new BannerBrowserCallback(this);
		// The same tag, 101, is given to ViewerListener here and to BannerViewListener below.
		browserCloseListener = new ViewerListener(this, 101);
		bannerView.setClickListener(clickListener);
		bannerView.setEventListener(bannerEventListener);
		bannerView.setSensorListener(bannerSensorListener);
		bannerView.setViewListener(new BannerViewListener(this, 101));
		bannerView.setBrowserListener(bannerBrowserListener);
		bannerView.setWebListener(bannerWebListener);
		bannerView.setBrowserCloseListener(browserCloseListener);
		updateHandler = new BannerMessageHandler(this);
	}

	/**
	 * 重置所有状态并停止横幅视图
	 */
	final void reset() {
		// Clearing all five flags lets refreshIfVisible start the refresher again.
		adLoading = false;
		adShowing = false;
		inBrowser = false;
		adFailed = false;
		invisible = false;
		if (bannerView != null) {
			bannerView.stop();
		}
	}

	/**
	 * 此广告不可见
	 */
	public final void onVisibleParse() {
		LogUtil.addLog("visibileParse");
		// This only blocks refresh in refreshIfVisible. Nothing is stopped here.
		invisible = true;
	}

	public void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
		// Examples: 5, 0 and -5 become 20, 30 stays 30, and -1 stays -1.
		if (refreshInterval != -1 && refreshInterval < minRefreshInterval) {
			this.refreshInterval = minRefreshInterval;
		}
	}

	public void setBannerListener(BannerListener bannerListener) {
		this.bannerListener = bannerListener;
	}

	/**
	 * 此广告正在被显示
	 */
	public final void onVisibleResume() {
		LogUtil.addLog("visibileResume");
		invisible = false;
		// Becoming visible retries refresh at once.
		refreshIfVisible();
	}

	/**
	 * 允许刷新且没有加载、显示、失败、浏览器或不可见状态时开始刷新
	 */
	public final void refreshIfVisible() {
		// Logs the six conditions as joined booleans, in the same order as the check below.
		LogUtil.addLog(String.valueOf(refreshInterval != -1)
				+ String.valueOf(adLoading) + String.valueOf(adShowing)
				+ String.valueOf(adFailed) + String.valueOf(inBrowser)
				+ String.valueOf(invisible));
		// Refresh starts only when enabled, idle, visible and a refresher exists. Otherwise this
		// does nothing.
		if (refreshInterval != -1 && !adLoading && !adShowing && !inBrowser
				&& !adFailed && !invisible && refresher != null) {
			refresher.start();
		}
	}

}
