/*
 * Starts the app wall activity with fileUrl and overlay extras and checks its web view. A page in
 * the app's files folder loads, and the page's bridge closes the wall. Paths leading out of that
 * folder finish the wall at once. Store links are handed off to another activity, and ad links
 * load in place without the bridge. A dismiss broadcast is expected to finish a newly opened
 * overlay wall but not an older one.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.startapp.android.publish.AppWallActivity;
import com.startapp.android.publish.JsInterface;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The StartApp wall, started with an intent as the StartApp SDK would start it. */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

	private static AppWallActivity wall(String fileUrl, boolean overlay) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppWallActivity.class)
				.putExtra("fileUrl", fileUrl).putExtra("overlay", overlay);
		// setup runs create through resume and visible, so the web view is in place when the test
		// reads it.
		return Robolectric.buildActivity(AppWallActivity.class, intent).setup().get();
	}

	private static WebView webView(AppWallActivity wall) {
		// The web view is taken as the first child of the content frame.
		return (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void wallShowsLocalPageAndCloses() throws Exception {
		File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wall.html");
		try (FileWriter out = new FileWriter(page)) {
			out.write("<html><body>More games</body></html>");
		}
		AppWallActivity wall = wall("wall.html", false);
		assertFalse(wall.isFinishing());
		// A relative fileUrl resolves against the app's files folder and loads as a file URL.
		assertEquals("file:///" + page.getAbsolutePath(), shadowOf(webView(wall)).getLastLoadedUrl());
		((JsInterface) shadowOf(webView(wall)).getJavascriptInterface("startappwall")).close();
		Device.idle(10);
		assertTrue(wall.isFinishing());

		// Both a plain ".." path and its percent-encoded form are expected to finish the wall
		// right away.
		assertTrue(wall("../shared_prefs/x.xml", false).isFinishing());
		assertTrue(wall("%2e%2e/x", false).isFinishing());

		wall = wall("wall.html", false);
		WebView view = webView(wall);
		// True means the wall handles the link itself: it starts a view of the market link and
		// finishes.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=x"));
		assertEquals("market://details?id=x", shadowOf(wall).getNextStartedActivity().getDataString());
		assertTrue(wall.isFinishing());

		// an ad link loads in place, and the page it opens gets no bridge to the game
		wall = wall("wall.html", false);
		view = webView(wall);
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://ads.example/click"));
		assertNull(shadowOf(view).getJavascriptInterface("startappwall"));

		AppWallActivity late = wall("wall.html", true);
		// When the broadcast arrives, the first overlay wall is 1,100 ms old (800 + 300) and the
		// second is 300 ms old; only the second is expected to finish.
		Device.idle(800);
		wall = wall("wall.html", true);
		Device.idle(300);
		wall.sendBroadcast(new Intent("com.startapp.android.publish.DISMISS_ACTIVITY"));
		Device.idle(10);
		assertTrue(wall.isFinishing());
		assertFalse(late.isFinishing());
	}
}
