/*
 * Drives the story episode flow under Robolectric: each test starts the game, unlocks and scrolls
 * to an episode through playEpisode, then turns story pages with leftward flings in toVersus until
 * the versus screen appears. The text and shownResource helpers read back what a screen shows,
 * either a label or the drawable resource a bitmap came from, so assertions compare against layout
 * ids and R.drawable values. The tests check which music plays, zoom and pan on the story page,
 * the singles and doubles versus data, and the help screens reached from versus.
 */
package com.dordario.flicktenniscollegewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpisodeTest {

	/** Play on the start screen's episode (one right arrow per episode after the first). */
	private static MainActivity playEpisode(int episode) throws Exception {
		MainActivity activity = Device.startGame();
		if (episode > 1) // the episode before won earlier
			Device.godController(activity).getLockManager().unlockForEpisode(episode - 1);
		// For episode 5 this clicks goRight four times, each followed by a 1000 ms idle so the
		// scroll settles before the next click or the play tap.
		for (int i = 1; i < episode; i++) {
			activity.findViewById(R.id.goRight).performClick();
			Device.idle(1000);
		}
		// Play acts on whichever episode the scroll ended on, and the 500 ms idle runs before the
		// caller asserts on the episode screen.
		activity.findViewById(R.id.play).performClick();
		Device.idle(500);
		return activity;
	}

	/**
	 * Each pass is one right-to-left fling on the touch overlay, the gesture that shows the next
	 * story page; the count must reach past the last page, which is 4 from page 1 of episode 1 and
	 * 5 for episode 5 in these tests.
	 */
	private static void toVersus(MainActivity activity, int pages) {
		for (int i = 0; i < pages; i++)
			Device.fling(activity.findViewById(R.id.imageView1), 600, 200, 100, 200);
	}

	/**
	 * Returns the TextView's current text; a view of another class makes the cast throw
	 * ClassCastException.
	 */
	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Casts the ImageView's drawable to BitmapDrawable and asks Robolectric's shadow bitmap which
	 * resource id it was created from; any other drawable class makes the cast throw.
	 */
	private static int shownResource(MainActivity activity, int id) {
		return shadowOf(((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void storyPagesTurnZoomAndPanThenVersusShows() throws Exception {
		MainActivity activity = playEpisode(1);
		// Entering an episode switches from the main-menu track to the story track.
		assertEquals(ViewControllers.VC_EPISODE, Device.topScreen(activity));
		assertTrue(Device.isPlaying(activity, GameAudios.MUSIC_STORY));
		assertFalse(Device.isPlaying(activity, GameAudios.MUSIC_MAIN_MENU));
		View touch = activity.findViewById(R.id.imageView1);
		ImageViewTouch page = (ImageViewTouch) activity.findViewById(R.id.episodeImage);
		// Gestures go to the imageView1 overlay while the page is read from episodeImage; a fling
		// from x 600 to x 100 shows the next page and the reverse fling returns to the first.
		Device.fling(touch, 600, 200, 100, 200);
		assertTrue(Device.page("img_episode_1_page_2.png").sameAs(((FastBitmapDrawable) page.getDrawable()).getBitmap()));
		Device.fling(touch, 100, 200, 600, 200);
		// Kept to show that the pan below moves the page without turning to another bitmap.
		Bitmap first = ((FastBitmapDrawable) page.getDrawable()).getBitmap();
		assertTrue(Device.page("img_episode_1_page_1.png").sameAs(first));

		// A double tap at the centre zooms to scale 2, and a second double tap returns it to 1.
		Device.doubleTap(touch, 400, 240);
		assertEquals(2f, page.getScale(), 0.01f);
		// Copied, so the check after the pan compares against the values from before it rather
		// than the view's current matrix.
		Matrix zoomed = new Matrix(page.getImageMatrix());
		// While zoomed, the diagonal fling pans: the matrix changes but the bitmap stays the same
		// object.
		Device.fling(touch, 600, 100, 100, 400);
		assertNotEquals(zoomed, page.getImageMatrix());
		assertEquals(first, ((FastBitmapDrawable) page.getDrawable()).getBitmap());
		Device.doubleTap(touch, 400, 240);
		assertEquals(1f, page.getScale(), 0.01f);
		// With its last two values rising from 200 to 600 the pinch zooms past 1.5; swapping them
		// brings the scale back to 1.
		Device.pinch(touch, 400, 240, 200, 600);
		assertTrue(page.getScale() > 1.5f);
		Device.pinch(touch, 400, 240, 600, 200);
		assertEquals(1f, page.getScale(), 0.01f);

		// Four flings from page 1 run past the story's last page, which hides the page view and
		// shows the versus screen.
		toVersus(activity, 4);
		assertEquals(View.GONE, page.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.versusScreen).getVisibility());
	}

	@Test
	public void versusShowsSinglesAndMainMenuReturnsToStartWithMenuMusic() throws Exception {
		MainActivity activity = playEpisode(1);
		toVersus(activity, 4);
		assertEquals("ANKLERIDGE TENNIS ACADEMY", text(activity, R.id.stadiumNameTextView));
		// Names and player types are split over two TextViews, so the two halves are joined with a
		// space before comparing.
		assertEquals("KEVIN ADAMS", text(activity, R.id.playerNameLeft1_1) + " " + text(activity, R.id.playerNameLeft1_2));
		assertEquals("ERIC SMITH", text(activity, R.id.playerNameRight1_1) + " " + text(activity, R.id.playerNameRight1_2));
		assertEquals("DEFENSIVE BASELINER", text(activity, R.id.playerTypeRight1_1) + " " + text(activity, R.id.playerTypeRight1_2));
		assertEquals("ALL-COURT PLAYER", text(activity, R.id.playerTypeLeft1_1) + " " + text(activity, R.id.playerTypeLeft1_2));
		// Level, games and sets for episode 1 joined into one string: beginner, 3 games, 1 set.
		assertEquals("BEGINNER 3 1", text(activity, R.id.levelType) + " " + text(activity, R.id.noOfGamesTextView) + " " + text(activity, R.id.noOfSetsTextView));
		assertEquals(R.drawable.img_exhibition_player_pose_1_kevin, shownResource(activity, R.id.playerLeft1));
		assertEquals(R.drawable.img_exhibition_player_pose_eric, shownResource(activity, R.id.playerRight1));
		// The star's resource id comes from the drawable's own shadow, not through a bitmap as in
		// shownResource.
		assertEquals(R.drawable.img_versus_rating_star_1, shadowOf(((ImageView) activity.findViewById(R.id.difficultyStar)).getDrawable()).getCreatedFromResId());
		// In this singles match the left player layout is expected to be GONE.
		assertEquals(View.GONE, activity.findViewById(R.id.playerLeftRelativeLayout).getVisibility());

		activity.findViewById(R.id.mainMenuButton).performClick();
		Device.idle(500);
		assertEquals(ViewControllers.VC_START_SCREEN, Device.topScreen(activity));
		assertTrue(Device.isPlaying(activity, GameAudios.MUSIC_MAIN_MENU));
		assertFalse(Device.isPlaying(activity, GameAudios.MUSIC_STORY));
	}

	@Test
	public void versusShowsDoublesOfEpisode5AndPlayShowsLoading() throws Exception {
		// Episode 5 takes four right steps to select and five flings to reach its versus screen,
		// which shows a doubles match.
		MainActivity activity = playEpisode(5);
		toVersus(activity, 5);
		assertEquals("FRESHMAN COURT", text(activity, R.id.stadiumNameTextView));
		assertEquals("KEVIN PAUL LEE DENZEL", text(activity, R.id.playerNameLeft1_1) + " " + text(activity, R.id.playerNameRight1_1)
				+ " " + text(activity, R.id.playerNameLeft2_1) + " " + text(activity, R.id.playerNameRight2_1));
		assertEquals("VOLLEYER ALL-COURT DEFENSIVE", text(activity, R.id.playerTypeRight1_1) + " " + text(activity, R.id.playerTypeLeft2_1)
				+ " " + text(activity, R.id.playerTypeRight2_1));
		assertEquals("BEGINNER 6 1", text(activity, R.id.levelType) + " " + text(activity, R.id.noOfGamesTextView) + " " + text(activity, R.id.noOfSetsTextView));
		assertEquals(R.drawable.img_exhibition_player_pose_party_kevin, shownResource(activity, R.id.playerLeft1));
		assertEquals(R.drawable.img_exhibition_player_pose_party_denzel, shownResource(activity, R.id.playerRight2));
		assertEquals(R.drawable.img_versus_rating_star_2, shadowOf(((ImageView) activity.findViewById(R.id.difficultyStar)).getDrawable()).getCreatedFromResId());
		// The second left player is shown in doubles.
		assertTrue(activity.findViewById(R.id.playerLeft2).isShown());

		// The waiting overlay and its loading text are checked straight after the tap, with no
		// idle.
		activity.findViewById(R.id.playButton).performClick();
		assertTrue(activity.findViewById(R.id.waitRelativeLayout).isShown());
		assertEquals("LOADING...", text(activity, R.id.loadingText));
	}

	@Test
	public void versusHelpOpensChartThenPlayerTypesAndBackEachTimeRearms() throws Exception {
		MainActivity activity = playEpisode(1);
		toVersus(activity, 4);
		// The outer loop runs twice to show help opens again after returning to the episode; the
		// inner loop runs twice to show the player-type button works again after backing out of
		// player help.
		for (int round = 0; round < 2; round++) {
			Device.onTop(activity, R.id.helpButton).performClick();
			Device.idle(100);
			assertEquals(ViewControllers.VC_CHART_SCREEN, Device.topScreen(activity));
			assertEquals(View.VISIBLE, Device.onTop(activity, R.id.playerTypeButton).getVisibility());
			for (int help = 0; help < 2; help++) {
				Device.onTop(activity, R.id.playerTypeButton).performClick();
				Device.idle(100);
				assertEquals(ViewControllers.VC_PLAYER_HELP_SCREEN, Device.topScreen(activity));
				assertEquals(View.GONE, Device.onTop(activity, R.id.chartButton).getVisibility());
				Device.onTop(activity, R.id.backButton).performClick();
				Device.idle(100);
				assertEquals(ViewControllers.VC_CHART_SCREEN, Device.topScreen(activity));
			}
			// The system back press closes the chart and returns to the episode screen.
			activity.onBackPressed();
			Device.idle(100);
			assertEquals(ViewControllers.VC_EPISODE, Device.topScreen(activity));
		}
	}
}
