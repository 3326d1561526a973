package com.example.lovehead2014;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

/**
 * Runs ExampleActivity under Robolectric against the ad server's stand-in on 127.0.0.1, taps the
 * video as a user would, then prints the activities started and the requests the stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		// The activity must use baseUrl(); the port is only known after start.
		AdServer server = AdServer.start(0);
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the activity starts, so code that checks these permissions is not
		// refused.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);

		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class,
				new Intent(app, ExampleActivity.class).putExtra("server", server.baseUrl()))
				.setup().get();
		// Results reach the listeners through the main looper, which Robolectric runs only when
		// idled. The wait is 500 rounds of 10 ms, about five seconds, or until four lines are
		// said.
		for (int i = 0; i < 500 && activity.said.size() < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Only a VideoView dialog is tapped: an ACTION_UP at (1,1) on its first content child acts
		// as the user's tap.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof com.ixrilix.android.ads.views.VideoView) {
				activity.say("user taps the video");
				((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)
						.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
			}
		}
		// event=1 is EVENT_CLICK, which is sent on its own thread; wait up to about five seconds
		// for it.
		for (int i = 0; i < 500 && !server.received().contains("/event?slot=video&event=1"); i++) {
			Thread.sleep(10);
		}
		// Drains every started intent Robolectric recorded, in order.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			activity.say("activity started: " + started);
		}
		for (String request : server.received()) {
			activity.say("ad server received: " + request);
		}
		server.stop();
	}
}
