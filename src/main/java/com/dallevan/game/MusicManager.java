/*
 * Plays one looping background song shared by every screen that calls OnStart and OnStop.
 * startCounter counts those calls, so the song starts only on the first start and stops only when
 * the count is back to zero. Whether music plays at all comes from the "music" boolean in the
 * "stats" preferences, which Settings writes.
 */
package com.dallevan.game;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicManager {

	private Context context;
	private boolean isSongLoaded = false;
	private MediaPlayer player = null;
	/**
	 * Number of OnStart calls minus OnStop calls; going from 0 to 1 starts playback, and returning
	 * to 0 stops and releases the player.
	 */
	private int startCounter = 0;
	private boolean isMusicEnabled = true;
	public static final String FILE = "stats";
	
	public MusicManager(Context context) {
		this.context = context;
		
		// The flag must be read before the song is loaded, so a saved "off" setting creates no
		// player.
		readMusic();

		if (isMusicEnabled)
			loadSong();

	}

	public void disableMusic() {
		isMusicEnabled = false;
		if (player.isPlaying()) {
			player.stop();
			player.release();
		}
	}

	public void enableMusic() {
		isMusicEnabled = true;
		loadSong();
		player.start();
	}

	public void OnStart() {
		startCounter++;
		
		if (startCounter == 1 && isSongLoaded && isMusicEnabled)
			player.start();
		else if (startCounter == 1 && !isSongLoaded && isMusicEnabled) {
			loadSong();
			player.start();
		}
	}

	public void OnStop() {
		startCounter--;
		if (startCounter == 0 && isMusicEnabled){
			isSongLoaded = false;
			player.stop();
			player.release();
		}
	}

	private void loadSong() {
		
		// Each call builds a new MediaPlayer from the raw resource and replaces the reference;
		// looping keeps it going until stop.
		player = MediaPlayer.create(context, R.raw.music);
		player.setLooping(true);
		isSongLoaded = true;
	}

	private void readMusic() {
		isMusicEnabled = context.getSharedPreferences(FILE, 0).getBoolean(
				"music", true);
	}

}
