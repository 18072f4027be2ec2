package com.dallevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void launchIntentOpensMainScreenAndRunsItsStartWhole() throws Exception {
		MainScreen screen = launch();

		for (int id : new int[] { R.id.start, R.id.ma_score_button, R.id.ma_settings_button,
				R.id.ma_moregames_button, R.id.ma_about_button })
			assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
		assertTrue(screen.getDatabasePath("questions.db").exists());
		MediaPlayer player = field(MainScreen.music, "player");
		assertTrue(player.isPlaying());
		assertEquals(1, screen.getSharedPreferences("stats", 0).getInt("launch", 0));
		assertNotNull(MainScreen.adManager);
		assertNotNull(MainScreen.achievements);
	}
}
