package com.ixrilix.android.ads.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilix.android.ads.callback.BannerBrowserListener;
import com.ixrilix.android.ads.callback.BannerEventListener;
import com.ixrilix.android.ads.callback.BannerSensorListener;
import com.ixrilix.android.ads.callback.InterstitialClickListener;
import com.ixrilix.android.ads.listener.AdViewListener;
import com.ixrilix.android.ads.listener.AdWebOldSdkListener;
import com.ixrilix.android.ads.listener.BrowserCloseListener;
import com.ixrilix.android.ads.model.AdMaterial;
import com.ixrilix.android.ads.util.LogUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * 插屏广告对话框：标题、文字、图片、网页创意与关闭按钮；点标题、文字或图片即点击广告
 */
public class InterstitialView extends Dialog {
	private final AdCreativeView creative;
	private final TextView titleView;
	private final TextView textView;
	private final ImageView imageView;
	private AdViewListener viewListener;

	public InterstitialView(Context context, AdMaterial material) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		textView = new TextView(context);
		imageView = new ImageView(context);
		creative = new AdCreativeView(context);
		creative.load(material);
		Button close = new Button(context);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewListener != null) {
					viewListener.onAdClick();
				}
			}
		};
		layout.addView(close);
		for (View view : new View[] { titleView, textView, imageView }) {
			view.setOnClickListener(open);
			layout.addView(view);
		}
		layout.addView(creative);
		setContentView(layout);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				creative.stop();
				if (viewListener != null) {
					viewListener.onAdClosed();
				}
			}
		});
	}

	/**
	 * 设置标题、文字，并在后台线程取回图片
	 */
	public void setContent(String title, String text, final String imageUrl) {
		titleView.setText(title);
		textView.setText(text);
		if (imageUrl == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(imageUrl).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					LogUtil.addErrorLog("load image failed: " + e);
				}
			}
		}.start();
	}

	@Override
	public void show() {
		super.show();
		if (viewListener != null) {
			viewListener.onAdShown();
		}
	}

	public void setViewListener(AdViewListener viewListener) {
		this.viewListener = viewListener;
	}

	public void setClickListener(final InterstitialClickListener clickListener) {
		creative.setClickListener(clickListener::onAdClicked);
	}

	public void setEventListener(BannerEventListener eventListener) {
		creative.setEventListener(eventListener);
	}

	public void setSensorListener(BannerSensorListener sensorListener) {
		creative.setSensorListener(sensorListener);
	}

	public void setBrowserListener(BannerBrowserListener browserListener) {
		creative.setBrowserListener(browserListener);
	}

	public void setBrowserCloseListener(BrowserCloseListener browserCloseListener) {
		creative.setBrowserCloseListener(browserCloseListener);
	}

	public void setWebListener(AdWebOldSdkListener webListener) {
		creative.setWebListener(webListener);
	}

	public void setDownloadTrack(String downloadTrack) {
		creative.setDownloadTrack(downloadTrack);
	}

	public void showSupport() {
		creative.showSupport();
	}

	public void share() {
		creative.share();
	}

	public void openSensor() {
		creative.openSensor();
	}

	public void closeSensor() {
		creative.closeSensor();
	}

	public void startBlow() {
		creative.startBlow();
	}

	public void endBlow() {
		creative.endBlow();
	}

	public void setSdkInfo(String txt, String mpp) {
		creative.setSdkInfo(txt, mpp);
	}
}
