package com.ixrilix.android.ads.controller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import adserver.AdServer;

/** Starts the ad server's stand-in on 127.0.0.1, points the SDK at it and records listener calls. */
abstract class AdServerTestBase {
	AdServer server;
	Activity activity;
	final List<String> calls = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = AdServer.start(0);
		BaseController.setServerUrl(server.baseUrl());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	void waitForCalls(int count) throws InterruptedException {
		waitFor(() -> calls.size() >= count);
	}

	void waitForRequest(String request) throws InterruptedException {
		waitFor(() -> server.received().contains(request));
	}

	long countRequests(String request) {
		return server.received().stream().filter(request::equals).count();
	}

	Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Calls the page's JavaScript object as the page would, then runs what it handed on. */
	static void js(WebView web, String method, String... args) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("adsdk");
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				m.invoke(bridge, (Object[]) args);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
