package com.ixrilix.android.ads.views;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;

import com.ixrilix.android.ads.listener.AdViewListener;
import com.ixrilix.android.ads.model.AdMaterial;

/**
 * 横幅广告视图：按图片尺寸显示网页创意，从窗口移除时通知关闭
 */
public class BannerView extends AdCreativeView {
	private AdViewListener viewListener;

	public BannerView(Context context) {
		super(context);
	}

	public void setViewListener(AdViewListener viewListener) {
		this.viewListener = viewListener;
	}

	/**
	 * 把创意设为图片的 dp 尺寸（横屏且给出第二组尺寸时用第二组），AdView 的尺寸为正且更小时等比缩小到其内
	 */
	public void showAd(AdMaterial material, int tvwidth, int tvheight,
			int imgwidth, int imgheight, int imgwidth2, int imgheight2) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& imgwidth2 > 0 && imgheight2 > 0) {
			imgwidth = imgwidth2;
			imgheight = imgheight2;
		}
		float density = getResources().getDisplayMetrics().density;
		int width = Math.round(imgwidth * density);
		int height = Math.round(imgheight * density);
		if (tvwidth > 0 && tvwidth < width) {
			height = height * tvwidth / width;
			width = tvwidth;
		}
		if (tvheight > 0 && tvheight < height) {
			width = width * tvheight / height;
			height = tvheight;
		}
		webView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
		load(material);
		if (viewListener != null) {
			viewListener.onAdShown();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (viewListener != null) {
			viewListener.onAdClosed();
		}
	}
}
