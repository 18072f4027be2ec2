/*
 * Covers Settings and the other menu screens: sound, music and language choices kept in "stats",
 * the language carousel, the menu click, the single track shared through MainScreen.music, More
 * games and About. openSettings reaches Settings from the menu; flag reads the shown flag's
 * description and drawable id; player reads the music object's MediaPlayer field.
 */
package com.dallevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.HashSet;

public class SettingsTest extends AppTest {

	ActivityController<Settings> openSettings() throws Exception {
		launch();
		main.get().findViewById(R.id.ma_settings_button).performClick();
		return next(main);
	}

	static String flag(Settings settings) {
		ImageView flag = settings.findViewById(R.id.languageIV);
		// Joining description and resource id, as in "Greek:" plus R.drawable.greek, lets one
		// string check both.
		return flag.getContentDescription() + ":" + shadowOf(flag.getDrawable()).getCreatedFromResId();
	}

	static MediaPlayer player() throws Exception {
		return field(MainScreen.music, "player");
	}

	@Test
	public void settingsKeepSoundMusicAndLanguageInStats() throws Exception {
		Settings settings = openSettings().get();
		ToggleButton sound = settings.findViewById(R.id.toggleSound);
		ToggleButton music = settings.findViewById(R.id.toggleMusic);
		// With fresh preferences, sound and music start on.
		assertTrue(sound.isChecked() && music.isChecked());

		sound.performClick();
		music.performClick();
		// One tap on the flag moves the language from English to Greek, as the stored "el" shows.
		settings.findViewById(R.id.languageIV).performClick();

		SharedPreferences stats = settings.getSharedPreferences("stats", 0);
		assertFalse(stats.getBoolean("sound", true));
		assertFalse(stats.getBoolean("music", true));
		assertEquals("el", stats.getString("language", ""));
		// A new Settings instance must rebuild its toggles and flag from "stats".
		Settings reopened = Robolectric.buildActivity(Settings.class).setup().get();
		assertFalse(((ToggleButton) reopened.findViewById(R.id.toggleSound)).isChecked());
		assertFalse(((ToggleButton) reopened.findViewById(R.id.toggleMusic)).isChecked());
		assertEquals("Greek:" + R.drawable.greek, flag(reopened));
	}

	@Test
	public void languageArrowsCycleBothWaysAndWrapAround() throws Exception {
		Settings settings = openSettings().get();
		SharedPreferences stats = settings.getSharedPreferences("stats", 0);
		// Order reached by pressing next from English; the sixth press wraps back to en.
		String[] codes = { "el", "es", "de", "in", "fr", "en" };
		int[] flags = { R.drawable.greek, R.drawable.spanish, R.drawable.german, R.drawable.indonesia,
				R.drawable.french, R.drawable.english };
		HashSet<String> shown = new HashSet<String>();
		for (int i = 0; i < codes.length; i++) {
			settings.findViewById(R.id.buttonNextLanguage).performClick();
			assertEquals(codes[i], stats.getString("language", ""));
			assertTrue(flag(settings).endsWith(":" + flags[i]));
			shown.add(flag(settings));
		}
		// Six distinct strings mean each language shows its own flag.
		assertEquals(6, shown.size());
		// Back presses from en walk i from 4 down to -1: codes[4] is fr, and so on down to
		// codes[0] el, then (-1 + 6) % 6 = 5 gives en, so back from Greek wraps to English.
		for (int i = codes.length - 2; i >= -1; i--) {
			settings.findViewById(R.id.buttonBackLanguage).performClick();
			assertEquals(codes[(i + codes.length) % codes.length], stats.getString("language", ""));
		}
	}

	@Test
	public void soundOffSilencesTheMenuClick() throws Exception {
		ActivityController<Settings> settings = openSettings();
		// Opening Settings from the menu has already played the click.
		assertTrue(shadowOf(MainScreen.sp).wasResourcePlayed(R.raw.click));
		settings.get().findViewById(R.id.toggleSound).performClick();
		back(settings, main);
		// Cleared after returning, so that only the Start tap is checked.
		shadowOf(MainScreen.sp).clearPlayed();

		main.get().findViewById(R.id.start).performClick();
		assertFalse(shadowOf(MainScreen.sp).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void musicOffStopsTheTrackAndOnStartsItAgain() throws Exception {
		Settings settings = openSettings().get();
		MediaPlayer playing = player();
		settings.findViewById(R.id.toggleMusic).performClick();
		// Music off releases the player, which the shadow reports as END; music on gives a playing
		// player, so it is read again.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

		settings.findViewById(R.id.toggleMusic).performClick();
		assertTrue(player().isPlaying());
	}

	@Test
	public void mainMenuAndCategoriesComeBackInTheChosenLanguage() throws Exception {
		ActivityController<Settings> settings = openSettings();
		// One next press picks Greek. Going back must rebuild the menu labels and the category
		// list in Greek, where the list has no Food entry.
		settings.get().findViewById(R.id.buttonNextLanguage).performClick();
		back(settings, main);

		assertEquals("Παίξε", ((Button) main.get().findViewById(R.id.start)).getText().toString());
		assertEquals("Ρυθμίσεις", ((Button) main.get().findViewById(R.id.ma_settings_button)).getText().toString());
		main.get().findViewById(R.id.start).performClick();
		assertEquals(Arrays.asList("Τυχαίες κατηγορίες", "Επιστήμη", "Τεχνολογία"),
				this.<Categories>next(main).get().names);
	}

	@Test
	public void moreGamesListsTheGamesNotInstalledAndOpensTheirStorePage() throws Exception {
		launch();
		main.get().findViewById(R.id.ma_moregames_button).performClick();
		MoreGames more = this.<MoreGames>next(main).get();
		ListView lv = more.findViewById(R.id.lv);
		// Only one game is expected in the list.
		assertEquals(1, lv.getAdapter().getCount());
		TextView title = lv.getAdapter().getView(0, null, lv).findViewById(R.id.title);
		assertEquals("Fidget Spinner", title.getText().toString());

		lv.performItemClick(null, 0, 0);
		Intent store = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link is built from the listed game's package name.
		assertEquals("market://details?id=com.developer.fidgetspinner", store.getDataString());

		// With no store app to take the link, the tap leaves the list on screen.
		shadowOf(more.getApplication()).checkActivities(true);
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity resolves, so this tap checks that MoreGames handles it.
		lv.performItemClick(null, 0, 0);
		assertFalse(more.isFinishing());
	}

	@Test
	public void aboutShowsTheAboutText() throws Exception {
		launch();
		main.get().findViewById(R.id.ma_about_button).performClick();
		About about = this.<About>next(main).get();
		ViewGroup content = about.findViewById(android.R.id.content);
		// The first child of the content view is expected to hold the about string.
		assertEquals(about.getString(R.string.about_text), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void oneTrackPlaysOnAcrossEveryScreenAndBack() throws Exception {
		launch();
		MediaPlayer track = player();
		// Each menu button opens a screen and back returns to the menu; the same MediaPlayer must
		// keep playing through every round trip.
		for (int button : new int[] { R.id.start, R.id.ma_score_button, R.id.ma_settings_button,
				R.id.ma_moregames_button, R.id.ma_about_button }) {
			main.get().findViewById(button).performClick();
			ActivityController<Activity> screen = next(main);
			assertSame(track, player());
			assertTrue(track.isPlaying());
			back(screen, main);
			assertSame(track, player());
			assertTrue(track.isPlaying());
		}
		// After all round trips, with only the menu showing, startCounter is expected to be 1.
		assertEquals(1, (int) field(MainScreen.music, "startCounter"));
	}
}
