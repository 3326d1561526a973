package com.qq.e.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.qq.e.env.Env;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class AdClickDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Env.apiLevel is static and one test lowers it, so the value seen at construction is restored
	 * after every test.
	 */
	private final int apiLevel = Env.apiLevel;

	@After
	public void restoreApiLevel() {
		Env.apiLevel = apiLevel;
	}

	/**
	 * Returns the shadow of the dialog raised by the click, or null when none was shown; the main
	 * looper is idled first so posted work runs.
	 */
	private ShadowAlertDialog click(String query) {
		new AdClickDialog().handle(Uri.parse("app://host/click?" + query),
				new AdHost(activity), null);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog);
	}

	/**
	 * Details are offered through a chooser; the VIEW intent sits in its EXTRA_INTENT.
	 */
	private Intent chosenIntent() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void downloadAndDetailsReachTheHostsHandlersAndCancelDoesNothing() {
		String query = "title=T&detailurl=" + Uri.encode("http://d.example/page")
				+ "&downloadurl=" + Uri.encode("http://d.example/app.apk");
		ShadowAlertDialog dialog = click(query);
		assertEquals("T", dialog.getTitle());
		assertArrayEquals(new CharSequence[] { "下载", "详情", "取消" }, dialog.getItems());

		// Item 0 queues a download of downloadurl, titled with the dialog title.
		dialog.clickOnItem(0);
		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity
				.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
		assertEquals("http://d.example/app.apk", request.getUri().toString());
		assertEquals("T", request.getTitle());

		// Each choice closes the dialog, so every item needs a fresh click.
		click(query).clickOnItem(1);
		Intent view = chosenIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://d.example/page", view.getDataString());

		// Cancel starts nothing and queues no second download.
		click(query).clickOnItem(2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(1, downloads.getRequestCount());
	}

	@Test
	public void downloadWithoutADownloadUrlHandsNothingToTheDownloadHandler() {
		AdHost host = new AdHost(activity);
		List<Uri> handed = new ArrayList<Uri>();
		// With no downloadurl in the click, choosing item 0 must not reach this "/appdownload"
		// handler.
		host.getUriHandlers().put("/appdownload", (uri, uriHost, view) -> handed.add(uri));
		new AdClickDialog().handle(Uri.parse("app://host/click?title=T&detailurl="
				+ Uri.encode("http://d.example/page")), host, null);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(new ArrayList<Uri>(), handed);
	}

	@Test
	public void belowApiLevelEightOnlyDetailsAndCancelAreOffered() {
		// At API level 7 the download item is dropped, so index 0 becomes details.
		Env.apiLevel = 7;
		ShadowAlertDialog dialog = click("title=T&detailurl=" + Uri.encode("http://d.example/page"));
		assertArrayEquals(new CharSequence[] { "详情", "取消" }, dialog.getItems());

		dialog.clickOnItem(0);
		assertEquals("http://d.example/page", chosenIntent().getDataString());
	}

	@Test
	public void emptyTitleOrDetailUrlShowsNoDialog() {
		// An empty title or an absent detailurl each suppress the dialog.
		assertNull(click("title=&detailurl=" + Uri.encode("http://d.example/page")));
		assertNull(click("title=T"));
	}
}
