package com.ixrilix.android.ads.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrilix.android.ads.callback.BannerBrowserListener;
import com.ixrilix.android.ads.callback.BannerClickListener;
import com.ixrilix.android.ads.callback.BannerEventListener;
import com.ixrilix.android.ads.callback.BannerSensorListener;
import com.ixrilix.android.ads.listener.AdWebOldSdkListener;
import com.ixrilix.android.ads.listener.BrowserCloseListener;
import com.ixrilix.android.ads.model.AdMaterial;
import com.ixrilix.android.ads.util.LogUtil;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * 横幅与插屏共用的网页创意：网页 js（对象 adsdk）的调用在 UI 线程上交给 AdWebOldSdkListener，
 * 网页打开的链接在 AdBrowserView 中打开并算作一次点击；另有摇一摇、吹气检测、分享与“广告”标识。
 */
public class AdCreativeView extends FrameLayout {
	/** 麦克风读数的均方值超过它即视为吹气 */
	private static final long BLOW_LOUDNESS = 2000L * 2000L;
	/**
	 * 8 kHz mono 16-bit is enough, since only loudness is measured.
	 */
	private static final int SAMPLE_RATE = 8000;

	final WebView webView;
	private final TextView supportMark;
	/**
	 * Js calls and blow results arrive on other threads and are posted here to reach the UI
	 * thread.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private BannerClickListener clickListener;
	private BannerEventListener eventListener;
	private BannerSensorListener sensorListener;
	private BannerBrowserListener browserListener;
	private BrowserCloseListener browserCloseListener;
	private AdWebOldSdkListener webListener;
	private String downloadTrack;
	/**
	 * Volatile because the microphone thread tests it in its loop while other threads clear it.
	 */
	private volatile boolean blowing;

	public AdCreativeView(Context context) {
		super(context);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages reach PageBridge as the js object adsdk; this name must match the page.
		webView.addJavascriptInterface(new PageBridge(), "adsdk");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation the page starts goes to the browser and counts as a click; the
				// creative keeps its own html.
				openBrowser(url);
				return true;
			}
		});
		addView(webView);
		supportMark = new TextView(context);
		supportMark.setText("广告");
		supportMark.setTextSize(10);
		supportMark.setTextColor(Color.WHITE);
		// 0x99 is 153 of 255, which is black at about 60 percent opacity.
		supportMark.setBackgroundColor(0x99000000);
		// Stays hidden until showSupport().
		supportMark.setVisibility(GONE);
		addView(supportMark, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	void load(AdMaterial material) {
		if (material.isTransparent()) {
			// This only turns transparency on; a later opaque material keeps the transparent
			// background.
			webView.setBackgroundColor(Color.TRANSPARENT);
		}
		// With a null base URL the html loads as about:blank, so relative links in it do not
		// resolve.
		webView.loadDataWithBaseURL(null, material.getContent(), "text/html",
				"utf-8", null);
	}

	/**
	 * 在内置浏览器中打开网页里的链接，并通知点击
	 */
	void openBrowser(String url) {
		// Set just before the start, so the next AdBrowserView takes these. A null clears any
		// earlier listener.
		AdBrowserView.setBannerBrowserListener(browserListener);
		AdBrowserView.setBrowserCloseListener(browserCloseListener);
		Intent intent = new Intent(getContext(), AdBrowserView.class);
		// Required because the context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("browserurl", url);
		intent.putExtra("downloadtrack", downloadTrack);
		getContext().startActivity(intent);
		// The click is reported only after startActivity returns; if the start throws, no click is
		// reported.
		if (clickListener != null) {
			clickListener.onAdClicked();
		}
	}

	public void setClickListener(BannerClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setEventListener(BannerEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setSensorListener(BannerSensorListener sensorListener) {
		this.sensorListener = sensorListener;
	}

	public void setBrowserListener(BannerBrowserListener browserListener) {
		this.browserListener = browserListener;
	}

	public void setBrowserCloseListener(BrowserCloseListener browserCloseListener) {
		this.browserCloseListener = browserCloseListener;
	}

	public void setWebListener(AdWebOldSdkListener webListener) {
		this.webListener = webListener;
	}

	public void setDownloadTrack(String downloadTrack) {
		this.downloadTrack = downloadTrack;
	}

	public void showSupport() {
		supportMark.setVisibility(VISIBLE);
	}

	public void setSdkInfo(String txt, String mpp) {
		callSetSdkInfo(webView, txt, mpp);
	}

	/**
	 * 调用网页的 setSdkInfo(txt, mpp)
	 */
	static void callSetSdkInfo(WebView view, String txt, String mpp) {
		// quote turns each value into a JS string literal with quotes and backslashes escaped.
		// Like any WebView call, this belongs on the UI thread.
		view.evaluateJavascript("setSdkInfo(" + JSONObject.quote(txt) + ","
				+ JSONObject.quote(mpp) + ")", null);
	}

	/**
	 * 分享网页标题
	 */
	public void share() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// The title is null until the page has one.
		send.putExtra(Intent.EXTRA_TEXT, webView.getTitle());
		Intent chooser = Intent.createChooser(send, null);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(chooser);
	}

	public void openSensor() {
		SensorManager manager = sensorManager();
		// On a device without an accelerometer the sensor is null and nothing gets registered.
		manager.registerListener(sensorListener,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	public void closeSensor() {
		sensorManager().unregisterListener(sensorListener);
	}

	private SensorManager sensorManager() {
		return (SensorManager) getContext().getSystemService(
				Context.SENSOR_SERVICE);
	}

	/**
	 * 在后台线程读麦克风，第一次响声即通知吹气并结束读取
	 */
	public void startBlow() {
		// Only one reader thread runs at a time; a call while it is listening does nothing.
		if (blowing) {
			return;
		}
		blowing = true;
		new Thread() {
			@Override
			public void run() {
				readMicrophone();
			}
		}.start();
	}

	public void endBlow() {
		// The reader thread notices this on its next loop, after its current read returns.
		blowing = false;
	}

	/**
	 * 结束吹气检测并关闭传感器
	 */
	public void stop() {
		endBlow();
		closeSensor();
	}

	private void readMicrophone() {
		// A negative result (an error code) makes the constructor throw, which lands in the catch.
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord record = null;
		try {
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
			// Without microphone permission the record is uninitialized; this then throws
			// IllegalStateException, which is caught below.
			record.startRecording();
			short[] buffer = new short[size];
			while (blowing) {
				// read blocks until data arrives; a negative result skips the loudness check.
				int read = record.read(buffer, 0, buffer.length);
				long sum = 0;
				for (int i = 0; i < read; i++) {
					// The product is an int; even 32768² = 1 073 741 824 fits, and the sum is a
					// long.
					sum += buffer[i] * buffer[i];
				}
				// The mean square must exceed 4 000 000, so the RMS must exceed 2000 of a 32767
				// full scale, about -24 dBFS.
				if (read > 0 && sum / read > BLOW_LOUDNESS) {
					// Listening stops at the first loud buffer; the listener runs later on the UI
					// thread.
					blowing = false;
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (eventListener != null) {
								eventListener.onBlow();
							}
						}
					});
				}
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("read microphone failed: " + e);
		} finally {
			// Cleared in finally, so a failed start still lets startBlow run again.
			blowing = false;
			if (record != null) {
				// Releases the microphone on every path.
				record.release();
			}
		}
	}

	/**
	 * 网页 js 调用的对象：每个调用都在 UI 线程上交给 webListener
	 */
	final class PageBridge {

		/**
		 * JavascriptInterface methods run on a WebView background thread, so every call is posted
		 * to the main looper. webListener is read when the post runs, and a call is dropped if it
		 * is null then.
		 */
		private void toListener(final Consumer<AdWebOldSdkListener> call) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (webListener != null) {
						call.accept(webListener);
					}
				}
			});
		}

		/**
		 * Only public annotated methods are visible to the page; each one mirrors
		 * AdWebOldSdkListener by name.
		 */
		@JavascriptInterface
		public void openweb(String url) { toListener(l -> l.openweb(url)); }

		@JavascriptInterface
		public void adClick(String url) { toListener(l -> l.adClick(url)); }

		@JavascriptInterface
		public void closeweb(String url) { toListener(l -> l.closeweb(url)); }

		@JavascriptInterface
		public void openbysystem(String url) { toListener(l -> l.openbysystem(url)); }

		@JavascriptInterface
		public void supports() { toListener(l -> l.supports()); }

		@JavascriptInterface
		public void actevt(String url) { toListener(l -> l.actevt(url)); }

		@JavascriptInterface
		public void share(String content) { toListener(l -> l.share(content)); }

		@JavascriptInterface
		public void setShareContent(String content) { toListener(l -> l.setShareContent(content)); }

		@JavascriptInterface
		public void opensensor() { toListener(l -> l.opensensor()); }

		@JavascriptInterface
		public void closesensor() { toListener(l -> l.closesensor()); }

		@JavascriptInterface
		public void startblow() { toListener(l -> l.startblow()); }

		@JavascriptInterface
		public void endblow() { toListener(l -> l.endblow()); }

		@JavascriptInterface
		public void addpicture(String picurl) { toListener(l -> l.addpicture(picurl)); }

		@JavascriptInterface
		public void addcalendar(String calendar) { toListener(l -> l.addcalendar(calendar)); }

		@JavascriptInterface
		public void openvideo(String url) { toListener(l -> l.openvideo(url)); }

		@JavascriptInterface
		public void addbookmark(String url) { toListener(l -> l.addbookmark(url)); }

		@JavascriptInterface
		public void loadsdkinfo(String url) { toListener(l -> l.loadsdkinfo(url)); }
	}
}
