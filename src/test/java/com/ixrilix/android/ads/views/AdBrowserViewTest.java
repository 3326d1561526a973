package com.ixrilix.android.ads.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdBrowserViewTest {

	@Test
	public void browserHonoursItsExtrasAndTellsItsListenersWhenItOpensAndCloses() throws Exception {
		AdServer server = AdServer.start(0);
		List<String> calls = new ArrayList<String>();
		// Listeners are set through static setters before the activity exists, because opening is
		// reported during setup.
		AdBrowserView.setBannerBrowserListener(activity -> calls.add("opened"));
		AdBrowserView.setBrowserCloseListener(() -> calls.add("closed"));
		AdBrowserView.setVideoBackListener(() -> calls.add("back"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdBrowserView.class)
				.putExtra("browserurl", "http://p.example/").putExtra("istransparent", true)
				.putExtra("lbs", "lat=1&lng=2&dst=3").putExtra("mpp", "m")
				.putExtra("downloadtrack", server.baseUrl() + "/track/x")
				.putExtra("isopenweb", true);
		AdBrowserView browser = Robolectric.buildActivity(AdBrowserView.class, intent).setup().get();
		assertEquals(Arrays.asList("opened"), calls);

		ViewGroup content = (ViewGroup) browser.findViewById(android.R.id.content);
		WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		ShadowWebView page = shadowOf(web);
		assertEquals("http://p.example/", page.getLastLoadedUrl());
		assertEquals(Color.TRANSPARENT, page.getBackgroundColor());
		// onPageFinished is called by hand; the browser then pushes the "lbs" and "mpp" extras
		// into the page as setSdkInfo.
		page.getWebViewClient().onPageFinished(web, "http://p.example/");
		assertEquals("setSdkInfo(\"lat=1&lng=2&dst=3\",\"m\")", page.getLastEvaluatedJavascript());

		// A download both queues a DownloadManager request and calls the "downloadtrack" URL; that
		// call is not awaited by the browser, so poll up to 500 × 10 ms = 5 s.
		page.getDownloadListener().onDownloadStart("http://p.example/app.apk", "", "", "", 0);
		DownloadManager downloads = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		for (int i = 0; i < 500 && !server.received().contains("/track/x"); i++) {
			Thread.sleep(10);
		}
		assertEquals(Arrays.asList("/track/x"), server.received());
		server.stop();

		// With page history, back only steps the WebView back and keeps the activity open; without
		// it the activity finishes and reports "closed", then "back".
		page.setCanGoBack(true);
		browser.onBackPressed();
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(browser.isFinishing());
		page.setCanGoBack(false);
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
		assertEquals(Arrays.asList("opened", "closed", "back"), calls);
	}
}
