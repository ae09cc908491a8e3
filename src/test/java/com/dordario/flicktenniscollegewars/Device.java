package com.dordario.flicktenniscollegewars;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the device under Robolectric: it decodes every medium, ends the logo video and
 * delivers the expansion file as the store would. Also reads which screens the game shows.
 */
public class Device {

	public static void decodeAllMedia() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Writes main.1.<package>.obb: a zip of the expansion content, padded to the checked size. */
	public static void deliverExpansionFile(Context context, long size) throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		new ZipOutputStream(zip).close();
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
		MainActivity activity = launch().get();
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

	/** The view with this id on the top screen (screens below may hold views with the same id). */
	public static View onTop(MainActivity activity, int id) throws Exception {
		return godController(activity).getLayout(topScreen(activity)).getView().findViewById(id);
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
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
		idle(100);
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
}
