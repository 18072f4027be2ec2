/*
 * Robolectric tests that start the main screen through AppTest's launch() and check what each
 * start leaves behind. They cover the visible menu buttons, the copied questions database, music
 * playing, the launch counter in the "stats" preferences, the ad and achievement objects, and the
 * rating and new-app dialogs. The helpers below read preference files, repeat launches and fetch
 * the newest dialog. Tests that seed preferences commit before launching, so the app reads the
 * seeded values.
 */
package com.dallevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

	static SharedPreferences prefs(String file) {
		// Mode 0 is Context.MODE_PRIVATE, the same store the app itself reads and writes.
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0);
	}

	/** Launches the app n times and returns the dialog shown last, if any. */
	AlertDialog launches(int n) throws Exception {
		for (int i = 0; i < n; i++)
			launch();
		// Gives the newest dialog created by any launch so far, or null if there was none, so
		// assertSame against an older dialog proves no new one appeared.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(AlertDialog dialog) {
		// AlertDialog has no public title getter, so the title is read from its shadow.
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void launchIntentOpensMainScreenAndRunsItsStartWhole() throws Exception {
		MainScreen screen = launch();

		for (int id : new int[] { R.id.start, R.id.ma_score_button, R.id.ma_settings_button,
				R.id.ma_moregames_button, R.id.ma_about_button })
			assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
		assertTrue(screen.getDatabasePath("questions.db").exists());
		// Reads the private "player" of MainScreen.music through AppTest's field helper.
		MediaPlayer player = field(MainScreen.music, "player");
		assertTrue(player.isPlaying());
		assertEquals(1, prefs("stats").getInt("launch", 0));
		assertNotNull(MainScreen.adManager);
		assertFalse(MainScreen.adManager.isInterstitialLoaded());
		assertNotNull(MainScreen.achievements);
	}

	@Test
	public void eachMenuButtonOpensItsScreen() throws Exception {
		MainScreen screen = launch();
		Object[][] buttons = { { R.id.start, Categories.class }, { R.id.ma_score_button, Score.class },
				{ R.id.ma_settings_button, Settings.class }, { R.id.ma_moregames_button, MoreGames.class },
				{ R.id.ma_about_button, About.class } };
		for (Object[] button : buttons) {
			screen.findViewById((Integer) button[0]).performClick();
			// getNextStartedActivity takes the queued intent off the queue, so each click is
			// checked against only its own intent.
			assertEquals(((Class<?>) button[1]).getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void enoughLaunchesAskForARatingAndRateOpensTheStoreOnce() throws Exception {
		// A first-launch time of 1 lies long in the past, so only the launch count gates the
		// prompt: six launches show nothing and the seventh shows it.
		prefs(AppRater.FILE).edit().putLong("date_firstlaunch", 1).commit();
		assertNull(launches(6));
		AlertDialog rate = launches(1);
		assertTrue(rate.isShowing());
		assertEquals("Rate the game", title(rate));

		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dallevan.game", store.getDataString());
		// After rating, three more launches create no new dialog.
		assertSame(rate, launches(3));
	}

	@Test
	public void laterAsksAgainAndNoThanksNeverDoes() throws Exception {
		prefs(AppRater.FILE).edit().putLong("date_firstlaunch", 1).commit();
		AlertDialog first = launches(7);
		// The neutral button ("later") must lead to a fresh dialog on the very next launch.
		first.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		AlertDialog second = launches(1);
		assertNotSame(first, second);
		assertTrue(second.isShowing());

		second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// "No thanks" opens nothing, and later launches never ask again.
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		assertSame(second, launches(3));
	}

	@Test
	public void ratingWaitsForItsDaysAsWellAsItsLaunches() throws Exception {
		// With no seeded first-launch time, nine launches still bring no prompt.
		assertNull(launches(9));
	}

	@Test
	public void launchCountWrapsPastTenThousand() throws Exception {
		// From 10000 the counter goes to 10001, then the next launch sets it back to 1.
		prefs("stats").edit().putInt("launch", 10000).commit();
		launch();
		assertEquals(10001, prefs("stats").getInt("launch", 0));
		launch();
		assertEquals(1, prefs("stats").getInt("launch", 0));
	}

	@Test
	public void newAppDialogComesEveryFourthLaunchWhenOnlineAndNotInstalled() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Seeded at 3, the two launches take the counter to 4 and then 5.
		prefs("stats").edit().putInt("launch", 3).commit();
		MainScreen third = launch();
		MainScreen fourth = launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The promoted apps' package ids are this app's own: the offer shows only where it is not installed.
		shadowOf(app.getPackageManager()).removePackage("com.dallevan.game");
		third.showNewAppDialog();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		fourth.showNewAppDialog();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new puzzle game", title(offer));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.dallevan.game", shadowOf(fourth).getNextStartedActivity().getDataString());

		// With no active network Utilities.isOnline is false, so no new offer is made.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fourth.showNewAppDialog();
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
	}
}
