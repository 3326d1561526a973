package com.ixrilix.android.ads.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrilix.android.ads.callback.InterstitialListener;
import com.ixrilix.android.ads.callback.VideoListener;
import com.ixrilix.android.ads.views.AdBrowserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAndVideoTest extends AdServerTestBase {

	/**
	 * Builds a controller whose listener records "received" or "failed" in calls and starts
	 * loading at once, so callers must wait on calls before showing anything.
	 */
	private InterstitialController interstitial(String slot) {
		InterstitialController controller = new InterstitialController(activity, slot);
		controller.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onReceivedItstAd() {
				calls.add("received");
			}

			@Override
			public void onFailedToReceiveItstAd() {
				calls.add("failed");
			}
		});
		controller.loadAd();
		return controller;
	}

	private VideoController video(String slot) {
		VideoController controller = new VideoController(activity, slot);
		controller.setVideoListener(new VideoListener() {
			@Override
			public void onReceivedVideoAd() {
				calls.add("received");
			}

			@Override
			public void onFailedToReceiveVideoAd() {
				calls.add("failed");
			}
		});
		controller.loadAd();
		return controller;
	}

	@Test
	public void interstitialShowsItsPartsAndATapOpensTheTargetInTheSystemViewer() throws Exception {
		InterstitialController controller = interstitial("interstitial");
		// Loading runs against the ad server off the test thread, so the listener result is
		// awaited rather than read directly.
		waitForCalls(1);
		assertEquals("received", calls.get(0));
		controller.showInterstitial();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
		// Child order of the interstitial layout: 0 is the close control clicked at the end, 1 the
		// title, 2 the text and 4 wraps the WebView.
		ViewGroup parts = (ViewGroup) layout.getChildAt(0);
		TextView title = (TextView) parts.getChildAt(1);
		assertEquals("Interstitial title", title.getText().toString());
		assertEquals("Interstitial text", ((TextView) parts.getChildAt(2)).getText().toString());
		// The image is fetched from the server before the WebView's loaded data is checked for it.
		waitForRequest("/img/interstitial.png");
		WebView web = (WebView) ((ViewGroup) parts.getChildAt(4)).getChildAt(0);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("interstitial.png"));

		title.performClick();
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(server.baseUrl() + "/landing/interstitial", intent.getDataString());
		// A tap also reports event=1 for the slot to the server.
		waitForRequest("/event?slot=interstitial&event=1");

		// The "loadsdkinfo" bridge call is answered by evaluating setSdkInfo in the page with the
		// location query and the slot's mpp id.
		js(web, "loadsdkinfo", "");
		assertEquals("setSdkInfo(\"lat=31.2&lng=121.5&dst=800\",\"mpp-interstitial\")",
				shadowOf(web).getLastEvaluatedJavascript());
		// "openweb" takes a URL-encoded address and opens it decoded in the built-in browser
		// through the "browserurl" extra.
		js(web, "openweb", "http%3A%2F%2Fw.example%2F");
		assertEquals("http://w.example/", nextStarted().getStringExtra("browserurl"));
		// From here an intent no activity can handle fails to start, so this call returning with
		// nothing started shows the controller absorbs that failure.
		shadowOf(activity.getApplication()).checkActivities(true);
		js(web, "openbysystem", "{\"url\":\"nohandler://x\"}");
		assertNull(nextStarted());

		parts.getChildAt(0).performClick();
		assertFalse(dialog.isShowing());
		// Dismissal clears interstitialView asynchronously, hence the wait.
		waitFor(() -> controller.interstitialView == null);
	}

	@Test
	public void unknownSlotFailsAndTheNetworkComingBackLoadsAgain() throws Exception {
		// The server answers 404 for a slot missing from ads.json, so the listener reports
		// "failed".
		interstitial("no-such-slot");
		waitForCalls(1);
		assertEquals("failed", calls.get(0));
		// A connectivity broadcast makes the controller request the failed slot again, giving a
		// second call and a second /ad request.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitForCalls(2);
		assertEquals(2, countRequests("/ad?slot=no-such-slot"));
	}

	@Test
	public void videoPlaysATapOpensTheBuiltInBrowserAndItsEndOrBackClosesIt() throws Exception {
		VideoController controller = video("video");
		waitForCalls(1);
		assertEquals("received", calls.get(0));
		controller.showVideo();
		Dialog dialog = ShadowDialog.getLatestDialog();
		android.widget.VideoView player = (android.widget.VideoView) ((ViewGroup) dialog
				.findViewById(android.R.id.content)).getChildAt(0);
		ShadowVideoView shadowPlayer = shadowOf(player);
		assertEquals(server.baseUrl() + "/video/ad.mp4", shadowPlayer.getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowPlayer.getCurrentVideoState());

		// A touch ending in ACTION_UP counts as the tap; video landings open in AdBrowserView, not
		// the system viewer.
		player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent intent = nextStarted();
		assertEquals(AdBrowserView.class.getName(), intent.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/landing/video", intent.getStringExtra("browserurl"));
		waitForRequest("/event?slot=video&event=1");

		// Completion is fired by hand and must both close the dialog and stop the player.
		shadowPlayer.getOnCompletionListener().onCompletion(null);
		assertFalse(dialog.isShowing());
		assertEquals(ShadowVideoView.STOP, shadowPlayer.getCurrentVideoState());

		controller = video("video");
		waitForCalls(2);
		controller.showVideo();
		dialog = ShadowDialog.getLatestDialog();
		// The back key alone also closes the video dialog.
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}
}
