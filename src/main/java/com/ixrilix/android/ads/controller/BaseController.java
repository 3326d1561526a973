package com.ixrilix.android.ads.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;

import com.ixrilix.android.ads.model.AdInfo;
import com.ixrilix.android.ads.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 各类广告控制器的公共部分：广告位、加载状态、网络广播与向服务器上报事件
 */
public class BaseController {
	/** 点击、摇一摇、吹气事件 */
	static final int EVENT_CLICK = 1;
	static final int EVENT_SHAKE = 2;
	static final int EVENT_BLOW = 3;

	/**
	 * Shared by all controllers and concatenated unchecked, so it must be set before any load or
	 * event.
	 */
	private static String serverUrl;
	/**
	 * Set by BannerBrowserCallback and cleared by ViewerListener.
	 */
	static Activity browserActivity;

	final Context context;
	final String slotId;
	AdInfo adInfo;
	String downloadTrack;
	String adTitle;
	String adContent;
	String adImageUrl;
	long lastShowTime;
	BroadcastReceiver receiver;
	Handler refreshHandler;
	final AdRefresher refresher;
	boolean adLoading;
	boolean adShowing;
	boolean inBrowser;
	boolean adFailed;
	boolean invisible;

	BaseController(Context context, String slotId) {
		this.context = context;
		this.slotId = slotId;
		refresher = new AdRefresher(this);
	}

	/**
	 * 设置广告服务器地址，例如 http://host:port
	 */
	public static void setServerUrl(String url) {
		serverUrl = url;
	}

	/**
	 * 加载广告
	 */
	public void loadAd() {
		// Each call starts another thread; nothing prevents two loads running at once.
		refresher.start();
	}

	/**
	 * 监听网络变化
	 */
	void register(BroadcastReceiver receiver) {
		// This does not store the receiver. The caller must also set the receiver field, or stop()
		// will not unregister it.
		context.registerReceiver(receiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 停止监听网络变化，并取消尚未执行的刷新
	 */
	public void stop() {
		// Nulled so that a second stop() does not unregister again, which would throw
		// IllegalArgumentException.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		if (refreshHandler != null) {
			// A null token removes every pending callback and message, including a scheduled
			// banner refresh.
			refreshHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 在后台线程向服务器上报事件
	 */
	void sendActionEvent(final int event) {
		// Fire and forget: a failed event is only logged and never retried.
		new Thread() {
			@Override
			public void run() {
				try {
					get("/event?slot=" + Uri.encode(slotId) + "&event=" + event);
				} catch (IOException e) {
					LogUtil.addErrorLog("send event " + event + " failed: " + e);
				}
			}
		}.start();
	}

	/**
	 * 请桌面固定一个打开 url 的快捷方式
	 */
	void addBookmark(String url) {
		try {
			// The url is both the shortcut id and its label, so it must be non-empty; any error is
			// only logged.
			ShortcutInfo shortcut = new ShortcutInfo.Builder(context, url)
					.setShortLabel(url)
					.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)))
					.build();
			// This only asks the launcher to pin the shortcut; the returned result is ignored.
			context.getSystemService(ShortcutManager.class).requestPinShortcut(
					shortcut, null);
		} catch (Exception e) {
			LogUtil.addErrorLog("add bookmark failed: " + e);
		}
	}

	/**
	 * 向服务器发出 GET 请求，返回响应体；响应码不是 200 时抛出 IOException
	 */
	static String get(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl
				+ path).openConnection();
		try {
			// Any code other than 200, even another 2xx, is treated as an error.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode()
						+ " for " + path);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end; the > 0 test also stops on a 0-byte read.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8, whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			// In finally, so the connection is released on success and on error.
			connection.disconnect();
		}
	}
}
