package com.ixrilix.android.ads.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixrilix.android.ads.listener.AdWebOldSdkListener;
import com.ixrilix.android.ads.util.LogUtil;
import com.ixrilix.android.ads.views.AdBrowserView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收html网页js事件
 * 
 */
class InterstitialWebListener implements AdWebOldSdkListener {
	/**
	 * Page JS bridge for interstitials. View calls are dropped unless the view exists and is
	 * showing.
	 */
	final InterstitialController owner;

	InterstitialWebListener(InterstitialController controller) {
		this.owner = controller;
	}

	@Override
	public void openweb(String url) {
		// 在内置浏览器中打开网页
		try {
			AdBrowserView.setBrowserCloseListener(owner.browserCloseListener);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isopenweb", true);
			intent.putExtra("browserurl",
					URLDecoder.decode(url, "utf-8"));
			// lbs and mpp are left out when adInfo is null. istransparent is never sent from here.
			if (owner.adInfo != null) {
				intent.putExtra("lbs", "lat=" + owner.adInfo.getLat() + "&lng="
						+ owner.adInfo.getLng() + "&dst=" + owner.adInfo.getDst());
				intent.putExtra("mpp", owner.adInfo.getMpp());

			}
			intent.setClass(owner.context, AdBrowserView.class);
			owner.context.startActivity(intent);
		} catch (Exception e) {
			LogUtil.addErrorLog("网页地址错误");
		}
	}

	@Override
	public void adClick(String url) {
		try {
			// A null or empty URL, or a decoding failure, falls back to the ad's target URL.
			if (url != null && url.length() > 0) {
				owner.openTargetUrl(URLDecoder.decode(url, "utf-8"));
			} else {
				owner.openTargetUrl(owner.adInfo.getTargetUrl());
			}
		} catch (UnsupportedEncodingException ex) {
			owner.openTargetUrl(owner.adInfo.getTargetUrl());
		}
	}

	@Override
	public void closeweb(String url) {
		if (InterstitialController.browserActivity != null) {
			InterstitialController.browserActivity.finish();
			// Cleared after finish so that a second closeweb does nothing.
			InterstitialController.browserActivity = null;
		}
	}

	@Override
	public void openbysystem(String url) {
		try {
			// The argument is a JSON object with a "url" key. Only JSON and missing-activity
			// errors are caught.
			JSONObject j = new JSONObject(url);
			String targetUrl = j.getString("url");
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setData(Uri.parse(targetUrl));
			owner.context.startActivity(i);
		} catch (JSONException | ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void supports() {
		// The view is called directly, not through a handler as for banners.
		if (owner.interstitialView != null && owner.interstitialView.isShowing()) {
			owner.interstitialView.showSupport();
		}
	}

	@Override
	public void actevt(String url) {
		try {
			// The argument must be a decimal integer. Anything else is logged and dropped.
			owner.sendActionEvent(Integer.parseInt(url));
		} catch (NumberFormatException e) {
			LogUtil.addErrorLog("网页发送消息错误");
		}
	}

	@Override
	public void share(String content) {
		if (owner.interstitialView != null && owner.interstitialView.isShowing()) {
			owner.interstitialView.share();
		}
	}

	@Override
	public void setShareContent(String content) {

	}

	@Override
	public void opensensor() {
		if (owner.interstitialView != null && owner.interstitialView.isShowing()) {
			owner.interstitialView.openSensor();
		}
	}

	@Override
	public void closesensor() {
		if (owner.interstitialView != null && owner.interstitialView.isShowing()) {
			owner.interstitialView.closeSensor();
		}

	}

	@Override
	public void startblow() {
		if (owner.interstitialView != null && owner.interstitialView.isShowing()) {
			owner.interstitialView.startBlow();
		}
	}

	@Override
	public void endblow() {
		if (owner.interstitialView != null && owner.interstitialView.isShowing()) {
			owner.interstitialView.endBlow();
		}
	}

	@Override
	public void addpicture(String picurl) {
	}

	@Override
	public void addcalendar(String calendar) {

	}

	@Override
	public void openvideo(String url) {
		// url must be non-null. An empty one does nothing.
		if (url.length() > 0) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Uri u = Uri.parse(URLDecoder.decode(url, "utf-8"));
				// The MIME type is always mp4, whatever the URL.
				intent.setDataAndType(u, "video/mp4");
				owner.context.startActivity(intent);
			} catch (Exception e) {
				LogUtil.addErrorLog("播放video错误");
			}
		}
	}

	@Override
	public void addbookmark(String url) {
		owner.addBookmark(url);
	}

	@Override
	public void loadsdkinfo(String url) {
		// Needs a showing view and adInfo, otherwise the call is dropped. Sends a string like
		// "lat=31.2&lng=121.5&dst=300".
		if (owner.interstitialView != null && owner.interstitialView.isShowing() && owner.adInfo != null) {
			String txt = "lat=" + owner.adInfo.getLat() + "&lng=" + owner.adInfo.getLng()
					+ "&dst=" + owner.adInfo.getDst();
			owner.interstitialView
					.setSdkInfo(txt, owner.adInfo.getMpp());
		}
	}
}
