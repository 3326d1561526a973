package com.qq.e.comm;

import android.net.Uri;
import android.webkit.WebView;

/**
 * 处理一个广告 uri
 */
public interface UriHandler {

	void handle(Uri uri, UriHost host, WebView view);
}
