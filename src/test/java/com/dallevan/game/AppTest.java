package com.dallevan.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Locale;

/** Starts the app as Android does, from the launch intent of its package, with Robolectric as the host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	ActivityController<MainScreen> main;

	@Before
	public void host() {
		// Host set-up: the media files play, and background tasks run in step with the main looper.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void resetLocale() {
		Locale.setDefault(Locale.ENGLISH);
	}

	@SuppressWarnings("unchecked")
	MainScreen launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dallevan.game");
		Class<MainScreen> launcher = (Class<MainScreen>) Class.forName(launch.getComponent().getClassName());
		main = Robolectric.buildActivity(launcher, launch).setup();
		return main.get();
	}

	/** Opens the screen that from started last, as Android would, and stops from. */
	@SuppressWarnings("unchecked")
	<T extends Activity> ActivityController<T> next(ActivityController<? extends Activity> from) throws Exception {
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> to = Robolectric.buildActivity(screen, intent).setup();
		from.pause().stop();
		idle();
		return to;
	}

	/** Goes back from a screen to the one under it. */
	void back(ActivityController<? extends Activity> from, ActivityController<? extends Activity> to) {
		from.pause();
		to.restart().start().resume();
		from.stop().destroy();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(target);
	}

	static void setField(Object target, String name, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}
}
