/*
 * Starts the game fresh as a player would and works through the start screen. The tests cover the
 * episode carousel with its lock messages, the first-start ads alert, a help screen mute that
 * lasts to the next launch, the scrolling about screen, the connect screen, sharing, the exit
 * dialog, and the master and restore key flows against the in-app billing helper. The store's
 * owned purchases are a static list that the paid-restore test fills, so the @After method clears
 * it.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start screen and its menus, driven as a player does from the start. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	/**
	 * IabHelper.OWNED is static, so without clearing it the purchase added by one test would still
	 * be owned in the next.
	 */
	@After
	public void storeOwnsNothing() {
		IabHelper.OWNED.clear();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String episode(MainActivity activity) {
		return text(activity, R.id.episodeNameTextView1) + " " + text(activity, R.id.episodeNameTextView2);
	}

	/**
	 * Uses findViewById rather than a top-screen lookup, then idles 100 ms so the click's screen
	 * change has run.
	 */
	private static void tap(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		Device.idle(100);
	}

	/**
	 * The key flows need an account of type com.google. Tests without this call have none.
	 */
	private static void addGoogleAccount() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
	}

	@Test
	public void carouselStepsAndWrapsThroughEpisodesShowingLocks() throws Exception {
		MainActivity activity = Device.startGame();
		ImageView banner = (ImageView) activity.findViewById(R.id.episodeBanner);
		assertEquals("LAST WISH", episode(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.playLayout).getVisibility());
		tap(activity, R.id.goRight);
		assertEquals("SPECIAL DELIVERY", episode(activity));
		assertEquals(R.drawable.img_start_screen_desc_episode_2, shadowOf(((BitmapDrawable) banner.getDrawable()).getBitmap()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.playLayout).getVisibility());
		assertEquals("WIN EPISODE 1 TO UNLOCK THIS EPISODE", text(activity, R.id.lockTitleTextView));
		assertTrue(activity.findViewById(R.id.masterKeyButton).isEnabled() && activity.findViewById(R.id.restoreKeyButton).isEnabled());
		Device.fling(banner, 200, 500);
		tap(activity, R.id.goLeft);
		assertEquals("BEHIND ENEMY LINES", episode(activity));
		assertEquals("WIN EPISODE 9 TO UNLOCK THIS EPISODE", text(activity, R.id.lockTitleTextView));
		Device.fling(banner, 500, 200);
		assertEquals("LAST WISH", episode(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.playLayout).getVisibility());
	}

	@Test
	public void removeAdsAlertShowsOnFirstStartOnly() throws Exception {
		Device.startGame();
		assertEquals("Remove ads", Device.alertTitle().getText().toString());
		// The dialog record is reset so that the second start's null really means it raised no
		// alert, not just that an old one is missing.
		ShadowAlertDialog.reset();
		Device.startGame();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void helpMuteTogglesAndIsKeptForNextLaunch() throws Exception {
		MainActivity activity = Device.startGame();
		tap(activity, R.id.help);
		assertEquals(ViewControllers.VC_HELP, Device.topScreen(activity));
		ImageView mute = (ImageView) activity.findViewById(R.id.muteButton);
		// Each tap flips both the icon and the main menu music volume: mute gives volume 0, unmute
		// gives 1. The third tap leaves the game muted before leaving help.
		tap(activity, R.id.muteButton);
		assertEquals(R.drawable.img_button_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
		assertEquals(0f, Device.menuVolume(activity, GameAudios.MUSIC_MAIN_MENU), 0f);
		tap(activity, R.id.muteButton);
		assertEquals(R.drawable.img_button_unmute, shadowOf(mute.getDrawable()).getCreatedFromResId());
		assertEquals(1f, Device.menuVolume(activity, GameAudios.MUSIC_MAIN_MENU), 0f);
		tap(activity, R.id.muteButton);
		activity.onBackPressed();
		Device.idle(100);
		assertEquals(ViewControllers.VC_START_SCREEN, Device.topScreen(activity));
		tap(activity, R.id.help);
		assertEquals(ViewControllers.VC_HELP, Device.topScreen(activity));

		// A second launch starts at volume 0 with the mute icon, so the choice was stored rather
		// than kept in the first activity.
		MainActivity next = Device.startGame();
		assertEquals(0f, Device.menuVolume(next, GameAudios.MUSIC_MAIN_MENU), 0f);
		tap(next, R.id.help);
		assertEquals(R.drawable.img_button_mute, shadowOf(((ImageView) next.findViewById(R.id.muteButton)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aboutShowsVersionAndScrollingCredits() throws Exception {
		MainActivity activity = Device.startGame();
		tap(activity, R.id.about);
		assertEquals(ViewControllers.VC_CREDIT_SCREEN, Device.topScreen(activity));
		assertEquals("ABOUT", text(activity, R.id.title));
		String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		assertEquals("Version " + versionName, text(activity, R.id.versionTextView));
		ScrollView credits = (ScrollView) activity.findViewById(R.id.creditScrollView);
		// Polls up to 40 rounds, each 50 ms of real time plus 50 ms of looper idling, until the
		// credits start scrolling. This lets the test stop as soon as scrollY moves.
		for (int i = 0; i < 40 && credits.getScrollY() == 0; i++) {
			Thread.sleep(50);
			Device.idle(50);
		}
		assertTrue(credits.getScrollY() > 0);
		// the first credit line has entered the visible area, just under the title
		assertTrue(activity.findViewById(R.id.textView1).getLocalVisibleRect(new Rect()));
		tap(activity, R.id.backButton);
		assertEquals(ViewControllers.VC_START_SCREEN, Device.topScreen(activity));
	}

	@Test
	public void connectBackReturnsToWorkingStartScreen() throws Exception {
		MainActivity activity = Device.startGame();
		tap(activity, R.id.connect);
		assertEquals(ViewControllers.VC_CONNECT, Device.topScreen(activity));
		activity.onBackPressed();
		Device.idle(100);
		assertEquals(ViewControllers.VC_START_SCREEN, Device.topScreen(activity));
		tap(activity, R.id.goRight);
		assertEquals("SPECIAL DELIVERY", episode(activity));
	}

	@Test
	public void tellAFriendSharesSubjectAndText() throws Exception {
		MainActivity activity = Device.startGame();
		tap(activity, R.id.tellFriendButton);
		// The share intent is the next activity the application was asked to start.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Send your email in:", share.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("Flick Tennis: College Wars", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I was playing this cool game"));
	}

	@Test
	public void backAsksToExitAndYesFinishes() throws Exception {
		MainActivity activity = Device.startGame();
		activity.onBackPressed();
		assertEquals("Exit Game", Device.alertTitle().getText().toString());
		assertEquals("Are you sure you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The negative answer leaves the activity running. Only the positive answer finishes it.
		Device.answerAlert(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		Device.answerAlert(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void keysBeforeTheStoreAnswersShowConnectionIssue() throws Exception {
		// With the store never answering, both key buttons must report a connection issue. The
		// dialog record is reset between them so the second title read belongs to the restore
		// alert.
		MainActivity activity = Device.startGameWithoutStore();
		tap(activity, R.id.goRight);
		tap(activity, R.id.masterKeyButton);
		assertEquals("Connection Issue", Device.alertTitle().getText().toString());
		ShadowAlertDialog.reset();
		tap(activity, R.id.restoreKeyButton);
		assertEquals("Connection Issue", Device.alertTitle().getText().toString());
	}

	@Test
	public void keysAgainstUnpaidStoreUnlockNothing() throws Exception {
		// The master key offer is styled with the gradient background and green text. Going ahead
		// with no account reports the missing account, and restore against an empty store reports
		// the item as not owned.
		MainActivity activity = Device.startGame();
		tap(activity, R.id.goRight);
		tap(activity, R.id.masterKeyButton);
		TextView title = Device.alertTitle();
		assertEquals("Unlock everything, remove ads", title.getText().toString());
		assertEquals(R.drawable.gradient, shadowOf(title.getBackground()).getCreatedFromResId());
		assertEquals(activity.getResources().getColor(R.color.ftcw_green), title.getCurrentTextColor());
		Device.answerAlert(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Google account not found", Device.alertTitle().getText().toString());
		tap(activity, R.id.restoreKeyButton);
		assertEquals("Item Not Owned", Device.alertTitle().getText().toString());

		// With an account present, going ahead returns to the offer and still unlocks nothing.
		// Episode 2 stays locked, the banner screen stays, and the play layout is still hidden
		// when episode 2 is shown again.
		addGoogleAccount();
		tap(activity, R.id.masterKeyButton);
		Device.answerAlert(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Unlock everything, remove ads", Device.alertTitle().getText().toString());
		assertFalse(Device.godController(activity).getLockManager().isEpisodeUnlocked(2));
		assertTrue(Device.screens(activity).contains(ViewControllers.VC_MOPUB));
		tap(activity, R.id.goLeft);
		tap(activity, R.id.goRight);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.playLayout).getVisibility());
	}

	@Test
	public void paidRestoreUnlocksEverythingAndRemovesBanner() throws Exception {
		// The master key purchase is owned before the game starts. With an account, restore
		// reports Restored, unlocks episode 2, removes the banner screen and marks ads as
		// unlocked.
		IabHelper.OWNED.add(new Purchase("com.dordario.flicktenniscollegewars.masterkey", ""));
		addGoogleAccount();
		MainActivity activity = Device.startGame();
		tap(activity, R.id.goRight);
		tap(activity, R.id.restoreKeyButton);
		Device.answerAlert(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Restored", Device.alertTitle().getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.playLayout).getVisibility());
		assertFalse(Device.screens(activity).contains(ViewControllers.VC_MOPUB));
		assertTrue(Device.godController(activity).getLockManager().areAdsUnlocked());
	}
}
