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
class BannerWebListener implements AdWebOldSdkListener {
	/**
	 * Bridge from page JS calls to the banner controller. The empty methods ignore their call.
	 */
	final BannerController owner;

	BannerWebListener(BannerController controller) {
		this.owner = controller;
	}

	@Override
	public void openweb(String url) {
		// 在内置浏览器中打开网页
		try {
			AdBrowserView.setBannerBrowserListener(owner.bannerBrowserListener);
			AdBrowserView.setBrowserCloseListener(owner.browserCloseListener);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("isopenweb", true);
			intent.putExtra("browserurl",
					URLDecoder.decode(url, "utf-8"));
			// A null adMaterial throws here and is caught below, so the page is not opened.
			intent.putExtra("istransparent", owner.adMaterial.isTransparent());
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
			// A null or empty URL falls back to the ad's own target URL, and so does a decoding
			// failure.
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
		if (BannerController.browserActivity != null) {
			BannerController.browserActivity.finish();
			// Cleared after finish so that a second closeweb does nothing.
			BannerController.browserActivity = null;
		}
	}

	@Override
	public void openbysystem(String url) {
		try {
			JSONObject j = new JSONObject(url);
			String targetUrl = j.getString("url");
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setData(Uri.parse(targetUrl));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.context.startActivity(i);
		} catch (JSONException | ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void supports() {
		if (owner.updateHandler != null) {
			// Posted to updateHandler instead of calling the view, so the view changes on the
			// handler's looper.
			owner.updateHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void actevt(String url) {
		try {
			// The argument must be a decimal integer such as "3". Anything else is logged and
			// dropped.
			owner.sendActionEvent(Integer.parseInt(url));
		} catch (NumberFormatException e) {
			LogUtil.addErrorLog("网页发送消息错误");
		}
	}

	@Override
	public void share(String content) {
		owner.bannerView.share();
	}

	@Override
	public void setShareContent(String content) {
	}

	@Override
	public void opensensor() {
		owner.bannerView.openSensor();
	}

	@Override
	public void closesensor() {
		owner.bannerView.closeSensor();
	}

	@Override
	public void startblow() {
		owner.bannerView.startBlow();
	}

	@Override
	public void endblow() {
		// Ending the blow stops the whole banner view.
		owner.bannerView.stop();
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
		if (owner.updateHandler != null) {
			owner.updateHandler.sendEmptyMessage(2);
		}
	}
}
