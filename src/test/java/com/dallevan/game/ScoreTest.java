/*
 * Checks how a finished round's result is shown, stored and compared. GameOver is built directly
 * from an intent with the extras that Game sends, or reached through a real round, and Score's
 * list is read back as title-to-score rows. The tests cover record detection and its sound, the
 * random-mode slot, encrypted storage in "s2", language filtering, the games-played counter and
 * GameOver's buttons.
 */
package com.dallevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScoreTest extends AppTest {

	ActivityController<GameOver> gameOver(int score, int categoryId, String category, int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class).putExtra("score", score)
				.putExtra("questionsPlayed", 5).putExtra("answeredCorrect", 3).putExtra("Category_id", categoryId)
				.putExtra("Category", category).putExtra("Mode", mode);
		// setup runs create, start and resume, so the result has been compared and stored before
		// the controller returns.
		return Robolectric.buildActivity(GameOver.class, intent).setup();
	}

	/** The rows that Score shows, title to score. */
	static Map<String, String> rows(Score score) {
		ListAdapter adapter = ((ListView) score.findViewById(R.id.lv)).getAdapter();
		Map<String, String> rows = new LinkedHashMap<String, String>();
		// Each row view comes from the adapter and is keyed by its title. LinkedHashMap keeps list
		// order, which the random-mode test checks for the first row.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			rows.put(((TextView) row.findViewById(R.id.category_item)).getText().toString(),
					((TextView) row.findViewById(R.id.score_item_tv)).getText().toString());
		}
		return rows;
	}

	static Map<String, String> scores() {
		// A fresh Score activity reads the stored bests again on each call.
		return rows(Robolectric.buildActivity(Score.class).setup().get());
	}

	static boolean recordShown(GameOver over) {
		// A record needs both the visible record view and the congratulations title background.
		return over.findViewById(R.id.record).getVisibility() == View.VISIBLE
				&& background(over.findViewById(R.id.about_tv)) == R.drawable.title_congratulations;
	}

	@Test
	public void finishedRoundShowsOnGameOverAndItsBestOnScore() throws Exception {
		Game game = play("en", 2);
		answer(game, true);
		for (int i = 0; i < 3; i++)
			answer(game, false);
		// The score is peeked from the pending intent before next() takes that intent.
		int score = shadowOf(game).peekNextStartedActivity().getIntExtra("score", 0);
		ActivityController<GameOver> over = next(round);

		assertEquals("Score: " + score, ((TextView) over.get().findViewById(R.id.scoreTextView)).getText().toString());
		// One right and three wrong answers, as played above.
		assertEquals("1", ((TextView) over.get().findViewById(R.id.correct_answers_number)).getText().toString());
		assertEquals("3", ((TextView) over.get().findViewById(R.id.wrong_answers_number)).getText().toString());
		assertTrue(recordShown(over.get()));
		over.get().findViewById(R.id.scores).performClick();
		Score scores = this.<Score>next(over).get();
		// English position 2 is Technology, so its best is this round's score, while Science stays
		// at 0.
		assertEquals(Integer.toString(score), rows(scores).get("Technology"));
		assertEquals("0", rows(scores).get("Science"));
	}

	@Test
	public void onlyAHigherScoreReplacesTheBestWithTheRecordBannerAndSound() throws Exception {
		play("en", 1);
		// sp is read from null, so it is static and already created by the Game that play opened.
		Field pool = Game.class.getDeclaredField("sp");
		pool.setAccessible(true);
		SoundPool sounds = (SoundPool) pool.get(null);

		// 500 is Science's first score, so it is a record and plays highscore.
		assertTrue(recordShown(gameOver(500, 4, "Science", 0).get()));
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.highscore));
		shadowOf(sounds).clearPlayed();
		// An equal 500 and a lower 300 are both not records: only a strictly higher score replaces
		// the best.
		for (int lower : new int[] { 500, 300 }) {
			GameOver over = gameOver(lower, 4, "Science", 0).get();
			assertFalse(recordShown(over));
			assertEquals(R.drawable.title_gameover, background(over.findViewById(R.id.about_tv)));
		}
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.highscore));
		assertEquals("500", scores().get("Science"));

		// 800 beats 500 and becomes the new best.
		assertTrue(recordShown(gameOver(800, 4, "Science", 0).get()));
		assertEquals("800", scores().get("Science"));
	}

	@Test
	public void randomModeKeepsItsBestInSlotZeroEncrypted() throws Exception {
		play("en", 1);
		// Mode 1 stores the score under the random entry, not under Technology's id 8.
		gameOver(700, 8, "Technology", 1);

		Map<String, String> rows = scores();
		assertEquals("Random categories", rows.keySet().iterator().next());
		assertEquals("700", rows.get("Random categories"));
		assertEquals("0", rows.get("Technology"));
		// The entry stored under "189" is expected to decrypt to 700.
		Map<String, ?> stored = RuntimeEnvironment.getApplication().getSharedPreferences("s2", 0).getAll();
		assertEquals("700", AES.decryptString((String) stored.get("189"), "SECRETKEY"));
		// No stored value may be a plain integer, so every score is kept encrypted.
		for (Object value : stored.values())
			assertFalse(((String) value).matches("-?\\d+"));
	}

	@Test
	public void naCategoriesAreLeftOutOfScore() throws Exception {
		setLanguage("de");
		launch();
		// German lists only the random entry and two categories.
		assertEquals("[Zufällige Kategorien, Wissenschaft, Technik]", scores().keySet().toString());
	}

	@Test
	public void gamesPlayedAreCountedAcrossLaunches() throws Exception {
		launch();
		// Each GameOver counts one game; the second launch reads the count back from preferences.
		gameOver(0, 4, "Science", 0);
		gameOver(0, 4, "Science", 0);
		launch();
		assertEquals(2, MainScreen.achievements.getGamesPlayed());
	}

	@Test
	public void gameOverButtonsGoHomeReplayTheCategoryOrOpenScores() throws Exception {
		play("en", 1);
		GameOver over = gameOver(10, 8, "Technology", 0).get();
		over.findViewById(R.id.reload).performClick();
		Intent replay = shadowOf(over).getNextStartedActivity();
		assertEquals(Game.class.getName(), replay.getComponent().getClassName());
		assertEquals(8, replay.getIntExtra("Category_id", -1));
		assertEquals("Technology", replay.getStringExtra("Category"));

		// In Mode 1, replay sends category id 0, which is random categories again.
		over = gameOver(10, 8, "Technology", 1).get();
		over.findViewById(R.id.reload).performClick();
		assertEquals(0, shadowOf(over).getNextStartedActivity().getIntExtra("Category_id", -1));

		over = gameOver(10, 4, "Science", 0).get();
		over.findViewById(R.id.scores).performClick();
		assertEquals(Score.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());

		over = gameOver(10, 4, "Science", 0).get();
		// Home finishes GameOver and starts nothing.
		over.findViewById(R.id.home).performClick();
		assertTrue(over.isFinishing());
		assertNull(shadowOf(over).getNextStartedActivity());
	}

	@Test
	public void leaderboardNeedsSignInThatNeverSucceeds() throws Exception {
		launch();
		Score score = Robolectric.buildActivity(Score.class).setup().get();
		score.findViewById(R.id.leaderboard).performClick();
		// The leaderboard tap opens no activity.
		assertNull(shadowOf(score).getNextStartedActivity());
	}
}
