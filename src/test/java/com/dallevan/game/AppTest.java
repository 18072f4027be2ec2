package com.dallevan.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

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
import java.util.function.BooleanSupplier;

/** Starts the app as Android does, from the launch intent of its package, with Robolectric as the host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	ActivityController<MainScreen> main;
	ActivityController<Game> round;

	@Before
	public void host() {
		// Host set-up: the media files play, and background tasks run in step with the main looper.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		if (round != null && round.get().t != null)
			round.get().t.cancel();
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
		to.restart().resume();
		from.stop().destroy();
		idle();
	}

	static void setLanguage(String language) {
		RuntimeEnvironment.getApplication().getSharedPreferences("stats", 0).edit()
				.putString("language", language).commit();
	}

	/** From the menu: Start, the category at position, the instructions' button, then Game. */
	Game play(String language, int position) throws Exception {
		setLanguage(language);
		launch();
		main.get().findViewById(R.id.start).performClick();
		ActivityController<Categories> categories = next(main);
		ListView lv = categories.get().findViewById(R.id.lv);
		lv.performItemClick(null, position, position);
		ActivityController<InstructionsScreen> instructions = next(categories);
		instructions.get().findViewById(R.id.start).performClick();
		round = next(instructions);
		return round.get();
	}

	static Button[] answers(Game game) {
		return new Button[] { game.answer1, game.answer2, game.answer3, game.answer4 };
	}

	/** Picks the right or a wrong answer and lets the flashes run out. */
	static void answer(Game game, boolean right) {
		int correct = game.myDbHelper.Correct;
		answers(game)[right ? correct : (correct + 1) % 4].performClick();
		idle();
		idle();
	}

	static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Runs the main looper's tasks one by one until the condition holds. */
	static boolean stepUntil(BooleanSupplier condition) {
		for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		return condition.getAsBoolean();
	}

	/** Lets the clock's real-time ticks reach the main looper until the condition holds. */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		return condition.getAsBoolean();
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
