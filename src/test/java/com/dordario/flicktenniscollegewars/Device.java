package com.dordario.flicktenniscollegewars;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the device under Robolectric: it decodes every medium, ends the logo video,
 * delivers the expansion file as the store would and readies the GL surface of a match. Also reads
 * which screens the game shows, and touches and waits as a player would.
 */
public class Device {

	public static void decodeAllMedia() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Writes main.1.<package>.obb: a zip of the expansion content (the placeholder pages under
	 * src/main/expansion/episode_pages as episode_pages/<name>), padded in front to the checked size.
	 */
	public static void deliverExpansionFile(Context context, long size) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream entries = new ZipOutputStream(zip)) {
			for (File page : new File("src/main/expansion/episode_pages").listFiles()) {
				entries.putNextEntry(new ZipEntry("episode_pages/" + page.getName()));
				entries.write(Files.readAllBytes(page.toPath()));
			}
		}
		File file = new File(Helpers.generateSaveFileName(context, Helpers.getExpansionAPKFileName(context, true, 1)));
		file.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(size);
			out.seek(size - zip.size());
			out.write(zip.toByteArray());
		}
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Launches the game: the logo shows and its video starts. */
	public static ActivityController<MainActivity> launch() {
		decodeAllMedia();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle(600);
		return controller;
	}

	/** The logo video ends; the touch-to-continue screen sets itself up. */
	public static void endLogoVideo(MainActivity activity) {
		VideoView video = (VideoView) activity.findViewById(R.id.videoView);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		idle(1500);
	}

	/** From a launch with the expansion file delivered, to the start screen. */
	public static MainActivity startGame() throws Exception {
		deliverExpansionFile(org.robolectric.RuntimeEnvironment.getApplication(), EXPANSION_SIZE);
		return continueToStartScreen(launch().get());
	}

	/** The logo video ends and the player continues from touch to continue. */
	private static MainActivity continueToStartScreen(MainActivity activity) {
		endLogoVideo(activity);
		activity.findViewById(R.id.imageButton1).performClick();
		idle(100);
		return activity;
	}

	public static final long EXPANSION_SIZE = 88180177L;

	public static GodController godController(MainActivity activity) throws Exception {
		Field field = MainActivity.class.getDeclaredField("godController");
		field.setAccessible(true);
		return (GodController) field.get(activity);
	}

	@SuppressWarnings("unchecked")
	public static List<ViewControllers> screens(MainActivity activity) throws Exception {
		Field field = GodController.class.getDeclaredField("ftcwStack");
		field.setAccessible(true);
		return (List<ViewControllers>) field.get(godController(activity));
	}

	public static ViewControllers topScreen(MainActivity activity) throws Exception {
		List<ViewControllers> stack = screens(activity);
		return stack.get(stack.size() - 1);
	}

	/** Like startGame, but Google Play is out of reach: the store never answers the launch's queries. */
	public static MainActivity startGameWithoutStore() throws Exception {
		deliverExpansionFile(org.robolectric.RuntimeEnvironment.getApplication(), EXPANSION_SIZE);
		decodeAllMedia();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		godController(controller.get()).getInAppBilling().mHelper.dispose();
		MainActivity activity = controller.start().postCreate(null).resume().visible().get();
		idle(600);
		return continueToStartScreen(activity);
	}

	/** A quick horizontal swipe across the view, from fromX to toX. */
	public static void fling(View view, float fromX, float toX) {
		fling(view, fromX, 100, toX, 100);
	}

	/** The volume the menu plays the given sound or music at (0 when muted). */
	public static float menuVolume(MainActivity activity, GameAudios audio) throws Exception {
		return shadowOf(menuPlayer(activity, audio)).getLeftVolume();
	}

	/** The menu's own player of one sound or music (what the player would hear). */
	@SuppressWarnings("unchecked")
	public static android.media.MediaPlayer menuPlayer(MainActivity activity, GameAudios audio) throws Exception {
		Field field = GameMenuAudio.class.getDeclaredField("soundMap");
		field.setAccessible(true);
		return ((java.util.Map<GameAudios, android.media.MediaPlayer>) field.get(godController(activity).getGameMenuAudio())).get(audio);
	}

	/** The latest alert's custom title (the game's alerts all set one). */
	public static android.widget.TextView alertTitle() {
		return (android.widget.TextView) shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView();
	}

	/** Taps a button (AlertDialog.BUTTON_POSITIVE or _NEGATIVE) of the latest alert. */
	public static void answerAlert(int which) {
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle(100);
	}

	/** The view with this id on the screen on top (screens under it may hold the same ids). */
	public static View onTop(MainActivity activity, int id) throws Exception {
		return godController(activity).getLayout(topScreen(activity)).getView().findViewById(id);
	}

	public static boolean isPlaying(MainActivity activity, GameAudios audio) throws Exception {
		return menuPlayer(activity, audio).isPlaying();
	}

	/** A placeholder page as the expansion file holds it. */
	public static android.graphics.Bitmap page(String name) {
		return android.graphics.BitmapFactory.decodeFile("src/main/expansion/episode_pages/" + name);
	}

	private static void touch(View view, long downTime, long time, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + time, action, x, y, 0));
	}

	/** A quick swipe from (x1, y1) to (x2, y2). */
	public static void fling(View view, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		touch(view, t, 0, MotionEvent.ACTION_DOWN, x1, y1);
		touch(view, t, 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(view, t, 20, MotionEvent.ACTION_UP, x2, y2);
		idle(500);
	}

	public static void doubleTap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(view, t, 0, MotionEvent.ACTION_DOWN, x, y);
		touch(view, t, 50, MotionEvent.ACTION_UP, x, y);
		touch(view, t + 150, 0, MotionEvent.ACTION_DOWN, x, y);
		touch(view, t + 150, 50, MotionEvent.ACTION_UP, x, y);
		idle(500);
	}

	private static MotionEvent twoFingers(long downTime, long time, int action, float x, float y, float apart) {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			at[i].x = x + (i == 0 ? -apart : apart) / 2;
			at[i].y = y;
		}
		return MotionEvent.obtain(downTime, downTime + time, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two fingers about (x, y) moving from apart1 to apart2 pixels apart. */
	public static void pinch(View view, float x, float y, float apart1, float apart2) {
		long t = SystemClock.uptimeMillis();
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(view, t, 0, MotionEvent.ACTION_DOWN, x - apart1 / 2, y);
		view.dispatchTouchEvent(twoFingers(t, 10, MotionEvent.ACTION_POINTER_DOWN | second, x, y, apart1));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(twoFingers(t, 10 + i * 20, MotionEvent.ACTION_MOVE, x, y, apart1 + (apart2 - apart1) * i / 5));
		view.dispatchTouchEvent(twoFingers(t, 130, MotionEvent.ACTION_POINTER_UP | second, x, y, apart2));
		touch(view, t, 140, MotionEvent.ACTION_UP, x - apart2 / 2, y);
		idle(500);
	}

	/** Taps a view of the top screen as a finger would (a disabled view takes no tap), then lets the screen react. */
	public static void tap(MainActivity activity, int id) throws Exception {
		View view = onTop(activity, id);
		if (view.isEnabled())
			view.performClick();
		idle(100);
	}

	/** A quick horizontal swipe over a view of the top screen, through its touch listener. */
	public static void fling(MainActivity activity, int id, float fromX, float toX) throws Exception {
		View view = onTop(activity, id);
		fling(view, fromX, view.getHeight() / 2f, toX, view.getHeight() / 2f);
	}

	/** Lets time pass as on a running device: the game's Timer threads run, and the window is drawn
	 *  every 100 ms (smooth scrolls move only when drawn). */
	public static void run(MainActivity activity, long millis) throws Exception {
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		for (long t = 10; t <= millis; t += 10) {
			Thread.sleep(10);
			idle(10);
			if (t % 100 == 0)
				window.draw(canvas);
		}
	}

	/**
	 * The device's GL surface for the game view is ready: the renderer is told so on the GL thread
	 * (onSurfaceCreated, then onSurfaceChanged with the view's size), as the GPU driver would.
	 */
	public static void readyGLSurface(MainActivity activity) throws Exception {
		final GLSurfaceView view = (GLSurfaceView) activity.findViewById(R.id.gameViewq);
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		final GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(view);
		view.queueEvent(() -> {
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		});
	}

	/** Waits until the GL thread (while a match is on) has run what was queued on it, then idles. */
	public static void syncGL(MainActivity activity) throws Exception {
		GLSurfaceView view = (GLSurfaceView) activity.findViewById(R.id.gameViewq);
		CountDownLatch done = new CountDownLatch(1);
		if (view != null) {
			view.queueEvent(done::countDown);
			done.await(5, TimeUnit.SECONDS);
		}
		idle(100);
	}

	/**
	 * Lets time pass until done holds: real time for the game's timers and GL thread (at most 5 s),
	 * and ten times as much on the main looper's clock.
	 */
	public static void await(MainActivity activity, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			idle(100);
		}
		syncGL(activity);
	}

	public static void awaitScreen(MainActivity activity, ViewControllers screen) throws Exception {
		await(activity, () -> topScreen(activity) == screen);
	}

	/** A finger on the view from (x0, y) to (x1, y): a tap where they are equal, else a swipe. */
	public static void touch(MainActivity activity, View view, float x0, float x1, float y) throws Exception {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		if (x0 != x1)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
		syncGL(activity);
	}

	/** From the start screen: Play on the episode shown, then a fling past each story page to the versus screen. */
	public static void toEpisodeVersus(MainActivity activity) throws Exception {
		activity.findViewById(R.id.play).performClick();
		idle(100);
		for (int i = 0; i < 20 && activity.findViewById(R.id.versusScreen).getVisibility() != View.VISIBLE; i++)
			touch(activity, activity.findViewById(R.id.imageView1), 600, 100, 240);
	}

	/** OK on each exhibition or head to head screen (preferences, court, players) up to the versus screen. */
	public static void okToVersus(MainActivity activity) throws Exception {
		for (int i = 0; i < 10 && topScreen(activity) != ViewControllers.VC_VERSUS; i++) {
			onTop(activity, R.id.okButton).performClick();
			idle(1500);
		}
	}

	/** Play on the versus screen: the match loads on a ready GL surface. */
	public static void playMatch(MainActivity activity) throws Exception {
		activity.findViewById(R.id.playButton).performClick();
		idle(100);
		readyGLSurface(activity);
		await(activity, () -> !screens(activity).contains(ViewControllers.VC_OPEN_GL));
	}

	/** A finger on the HUD from x0 to x1 across the court (800 wide): a tap where they are equal. */
	public static void hud(MainActivity activity, float x0, float x1) throws Exception {
		touch(activity, godController(activity).getLayout(ViewControllers.VC_HUD).getView(), x0, x1, 240);
	}

	/**
	 * The first match only: closes the first-time screen and plays the basic tutorial through (two
	 * swipes, then a tap on its completion), leaving the match to play from 0-0.
	 */
	public static void finishFirstMatchTutorial(MainActivity activity) throws Exception {
		activity.findViewById(R.id.firstTimeBackGroundImage).performClick();
		idle(100);
		hud(activity, 300, 200);
		hud(activity, 300, 200);
		hud(activity, 400, 400);
	}

	/**
	 * Swipes ending at x until the match is over, then lets real time pass until the game over
	 * screen has settled: its buttons enabled, or an unlock screen over it (at most 5 s).
	 */
	public static void playOut(MainActivity activity, float x) throws Exception {
		for (int i = 0; i < 250 && !screens(activity).contains(ViewControllers.VC_GAME_OVER); i++)
			hud(activity, x + 50, x);
		await(activity, () -> topScreen(activity) != ViewControllers.VC_GAME_OVER
				|| activity.findViewById(R.id.returnToMainButton).isEnabled());
	}

	/** Yes on the exit screen: its loading screen, then the start screen and (0.5 s later) the menu music. */
	public static void exitToStartScreen(MainActivity activity) throws Exception {
		onTop(activity, R.id.yesReturnToMainButton).performClick();
		await(activity, () -> topScreen(activity) == ViewControllers.VC_START_SCREEN
				&& isPlaying(activity, GameAudios.MUSIC_MAIN_MENU));
	}

	/** From the start screen: Tutorial, then a level button; the tutorial match loads on a ready GL surface. */
	public static void playTutorial(MainActivity activity, int level) throws Exception {
		tap(activity, R.id.tutorial);
		tap(activity, level);
		readyGLSurface(activity);
		await(activity, () -> !screens(activity).contains(ViewControllers.VC_OPEN_GL));
	}
}
