package com.ixrilix.android.ads.views;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixrilix.android.ads.callback.BannerBrowserListener;
import com.ixrilix.android.ads.callback.VideoBackListener;
import com.ixrilix.android.ads.listener.BrowserCloseListener;
import com.ixrilix.android.ads.util.LogUtil;

import java.net.URL;

/**
 * 内置浏览器：打开 browserurl，页面加载后把 lbs、mpp 交给页面的 setSdkInfo，页面发起的下载交给 DownloadManager
 * 并访问 downloadtrack。打开与关闭时通知设置的监听器，每个监听器只用于一次打开。
 */
public class AdBrowserView extends Activity {
	/**
	 * Each static is handed to the next browser created and cleared there, so a listener serves
	 * one opening only.
	 */
	private static BannerBrowserListener bannerBrowserListener;
	private static BrowserCloseListener browserCloseListener;
	private static VideoBackListener videoBackListener;

	private WebView webView;
	private boolean openWeb;
	private BrowserCloseListener closeListener;
	private VideoBackListener backListener;

	public static void setBannerBrowserListener(BannerBrowserListener listener) {
		bannerBrowserListener = listener;
	}

	public static void setBrowserCloseListener(BrowserCloseListener listener) {
		browserCloseListener = listener;
	}

	public static void setVideoBackListener(VideoBackListener listener) {
		videoBackListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// Decides whether back steps through page history or closes the browser.
		openWeb = intent.getBooleanExtra("isopenweb", false);
		final String lbs = intent.getStringExtra("lbs");
		final String mpp = intent.getStringExtra("mpp");
		final String downloadTrack = intent.getStringExtra("downloadtrack");
		webView = new WebView(this);
		// Needed for the setSdkInfo call made after each page load.
		webView.getSettings().setJavaScriptEnabled(true);
		if (intent.getBooleanExtra("istransparent", false)) {
			webView.setBackgroundColor(Color.TRANSPARENT);
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished page, including later navigations, so each page gets
				// the values again.
				AdCreativeView.callSetSdkInfo(view, lbs, mpp);
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// Every download is queued, and the tracking URL is requested once per download.
				download(url, downloadTrack);
			}
		});
		Button close = new Button(this);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		FrameLayout layout = new FrameLayout(this);
		layout.addView(webView);
		layout.addView(close, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);
		webView.loadUrl(intent.getStringExtra("browserurl"));
		// The statics are emptied here, so a later browser gets no listeners unless they are set
		// again.
		closeListener = browserCloseListener;
		backListener = videoBackListener;
		browserCloseListener = null;
		videoBackListener = null;
		if (bannerBrowserListener != null) {
			// Receives this activity, then is cleared so it fires only once.
			bannerBrowserListener.onBrowserOpened(this);
			bannerBrowserListener = null;
		}
	}

	private void download(String url, final String track) {
		((DownloadManager) getSystemService(DOWNLOAD_SERVICE))
				.enqueue(new DownloadManager.Request(Uri.parse(url)));
		if (track == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// Opening the stream sends the request; the body is never read.
					new URL(track).openStream().close();
				} catch (Exception e) {
					LogUtil.addErrorLog("download track failed: " + e);
				}
			}
		}.start();
	}

	@Override
	public void onBackPressed() {
		// Without isopenweb, back always closes the browser, even when the page has history.
		if (openWeb && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		// Listeners run after super.finish(). Both the close button and back come through here,
		// and each call notifies again.
		super.finish();
		if (closeListener != null) {
			closeListener.onBrowserClosed();
		}
		if (backListener != null) {
			backListener.onBack();
		}
	}
}
