package com.example.lovehead2014;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.ixrilix.android.ads.api.AdView;
import com.ixrilix.android.ads.callback.BannerListener;
import com.ixrilix.android.ads.callback.InterstitialListener;
import com.ixrilix.android.ads.callback.VideoListener;
import com.ixrilix.android.ads.controller.BannerController;
import com.ixrilix.android.ads.controller.BaseController;
import com.ixrilix.android.ads.controller.InterstitialController;
import com.ixrilix.android.ads.controller.VideoController;
import com.qq.e.ads.AdClickDialog;
import com.qq.e.ads.AdHost;
import com.renlara.sdk.other.AppConfig;
import com.renlara.sdk.other.PostRequest;
import com.renlara.sdk.other.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's part of the SDK: a banner in an AdView, an interstitial and a video shown once received,
 * the ad click dialog through AdHost and a request of the device data. The ad server's address
 * comes with the intent as "server". Each listener prints what it receives.
 */
public class ExampleActivity extends Activity {
	/**
	 * Lines said so far, in order; ExampleRun polls its size and waits for four lines.
	 */
	final List<String> said = new ArrayList<String>();
	private BannerController banner;
	private InterstitialController interstitial;
	private VideoController video;

	void say(String line) {
		said.add(line);
		System.out.println("example: " + line);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any loadAd. Without the "server" extra every request URL is malformed,
		// so each load ends in its failure callback.
		BaseController.setServerUrl(getIntent().getStringExtra("server"));
		AdView adView = new AdView(this);
		setContentView(adView);

		banner = new BannerController(this, "banner", adView);
		// BannerViewListener multiplies refreshInterval by 1000, so it is in seconds: 30 means a
		// refresh 30 000 ms after each show.
		banner.setRefreshInterval(30);
		banner.setBannerListener(new BannerListener() {
			@Override
			public void onBannerReceived() {
				say("banner received");
			}

			@Override
			public void onBannerFailedToReceiveAd() {
				say("banner failed");
			}
		});

		interstitial = new InterstitialController(this, "interstitial");
		interstitial.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onReceivedItstAd() {
				say("interstitial received");
				// Shown from inside the callback, so the interstitial appears as soon as it
				// arrives.
				interstitial.showInterstitial();
			}

			@Override
			public void onFailedToReceiveItstAd() {
				say("interstitial failed");
			}
		});
		// The listener is set before loading so that no result is missed.
		interstitial.loadAd();

		video = new VideoController(this, "video");
		video.setVideoListener(new VideoListener() {
			@Override
			public void onReceivedVideoAd() {
				say("video received");
				// ExampleRun looks among the shown dialogs for the video after this.
				video.showVideo();
			}

			@Override
			public void onFailedToReceiveVideoAd() {
				say("video failed");
			}
		});
		video.loadAd();

		// The values are percent-encoded so each embedded URL stays a single query parameter.
		new AdClickDialog().handle(Uri.parse("app://host/click?title=Example%20app"
				+ "&detailurl=http%3A%2F%2Fexample.com%2Fapp&downloadurl=http%3A%2F%2Fexample.com%2Fapp.apk"),
				new AdHost(this), null);

		AppConfig.getInstance().setClientId("example-client");
		PostRequest request = new PostRequest((short) 1);
		request.fillBody(this, new RequestParams());
		say("device data request of " + request.toEntity().getContentLength() + " bytes");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Banner refreshes from the timer, the network receiver and browser close all go through
		// refreshIfVisible.
		banner.onVisibleResume();
	}

	@Override
	protected void onPause() {
		banner.onVisibleParse();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the network receivers and drops pending refresh messages, so nothing calls
		// back into the destroyed activity.
		banner.stop();
		interstitial.stop();
		video.stop();
		super.onDestroy();
	}
}
