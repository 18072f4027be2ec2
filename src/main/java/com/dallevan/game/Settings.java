/*
 * Lets the player choose one of six interface languages and turn sound effects and music on or
 * off. Each choice is written to the "stats" preferences, which MusicManager also reads for
 * "music". onCreate reads the stored values, loads the click and slide sounds into a static
 * SoundPool, sets both toggles, applies the stored language as the locale and shows its flag.
 * position numbers the languages 1 to 6 in the order en, el, es, de, in, fr. nextPressed and
 * backPressed step through that cycle with wraparound, updating the image and saving the code
 * without changing the current locale.
 */
package com.dallevan.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.Locale;

public class Settings extends Activity {

	/**
	 * Cached "music" preference, kept in step with the music toggle and MusicManager.
	 */
	private boolean music = true;
	/**
	 * Static so the static play methods can check it. It is only read from preferences in
	 * onCreate, so it stays true until a Settings screen is created.
	 */
	private static boolean sound = true;
	private ToggleButton toggleSound, toggleMusic;
	public static final String FILE = "stats";
	/**
	 * Starts at 1 and is overwritten by setLanguageImageview when the stored code is one of the
	 * six.
	 */
	private int position = 1;
	ImageView languageImageview;
	private String language = "en";
	public static SoundPool sp;
	/**
	 * Sized 4, but only index 0 (click) and index 1 (slide) are filled.
	 */
	public static int soundContainer[];

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		toggleSound = (ToggleButton) findViewById(R.id.toggleSound);
		toggleMusic = (ToggleButton) findViewById(R.id.toggleMusic);

		languageImageview = (ImageView) findViewById(R.id.languageIV);

		// language must be read before setInterfaceLanguage and setLanguageImageview use it, and
		// the sounds must be loaded before any click plays them.
		readLanguage();
		readSound();
		readMusic();
		loadSounds();
		setToggleSound(sound);
		setToggleMusic(music);
		setInterfaceLanguage();
		setLanguageImageview();

	}

	/**
	 * Dispatches on the clicked view's id. Tapping the flag image acts like the next button.
	 */
	public void clicked(View v) {
		switch (v.getId()) {
		case R.id.buttonNextLanguage:
			buttonClickSound();
			nextPressed();
			break;
		case R.id.buttonBackLanguage:
			buttonClickSound();
			backPressed();
			break;
		case R.id.languageIV:
			buttonClickSound();
			nextPressed();
			break;
		// The toggle changes its own checked state, and soundPressed flips the stored flag to
		// match. Both started equal through setToggleSound.
		case R.id.toggleSound:
			buttonClickSlide();
			soundPressed();
			break;
		case R.id.toggleMusic:
			buttonClickSlide();
			musicPressed();
			break;
		default:
			break;

		}
	}

	/**
	 * Moves one step forward and wraps. For example, position 6 goes to 1 and saves "en".
	 */
	public void nextPressed() {

		if (position == 1) {
			position++;
			languageImageview.setImageResource(R.drawable.greek);
			languageImageview.setContentDescription("Greek");
			writeLanguage("el");

		} else if (position == 2) {
			position = 3;
			languageImageview.setImageResource(R.drawable.spanish);
			languageImageview.setContentDescription("Spanish");
			writeLanguage("es");
		} else if (position == 3) {
			position = 4;
			languageImageview.setImageResource(R.drawable.german);
			languageImageview.setContentDescription("German");
			writeLanguage("de");
		} else if (position == 4) {
			position = 5;
			languageImageview.setImageResource(R.drawable.indonesia);
			languageImageview.setContentDescription("Indonesian");
			writeLanguage("in");
		} else if (position == 5) {
			position = 6;
			languageImageview.setImageResource(R.drawable.french);
			languageImageview.setContentDescription("French");
			writeLanguage("fr");
		} else if (position == 6) {
			position = 1;
			languageImageview.setImageResource(R.drawable.english);
			languageImageview.setContentDescription("English");
			writeLanguage("en");
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		MainScreen.music.OnStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MainScreen.music.OnStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * commit writes synchronously, so the value is stored before the next read.
	 */
	void writeLanguage(String language) {
		SharedPreferences Prefs = getSharedPreferences(FILE, 0);
		SharedPreferences.Editor prefsEditor = Prefs.edit();
		prefsEditor.putString("language", language);
		prefsEditor.commit();
	}

	public void readLanguage() {
		// An empty string means no saved choice. In that case the device_language resource
		// supplies the code.
		language = getSharedPreferences(FILE, 0).getString("language", "");
		if (language.equals(""))
			language = getResources().getString(R.string.device_language);
	}

	/**
	 * The checks are independent ifs. A code outside the six, such as "it", leaves the image and
	 * position unchanged.
	 */
	public void setLanguageImageview() {
		if (language.equals("en")) {
			languageImageview.setImageResource(R.drawable.english);
			languageImageview.setContentDescription("English");
			position = 1;
		}
		if (language.equals("el")) {
			languageImageview.setImageResource(R.drawable.greek);
			languageImageview.setContentDescription("Greek");
			position = 2;
		}

		if (language.equals("es")) {
			languageImageview.setImageResource(R.drawable.spanish);
			languageImageview.setContentDescription("Spanish");
			position = 3;
		}

		if (language.equals("de")) {
			languageImageview.setImageResource(R.drawable.german);
			languageImageview.setContentDescription("German");
			position = 4;
		}

		if (language.equals("in")) {
			languageImageview.setImageResource(R.drawable.indonesia);
			languageImageview.setContentDescription("Indonesian");
			position = 5;
		}

		if (language.equals("fr")) {
			languageImageview.setImageResource(R.drawable.french);
			languageImageview.setContentDescription("French");
			position = 6;
		}

	}

	/**
	 * Only the six known codes change the locale. Any other value leaves the configuration as it
	 * is.
	 */
	public void setInterfaceLanguage() {
		if (language.equals("en"))
			setLocale("en");
		else if (language.equals("el"))
			setLocale("el");
		else if (language.equals("es"))
			setLocale("es");
		else if (language.equals("de"))
			setLocale("de");
		else if (language.equals("in"))
			setLocale("in");
		else if (language.equals("fr"))
			setLocale("fr");
	}

	public void setLocale(String lang) {

		// Sets the process-wide default locale and updates this activity's base resources, so
		// strings loaded after this use the new language.
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		this.getBaseContext()
				.getResources()
				.updateConfiguration(
						config,
						this.getBaseContext().getResources()
								.getDisplayMetrics());
	}

	/**
	 * Moves one step back and wraps. For example, position 1 goes to 6 and saves "fr".
	 */
	public void backPressed() {

		if (position == 1) {
			position = 6;
			languageImageview.setImageResource(R.drawable.french);
			languageImageview.setContentDescription("French");
			writeLanguage("fr");

		} else if (position == 2) {
			position--;
			languageImageview.setImageResource(R.drawable.english);
			languageImageview.setContentDescription("English");
			writeLanguage("en");
		} else if (position == 3) {
			position--;
			languageImageview.setImageResource(R.drawable.greek);
			languageImageview.setContentDescription("Greek");
			writeLanguage("el");
		} else if (position == 4) {
			position--;
			languageImageview.setImageResource(R.drawable.spanish);
			languageImageview.setContentDescription("Spanish");
			writeLanguage("es");
		} else if (position == 5) {
			position--;
			languageImageview.setImageResource(R.drawable.german);
			languageImageview.setContentDescription("German");
			writeLanguage("de");
		} else if (position == 6) {
			position--;
			languageImageview.setImageResource(R.drawable.indonesia);
			languageImageview.setContentDescription("Indonesian");
			writeLanguage("in");
		}
	}

	void writeSound(boolean sound) {
		SharedPreferences Prefs = getSharedPreferences(FILE, 0);
		SharedPreferences.Editor prefsEditor = Prefs.edit();
		prefsEditor.putBoolean("sound", sound);
		prefsEditor.commit();

	}

	void writeMusic(boolean music) {
		SharedPreferences Prefs = getSharedPreferences(FILE, 0);
		SharedPreferences.Editor prefsEditor = Prefs.edit();
		prefsEditor.putBoolean("music", music);
		prefsEditor.commit();
	}

	public void soundPressed() {
		if (sound)
			sound = false;
		else
			sound = true;
		writeSound(sound);

	}

	/**
	 * The flag and MusicManager change together, then the value is saved so a new MusicManager
	 * reads the same setting.
	 */
	public void musicPressed() {
		if (music) {
			music = false;
			MainScreen.music.disableMusic();
		}

		else {
			music = true;
			MainScreen.music.enableMusic();
		}
		writeMusic(music);

	}

	public void readSound() {
		// If no value is saved, sound defaults to on.
		sound = getSharedPreferences(FILE, 0).getBoolean("sound", true);

	}

	public void readMusic() {
		music = getSharedPreferences(FILE, 0).getBoolean("music", true);

	}

	private void setToggleSound(boolean sound) {
		toggleSound.setChecked(sound);
	}

	private void setToggleMusic(boolean music) {
		toggleMusic.setChecked(music);
	}

	@SuppressWarnings("deprecation")
	private void loadSounds() {
		// Up to 7 sounds can play at once on the music stream. The pool of an earlier Settings is
		// released first.
		if (sp != null)
			sp.release();
		// The third argument is the sample-rate quality, passed as 0. Each sound loaded below gets
		// priority 1.
		sp = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
		soundContainer = new int[4];
		soundContainer[0] = sp.load(this, R.raw.click, 1);
		soundContainer[1] = sp.load(this, R.raw.slide, 1);
	}

	public static void buttonClickSound() {
		// Does nothing when sound is off. Otherwise it plays at 0.99 volume on both channels, with
		// priority 1, no repeat (loop 0) and normal rate 1. sp must already exist, which needs a
		// Settings onCreate first.
		if (sound)
			sp.play(soundContainer[0], 0.99f, 0.99f, 1, 0, 1);
	}

	public static void buttonClickSlide() {
		if (sound)
			sp.play(soundContainer[1], 0.99f, 0.99f, 1, 0, 1);
	}

}
