/*
 * Drives both dialogs through real MainActivity launches under Robolectric. The rate test moves
 * the stored first-launch time back instead of waiting, and checks what each of the three buttons
 * does to the following launches. The update test serves the version number from a local HTTP
 * server and counts its answers to know when each background check has run.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rate dialog of AppRater and the update dialog of VersionCheck. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterVersionCheckTest {

	/** Starts the game the given number of times; the alert dialog shown meanwhile, if any. */
	private static AlertDialog launches(int times) {
		// Reset so that a dialog from an earlier batch of launches is not returned as this
		// batch's.
		ShadowAlertDialog.reset();
		for (int i = 0; i < times; i++)
			Robolectric.buildActivity(MainActivity.class).create();
		// Null when none of these launches showed a dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Days pass (System.currentTimeMillis follows no test clock, so the first launch moves back). */
	private static void days(int days) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Moving the first launch back has the same effect on the check as time passing; days(3)
		// moves it back 259,200,000 ms.
		prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - days * 86400000L).commit();
	}

	private static String market() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
	}

	@Test
	public void rateDialogAfterSevenLaunchesOverThreeDays() {
		Device.decodeAllMedia();
		launches(1);
		days(3);
		// One launch before the three days and five after make six, one short of the threshold;
		// the next launch, the seventh, shows the dialog.
		assertNull(launches(5));
		AlertDialog dialog = launches(1);
		assertEquals("Rate Flick Tennis: College Wars", shadowOf(dialog).getTitle());
		// Remind me later resets the count and the clock, so seven launches on the same day show
		// nothing.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Device.idle(10);
		assertNull(launches(7));
		days(3);
		// After three more days the eighth launch since the reset shows the dialog again, and this
		// time Rate is pressed.
		launches(1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle(10);
		assertEquals("market://details?id=com.dordario.flicktenniscollegewars", market());
		// Rate set the never-again flag, so a further launch shows nothing.
		assertNull(launches(1));

		// Clearing the file starts the No thanks case from scratch.
		RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().clear().commit();
		launches(1);
		days(3);
		launches(6).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Device.idle(10);
		assertNull(launches(1));
		// No thanks sets the flag but, unlike Rate, starts no store activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void updateDialogOnlyForNewerVersion() throws Exception {
		// A one-element array, so the handler lambda sees each newly published value.
		String[] published = {"1"};
		AtomicInteger checks = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(new URL(RuntimeEnvironment.getApplication().getString(R.string.version_check_url)).getPath(), exchange -> {
			// Null stands for a failing server: a 500 with no body (length -1), which makes the
			// app's read fail so it shows nothing.
			byte[] body = published[0] == null ? new byte[0] : published[0].getBytes();
			exchange.sendResponseHeaders(published[0] == null ? 500 : 200, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
			// Counted after the exchange closes, so a count in awaitCheck means the response has
			// been sent.
			checks.incrementAndGet();
		});
		server.start();
		// This JVM's network takes the update address (localhost) to the test's server; other
		// processes on the machine keep theirs.
		ProxySelector system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return List.of(new Proxy(Proxy.Type.HTTP, server.getAddress()));
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			ActivityController<MainActivity> game = Device.launch();
			assertNull(awaitCheck(checks, 1));
			published[0] = null;
			// The test counts on each pause and resume to run one more check, which awaitCheck
			// then waits for.
			game.pause().resume();
			assertNull(awaitCheck(checks, 2));
			published[0] = "2";
			game.pause().resume();
			AlertDialog dialog = awaitCheck(checks, 3);
			assertEquals("Update Available", shadowOf(dialog).getTitle());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Device.idle(10);
			assertEquals("market://details?id=com.dordario.flicktenniscollegewars", market());
		} finally {
			// Restored even when an assertion fails, so later tests connect directly again.
			ProxySelector.setDefault(system);
			server.stop(0);
		}
	}

	/** Waits until the update address has answered the given number of checks; the dialog shown. */
	private static AlertDialog awaitCheck(AtomicInteger checks, int count) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s, for the server to reach the count.
		for (int i = 0; i < 100 && checks.get() < count; i++)
			Thread.sleep(50);
		assertEquals(count, checks.get());
		// The count rises once the response is sent, before the app's thread has parsed it and
		// posted the dialog; the sleep and the idle let that post run.
		Thread.sleep(300);
		Device.idle(10);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
