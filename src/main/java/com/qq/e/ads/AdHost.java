package com.qq.e.ads;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.UriHandler;
import com.qq.e.comm.UriHost;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告点击的宿主：按路径持有 uri 处理器，“/choosebroswer”打开详情页，“/appdownload”下载应用
 */
public class AdHost implements UriHost {

	private final Context context;
	private final Map<String, UriHandler> uriHandlers = new HashMap<String, UriHandler>();

	public AdHost(Context context) {
		this.context = context;
		uriHandlers.put("/choosebroswer", new UriHandler() {
			@Override
			public void handle(Uri uri, UriHost host, WebView view) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(uri.getQueryParameter("url")));
				Intent chooser = Intent.createChooser(intent, null);
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				host.getContext().startActivity(chooser);
			}
		});
		uriHandlers.put("/appdownload", new UriHandler() {
			@Override
			public void handle(Uri uri, UriHost host, WebView view) {
				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(uri.getQueryParameter("url")));
				request.setTitle(uri.getQueryParameter("apptitle"));
				((DownloadManager) host.getContext().getSystemService(
						Context.DOWNLOAD_SERVICE)).enqueue(request);
			}
		});
	}

	@Override
	public Context getContext() {
		return context;
	}

	public Map<String, UriHandler> getUriHandlers() {
		return uriHandlers;
	}
}
