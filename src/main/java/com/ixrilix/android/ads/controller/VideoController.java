package com.ixrilix.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixrilix.android.ads.model.AdMaterial;
import com.ixrilix.android.ads.callback.VideoBackListener;
import com.ixrilix.android.ads.callback.VideoClickListener;
import com.ixrilix.android.ads.callback.VideoListener;
import com.ixrilix.android.ads.util.LogUtil;
import com.ixrilix.android.ads.views.AdBrowserView;
import com.ixrilix.android.ads.views.VideoView;

/**
 * 视频广告的显示与点击处理
 */
public class VideoController extends BaseController {
	VideoView videoView;
	AdMaterial adMaterial;
	protected VideoClickListener clickListener;
	/**
	 * Created once and given to both the video view and the browser.
	 */
	private VideoBackListener backListener;
	VideoListener videoListener;

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param slotId
	 */
	public VideoController(Context context, String slotId) {
		super(context, slotId);
		initHandlers();
	}

	private void initHandlers() {
		// 初始化广播receiver
		receiver = new VideoReceiver(this);
		// The receiver is registered at construction time, before any ad is shown.
		register(receiver);
		// 初始化工作handler
		refreshHandler = new VideoHandler(this);
		// 初始化广告点击监听器
		clickListener = new VideoClickCallback(this);
		backListener = new VideoBackCallback(this);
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
					AdBrowserView.setVideoBackListener(backListener);
					// A new ViewerListener with tag 104 is built on every click, while the other
					// controllers reuse one.
					AdBrowserView.setBrowserCloseListener(new ViewerListener(this, 104));
					Intent i = new Intent();
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("browserurl", targetUrl);
					// A null adMaterial throws here and is caught below, so nothing opens and no
					// click is reported.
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
				LogUtil.addErrorLog("video onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
			}
		}
	}

	/**
	 * 创建并显示视频广告视图
	 */
	public void showVideo() {
		// Only a live Activity context gets the view. Other contexts and finishing activities only
		// log.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				LogUtil.addErrorLog("context instanceof Activity is finishing");
			} else {
				videoView = new VideoView(context, adMaterial);
				videoView.setCancelable(false);
				videoView.setClickListener(clickListener);
				videoView.setViewListener(new VideoViewListener(this));
				videoView.setBackListener(backListener);
				videoView.show();
				// Stamped in milliseconds after show() returns, so only a shown video updates it.
				lastShowTime = System.currentTimeMillis();
			}
		} else {
			LogUtil.addErrorLog("context must instanceof Activity");
		}
	}

	public void setVideoListener(VideoListener videoListener) {
		this.videoListener = videoListener;
	}

	@Override
	public void stop() {
		LogUtil.addLog("video stop");
		// Only a showing view is stopped and dismissed. A view that is not showing keeps its
		// reference, and super.stop runs in every case.
		if (this.videoView != null && this.videoView.isShowing()) {
			this.videoView.stop();
			this.videoView.dismiss();
			// Nulled so that repeated stop calls skip this block.
			this.videoView = null;
		}
		super.stop();
	}

}
