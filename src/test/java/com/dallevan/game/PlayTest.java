/*
 * Plays real rounds through AppTest's navigation helpers against the shipped question database.
 * The tests check the menu-to-game path and its extras, the answer colours, scoring, lives, the
 * level, repeated questions, random categories and per-language filtering. level looks up a shown
 * question's level directly in the copied database. nextQuestion forces the next question with the
 * clock stopped, so loops do not lose lives to time.
 */
package com.dallevan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

public class PlayTest extends AppTest {

	static int level(Game game, String question) {
		// Opens a separate read-only handle and finds the level by question text, so the text is
		// expected to match a row.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("questions.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cur = db.rawQuery("SELECT level FROM questions WHERE question = ?", new String[] { question });
		cur.moveToFirst();
		int level = cur.getInt(0);
		db.close();
		return level;
	}

	/** Loads the next question the way an answer does, with the clock stopped first. */
	static void nextQuestion(Game game) {
		// Cancelling t first keeps timer ticks from reaching the looper during idle.
		game.t.cancel();
		game.loadNewQuestion();
		idle();
	}

	@Test
	public void categoryAndInstructionsLeadToAQuestionWithFourAnswersAndTheClock() throws Exception {
		launch();
		main.get().findViewById(R.id.start).performClick();
		ActivityController<Categories> categories = next(main);
		// With no language set, the list is English: position 0 is the random entry, and the rest
		// are database rows.
		assertEquals(Arrays.asList("Random categories", "Science", "Technology", "Food"), categories.get().names);
		ListView lv = categories.get().findViewById(R.id.lv);
		// Position 2 is Technology, whose database id is 8.
		lv.performItemClick(null, 2, 2);
		Intent intent = shadowOf(categories.get()).peekNextStartedActivity();
		assertEquals("Technology", intent.getStringExtra("Category"));
		assertEquals(8, intent.getIntExtra("Category_id", -1));

		ActivityController<InstructionsScreen> instructions = next(categories);
		instructions.get().findViewById(R.id.start).performClick();
		// InstructionsScreen passes the name and the id on unchanged to Game.
		Bundle extras = shadowOf(instructions.get()).peekNextStartedActivity().getExtras();
		assertEquals("Technology", extras.getString("Category"));
		assertEquals(8, extras.getInt("Category_id"));
		round = next(instructions);
		Game game = round.get();

		// The question text shows that the chosen category reached the query.
		assertTrue(game.question.getText().toString().startsWith("How many bits are there in"));
		// Each button shows its letter, a colon and a space, then the answer at the same index in
		// result, so button i stands for answer i.
		for (int i = 0; i < 4; i++)
			assertEquals("ABCD".charAt(i) + ": " + game.myDbHelper.result.get(i),
					answers(game)[i].getText().toString());
		TextView time = field(game, "timeTV");
		// The clock is driven by a real-time timer, so waitFor sleeps and idles until the first
		// tick writes its text; 20 is the expected start.
		assertTrue(waitFor(() -> time.getText().length() > 0));
		assertEquals("20", time.getText().toString());
	}

	@Test
	public void rightAnswerFlashesOrangeThenGreenAndScoresTenPointsASecondLeft() throws Exception {
		Game game = play("en", 1);
		Button right = answers(game)[game.myDbHelper.Correct];
		// Time is read before the click because a right answer is worth ten points per second
		// left: 17 seconds gives "Score: 170".
		int time = game.Time;
		right.performClick();
		// The button turns orange at once. stepUntil runs looper tasks one at a time so that the
		// green frame is caught before the button goes back to plain.
		assertEquals(R.drawable.button_orange, background(right));
		assertTrue(stepUntil(() -> background(right) == R.drawable.button_green));
		idle();
		assertEquals("Score: " + time * 10, game.score_tv.getText().toString());
		// A right answer leaves all three hearts showing.
		assertEquals(View.VISIBLE, game.heart3.getVisibility());
		assertEquals(R.drawable.button, background(right));
	}

	@Test
	public void wrongAnswerTurnsRedShowsTheRightOneGreenAndCostsALife() throws Exception {
		Game game = play("en", 1);
		Button right = answers(game)[game.myDbHelper.Correct];
		// (Correct + 1) % 4 is always a wrong button; for example, Correct 3 gives button 0.
		Button wrong = answers(game)[(game.myDbHelper.Correct + 1) % 4];
		String question = game.question.getText().toString();
		wrong.performClick();
		assertEquals(R.drawable.button_orange, background(wrong));
		assertTrue(stepUntil(() -> background(wrong) == R.drawable.button_red
				&& background(right) == R.drawable.button_green));
		// Two idles, as in AppTest.answer, let the flashes finish and the next question load.
		idle();
		idle();
		assertEquals(View.INVISIBLE, game.heart3.getVisibility());
		assertEquals("Score: 0", game.score_tv.getText().toString());
		assertFalse(question.equals(game.question.getText().toString()));
	}

	@Test
	public void runningOutOfTimeCostsALife() throws Exception {
		Game game = play("en", 1);
		String question = game.question.getText().toString();
		// With Time at 0, the next real tick counts as running out; waitFor gives that tick time
		// to arrive.
		game.Time = 0;
		assertTrue(waitFor(() -> game.heart3.getVisibility() == View.INVISIBLE));
		assertFalse(question.equals(game.question.getText().toString()));
		assertEquals(View.VISIBLE, game.heart2.getVisibility());
	}

	@Test
	public void fiveRightInARowGiveALifeBack() throws Exception {
		Game game = play("en", 1);
		// One wrong answer first, so there is a life to win back: four right answers leave heart3
		// hidden, the fifth in a row brings it back, and Lives returns to 3.
		answer(game, false);
		for (int i = 0; i < 4; i++)
			answer(game, true);
		assertEquals(View.INVISIBLE, game.heart3.getVisibility());
		answer(game, true);
		assertEquals(View.VISIBLE, game.heart3.getVisibility());
		assertEquals(3, (int) field(game, "Lives"));
	}

	@Test
	public void thirdLostLifeEndsTheRoundWithItsTotals() throws Exception {
		Game game = play("en", 1);
		// One right answer, then three wrong: the third lost life ends the round after four
		// questions.
		answer(game, true);
		answer(game, false);
		answer(game, false);
		assertFalse(game.isFinishing());
		answer(game, false);

		// Position 1 is Science with id 4; a chosen category is expected to report Mode 0.
		assertTrue(game.isFinishing());
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOver.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getIntExtra("score", 0) > 0);
		assertEquals(4, intent.getIntExtra("questionsPlayed", 0));
		assertEquals(1, intent.getIntExtra("answeredCorrect", 0));
		assertEquals(4, intent.getIntExtra("Category_id", 0));
		assertEquals("Science", intent.getStringExtra("Category"));
		assertEquals(0, intent.getIntExtra("Mode", -1));
	}

	@Test
	public void levelRisesWithRightAnswers() throws Exception {
		Game game = play("en", 2);
		// Each pair is {answeredCorrect, expected level}. The pairs fit min(5, answeredCorrect / 6
		// + 1): 11 gives 1 + 1 = 2, 12 gives 3, and 40 is capped at 5.
		int[][] steps = { { 5, 1 }, { 6, 2 }, { 11, 2 }, { 12, 3 }, { 18, 4 }, { 24, 5 }, { 40, 5 } };
		for (int[] step : steps) {
			// answeredCorrect is set through reflection before each forced question.
			setField(game, "answeredCorrect", step[0]);
			nextQuestion(game);
			assertEquals(step[1], level(game, game.question.getText().toString()));
		}
	}

	@Test
	public void noQuestionComesTwiceInARound() throws Exception {
		Game game = play("en", 2);
		HashSet<String> seen = new HashSet<String>();
		seen.add(game.question.getText().toString());
		// Sixteen questions in all, the first plus fifteen forced; add returns false on any
		// repeat.
		for (int i = 0; i < 15; i++) {
			nextQuestion(game);
			assertTrue(seen.add(game.question.getText().toString()));
		}
	}

	@Test
	public void randomCategoriesDrawACategoryForEachQuestionAndSkipNA() throws Exception {
		// Position 0 is random categories in German, where only Wissenschaft (id 4) and Technik
		// (id 8) are expected.
		Game game = play("de", 0);
		HashSet<Integer> drawn = new HashSet<Integer>();
		ImageView banner = field(game, "categoryIV");
		for (int i = 0; i < 20; i++) {
			assertTrue(game.categoryName, game.categoryName.equals("Wissenschaft") && game.categoryId == 4
					|| game.categoryName.equals("Technik") && game.categoryId == 8);
			drawn.add(game.categoryId);
			// The bitmap is captured before nextQuestion so its state can be checked once the
			// banner changes.
			Bitmap shown = ((BitmapDrawable) banner.getBackground()).getBitmap();
			nextQuestion(game);
			// Each question's banner replaces the last one, which is freed.
			assertTrue(shown.isRecycled());
			assertFalse(((BitmapDrawable) banner.getBackground()).getBitmap().isRecycled());
		}
		// Twenty draws are expected to hit both categories, and random play reports Mode 1.
		assertEquals(2, drawn.size());
		assertEquals(1, (int) field(game, "Mode"));
	}

	@Test
	public void greekQuestionsSkipTheTurnedDownIds() throws Exception {
		Game game = play("el", 2);
		// In Greek, position 2 is the technology category, so each question is expected to start
		// with the same Greek text.
		for (int i = 0; i < 12; i++) {
			assertTrue(game.question.getText().toString().startsWith("Πόσα bit έχουν τα"));
			// Ids 1209 to 1218 are expected never to be served here.
			assertTrue(game.myDbHelper._id < 1209 || game.myDbHelper._id > 1218);
			nextQuestion(game);
		}
	}
}
