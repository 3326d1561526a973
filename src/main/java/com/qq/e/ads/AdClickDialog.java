/*
 * Turns a URI's title, detail URL and download URL query values into a choice dialog for the
 * hosting ad view. Each click index is mapped back to a button by the API level, then rewritten as
 * a gdtmsg URI and passed to the host's "/choosebroswer" or "/appdownload" handler.
 */
package com.qq.e.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.UriHandler;
import com.qq.e.comm.UriHost;

/**
 * 点击后弹出对话框，按钮随系统版本变化：低于 8 时只有“详情”“取消”，否则还有“下载”
 */
public final class AdClickDialog implements UriHandler {
	
	/**
	 * These fields keep the latest request for the click listener, which runs after handle
	 * returns; a later call overwrites them.
	 */
	private AdHost adHost;
	private String title;
	private String detailUrl;
	private String downloadUrl;
	
	@Override
	public final void handle(Uri uri, UriHost host, WebView view) {
		title = uri.getQueryParameter("title");
		String detailUrlT = uri.getQueryParameter("detailurl");//详情页
		String downloadUrlT = uri.getQueryParameter("downloadurl");//下载URL
		// No dialog appears unless both title and detail URL are non-empty; without a download URL,
		// "下载" does nothing.
		if (AdUtil.Text.isNotEmpty(title) && AdUtil.Text.isNotEmpty(detailUrlT)) {
			this.detailUrl = detailUrlT;
			this.downloadUrl = downloadUrlT;
			// The cast throws ClassCastException if the host is not an AdHost.
			adHost = (AdHost) host;
			  String[] items = {"下载", "详情", "取消"};
		        if(com.qq.e.env.Env.apiLevel < 8) {
		        	items = new String[] {"详情", "取消" };
		        }
			new AlertDialog.Builder(host.getContext()).setTitle(title)
					.setItems(items, new DialogInterface.OnClickListener() {
	                     
						public void onClick(DialogInterface dialog, int which) {
							// Index 0 is "详情" below API 8 but "下载" otherwise, so the level is
							// checked again.
							if(which==0){
							 if(com.qq.e.env.Env.apiLevel < 8) {
								  // Uri.encode keeps the detail URL's own "?" and "&" from
								  // splitting the outer query.
								  Uri uri = Uri.parse("gdtmsg://e.qq.com/a?url=" + Uri.encode(detailUrl));
								    UriHandler handler = adHost.getUriHandlers().get("/choosebroswer");
								    
								    handler.handle(uri, adHost, null); 
								} else if (AdUtil.Text.isNotEmpty(downloadUrl)) {
									try {
										// 第一个按钮为“下载”
										Uri uri = Uri.parse("gdtmsg://e.qq.com/download?url=" + Uri.encode(downloadUrl) + "&apptitle=" + Uri.encode(title));
										UriHandler handler = adHost.getUriHandlers().get("/appdownload");
										handler.handle(uri, adHost, null);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							 
							}else if(which==1){
								// Below API 8, index 1 is "取消", so nothing runs.
								if(com.qq.e.env.Env.apiLevel >= 8) {
									 Uri uri = Uri.parse("gdtmsg://e.qq.com/a?url=" + Uri.encode(detailUrl));
									    UriHandler handler = adHost.getUriHandlers().get("/choosebroswer");
									    handler.handle(uri, adHost, null); 
								}
							 
							}
						}
					}).show();
		}
	}
    
}
