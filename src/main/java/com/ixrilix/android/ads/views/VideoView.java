package com.ixrilix.android.ads.views;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.ixrilix.android.ads.callback.VideoBackListener;
import com.ixrilix.android.ads.callback.VideoClickListener;
import com.ixrilix.android.ads.listener.AdViewListener;
import com.ixrilix.android.ads.model.AdMaterial;

/**
 * 全屏视频广告对话框：点一下即点击广告，返回键交给 VideoBackListener，播放完毕即关闭
 */
public class VideoView extends Dialog {
	private final android.widget.VideoView player;
	private AdViewListener viewListener;
	private VideoBackListener backListener;

	public VideoView(Context context, AdMaterial material) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		player = new android.widget.VideoView(context);
		player.setVideoURI(Uri.parse(material.getContent()));
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (viewListener != null) {
					viewListener.onAdClosed();
				}
			}
		});
		player.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && viewListener != null) {
					viewListener.onAdClick();
				}
				return true;
			}
		});
		setContentView(player);
	}

	@Override
	public void show() {
		super.show();
		player.start();
		if (viewListener != null) {
			viewListener.onAdShown();
		}
	}

	@Override
	public void onBackPressed() {
		if (backListener != null) {
			backListener.onBack();
		}
	}

	public void stop() {
		player.stopPlayback();
	}

	/**
	 * 点击由 AdViewListener.onAdClick 经控制器打开目标时上报，这里不再重复上报
	 */
	public void setClickListener(VideoClickListener clickListener) {
	}

	public void setViewListener(AdViewListener viewListener) {
		this.viewListener = viewListener;
	}

	public void setBackListener(VideoBackListener backListener) {
		this.backListener = backListener;
	}
}
