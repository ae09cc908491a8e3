package com.dordario.flicktenniscollegewars;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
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

	/** The menu's own player of one sound or music (what the player would hear). */
	@SuppressWarnings("unchecked")
	public static android.media.MediaPlayer menuPlayer(MainActivity activity, GameAudios audio) throws Exception {
		Field field = GameMenuAudio.class.getDeclaredField("soundMap");
		field.setAccessible(true);
		return ((java.util.Map<GameAudios, android.media.MediaPlayer>) field.get(godController(activity).getGameMenuAudio())).get(audio);
	}
}
