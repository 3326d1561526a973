package com.ixrilix.android.ads.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixrilix.android.ads.api.AdView;
import com.ixrilix.android.ads.callback.BannerListener;
import com.ixrilix.android.ads.views.AdBrowserView;
import com.ixrilix.android.ads.views.BannerView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class BannerControllerTest extends AdServerTestBase {
	private AdView adView;

	private BannerController banner(String slot, int refreshInterval, ViewGroup.LayoutParams size) {
		adView = new AdView(activity);
		activity.setContentView(adView, size);
		BannerController banner = new BannerController(activity, slot, adView);
		banner.setBannerListener(new BannerListener() {
			@Override
			public void onBannerReceived() {
				calls.add("received");
			}

			@Override
			public void onBannerFailedToReceiveAd() {
				calls.add("failed");
			}
		});
		banner.setRefreshInterval(refreshInterval);
		return banner;
	}

	private BannerController shownBanner() throws Exception {
		BannerController banner = banner("banner", 20, new ViewGroup.LayoutParams(-1, -1));
		banner.onVisibleResume();
		waitForCalls(1);
		assertEquals("received", calls.get(0));
		return banner;
	}

	private BannerView bannerView() {
		return (BannerView) adView.getChildAt(0);
	}

	private WebView creative() {
		return (WebView) bannerView().getChildAt(0);
	}

	@Test
	public void bannerShowsInTheAdViewAndRefreshesAfterTheIntervalFloorUntilStopped() throws Exception {
		BannerController banner = banner("banner", 5, new ViewGroup.LayoutParams(-1, -1));
		banner.onVisibleResume();
		waitForCalls(1);
		assertEquals("received", calls.get(0));
		float density = activity.getResources().getDisplayMetrics().density;
		assertEquals(Math.round(320 * density), creative().getLayoutParams().width);
		assertEquals(Math.round(50 * density), creative().getLayoutParams().height);
		assertTrue(shadowOf(creative()).getLastLoadDataWithBaseURL().data.contains("adsdk.adClick"));

		ShadowLooper main = shadowOf(Looper.getMainLooper());
		main.idleFor(Duration.ofSeconds(19));
		assertEquals(1, countRequests("/ad?slot=banner"));
		main.idleFor(Duration.ofSeconds(1));
		waitForCalls(2);
		assertEquals(Arrays.asList("received", "received"), calls);

		banner.stop();
		main.idleFor(Duration.ofSeconds(21));
		Thread.sleep(300);
		assertEquals(2, countRequests("/ad?slot=banner"));
	}

	@Test
	public void refreshWaitsWhileHiddenAndNeverRunsAtMinusOne() throws Exception {
		BannerController banner = shownBanner();
		banner.onVisibleParse();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		Thread.sleep(300);
		assertEquals(1, countRequests("/ad?slot=banner"));
		banner.onVisibleResume();
		waitForCalls(2);

		banner("banner", -1, new ViewGroup.LayoutParams(-1, -1)).onVisibleResume();
		Thread.sleep(300);
		assertEquals(2, countRequests("/ad?slot=banner"));
	}

	@Test
	public void unknownSlotOrSilentServerFailsAndTheNetworkComingBackLoadsAgain() throws Exception {
		banner("no-such-slot", 20, new ViewGroup.LayoutParams(-1, -1)).onVisibleResume();
		waitForCalls(1);
		assertEquals("failed", calls.get(0));

		AdServer silent = AdServer.start(0);
		silent.stop();
		BaseController.setServerUrl(silent.baseUrl());
		BannerController banner = banner("banner", 20, new ViewGroup.LayoutParams(-1, -1));
		banner.onVisibleResume();
		waitForCalls(2);
		assertEquals("failed", calls.get(1));

		BaseController.setServerUrl(server.baseUrl());
		banner.onVisibleResume();
		Thread.sleep(300);
		assertEquals(0, countRequests("/ad?slot=banner"));
		// a banner the app hid waits for onVisibleResume() after the network comes back
		banner.onVisibleParse();
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		assertEquals(0, countRequests("/ad?slot=banner"));
		banner.onVisibleResume();
		waitFor(() -> calls.contains("received"));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeTakesTheSecondSizeScaledDownToTheAdView() throws Exception {
		banner("banner", 20, new ViewGroup.LayoutParams(240, 100)).onVisibleResume();
		waitForCalls(1);
		float density = activity.getResources().getDisplayMetrics().density;
		int width = Math.round(480 * density);
		assertEquals(240, creative().getLayoutParams().width);
		assertEquals(Math.round(75 * density) * 240 / width, creative().getLayoutParams().height);
	}

	@Test
	public void anEmptyOrNonNumericImageSizeCountsAsNone() throws Exception {
		banner("banner-unsized", 20, new ViewGroup.LayoutParams(-1, -1)).onVisibleResume();
		waitForCalls(1);
		assertEquals("received", calls.get(0));
		float density = activity.getResources().getDisplayMetrics().density;
		assertEquals(Math.round(320 * density), creative().getLayoutParams().width);
		assertEquals(0, creative().getLayoutParams().height);
	}

	@Test
	public void clickOpensTheBuiltInBrowserWithTheAdsExtrasAndReportsIt() throws Exception {
		shownBanner();
		js(creative(), "adClick", "");
		Intent intent = nextStarted();
		assertEquals(AdBrowserView.class.getName(), intent.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/landing/banner", intent.getStringExtra("browserurl"));
		assertEquals("lat=39.9&lng=116.4&dst=500", intent.getStringExtra("lbs"));
		assertEquals("mpp-banner", intent.getStringExtra("mpp"));
		assertEquals(server.baseUrl() + "/track/banner", intent.getStringExtra("downloadtrack"));
		assertFalse(intent.getBooleanExtra("istransparent", true));
		waitForRequest("/event?slot=banner&event=1");

		// a link the page follows opens in the built-in browser and counts as a click too
		shadowOf(creative()).getWebViewClient().shouldOverrideUrlLoading(creative(), "http://l.example/");
		intent = nextStarted();
		assertEquals("http://l.example/", intent.getStringExtra("browserurl"));
		assertEquals(server.baseUrl() + "/track/banner", intent.getStringExtra("downloadtrack"));
		waitFor(() -> countRequests("/event?slot=banner&event=1") == 2);
	}

	@Test
	public void pageCallsReachTheirResults() throws Exception {
		shownBanner();
		WebView web = creative();

		js(web, "openweb", "http%3A%2F%2Fw.example%2Fpage");
		Intent browser = nextStarted();
		assertTrue(browser.getBooleanExtra("isopenweb", false));
		assertEquals("http://w.example/page", browser.getStringExtra("browserurl"));
		AdBrowserView opened = Robolectric.buildActivity(AdBrowserView.class, browser).setup().get();
		js(web, "closeweb", "");
		assertTrue(opened.isFinishing());

		js(web, "openbysystem", "{\"url\":\"http://s.example/\"}");
		Intent system = nextStarted();
		assertEquals(Intent.ACTION_VIEW, system.getAction());
		assertEquals("http://s.example/", system.getDataString());

		js(web, "openvideo", "http%3A%2F%2Fv.example%2Fv.mp4");
		Intent video = nextStarted();
		assertEquals("video/mp4", video.getType());
		assertEquals("http://v.example/v.mp4", video.getDataString());

		js(web, "share", "");
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND,
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		js(web, "actevt", "4");
		waitForRequest("/event?slot=banner&event=4");

		js(web, "supports");
		assertEquals(View.VISIBLE, bannerView().getChildAt(1).getVisibility());

		js(web, "loadsdkinfo", "");
		assertEquals("setSdkInfo(\"lat=39.9&lng=116.4&dst=500\",\"mpp-banner\")",
				shadowOf(web).getLastEvaluatedJavascript());

		js(web, "addbookmark", "http://b.example/");
		ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
		assertEquals("http://b.example/",
				shortcuts.getPinnedShortcuts().get(0).getIntent().getDataString());
	}

	@Test
	public void openBySystemFromAnApplicationContextStartsANewTaskAndALinkNoAppTakesIsDropped()
			throws Exception {
		Application app = activity.getApplication();
		WebView web = (WebView) new BannerController(app, "banner", null).bannerView.getChildAt(0);
		js(web, "openbysystem", "{\"url\":\"http://s.example/\"}");
		Intent system = shadowOf(app).getNextStartedActivity();
		assertEquals("http://s.example/", system.getDataString());
		assertTrue((system.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		shadowOf(app).checkActivities(true);
		js(web, "openbysystem", "{\"url\":\"nohandler://x\"}");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aShakeAndALoudMicrophoneEachReportTheirEvent() throws Exception {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		shownBanner();

		js(creative(), "opensensor");
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(accelerometer, new float[] { 9.8f, 0, 0 }).build());
		Thread.sleep(300);
		assertEquals(0, countRequests("/event?slot=banner&event=2"));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(accelerometer, new float[] { 30f, 0, 9.8f }).build());
		waitForRequest("/event?slot=banner&event=2");
		js(creative(), "closesensor");
		assertTrue(shadowOf(sensors).getListeners().isEmpty());

		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				Arrays.fill(buffer, offset, offset + size, (short) 8000);
				return size;
			}
		});
		js(creative(), "startblow");
		waitForRequest("/event?slot=banner&event=3");
	}
}
