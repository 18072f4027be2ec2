/*
 * Shows the end-of-game results and keeps a high score for each category. onCreate reads the
 * round's figures from the intent extras and counts the game through the shared achievements
 * manager. It may show an interstitial, fills the text views, and then calls saveScore(int). That
 * method caches the stored category slots via loadScores and compares the decrypted best score
 * with the new one. On a record it calls saveScore(int, int), which rewrites the whole score
 * preferences file.
 */
package com.dallevan.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.educ8s.Utils.Utilities;

public class GameOver extends Activity {
	
	public static final String FILE = "stats";
	
	final public static String PREFS_FILE = "s";
	final private static String SCORE_FILE = "s2";
	public int[] score = new int[30];
	/**
	 * Encrypted values of category slots 0 to 19 as read by loadScores; saveScore(int, int) writes
	 * these back, so they must be loaded before any save.
	 */
	private String[] encryptedScoreString = new String[30];
	
	private TextView scoreTV;
	private TextView correctAnswers;
	private TextView wrongAnswers;
	
	public int Mode;
	public int score_;
	public int categoryId;
	public String categoryName;
	public int questionsPlayed;
	public int answeredCorrect;
	
	private ImageView title;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameover);
        loadUIElements();
        
        //read extras
        Bundle extras = getIntent().getExtras();
        score_ = extras.getInt("score");
        categoryId = extras.getInt("Category_id");
        categoryName = extras.getString("Category");
        questionsPlayed = extras.getInt("questionsPlayed");
        answeredCorrect = extras.getInt("answeredCorrect");
        Mode = extras.getInt("Mode");
        
        
        if (MainScreen.achievements != null)
        	MainScreen.achievements.increaseGamesPlayed();
        
        // Mode 1 is recorded under category 0, so its best score shares the slot scoreKey gives
        // category 0, and a replay starts with category id 0.
        if (Mode == 1)
        {
        	categoryId = 0;
        }
        
        // The game count is raised just above, so the ad appears after every second finished game:
        // the second game makes the count 2, which is even; the third makes it 3, which is not.
        if (MainScreen.achievements != null &&  MainScreen.adManager != null && MainScreen.adManager.isInterstitialLoaded() && MainScreen.achievements.getGamesPlayed() > 0 && MainScreen.achievements.getGamesPlayed() % 2 == 0)
        {
        	MainScreen.adManager.showInterstitial();
        }
        
        title.setBackgroundResource(R.drawable.title_gameover);
        scoreTV.setText(getString(R.string.score) + ": " + Integer.toString(score_));
        correctAnswers.setText(Integer.toString(answeredCorrect));
        // Wrong answers are derived: 10 played with 7 correct shows 3.
        wrongAnswers.setText(Integer.toString(questionsPlayed - answeredCorrect));
        saveScore(categoryId);
    }

		
	
	private void saveScore(int category)
	{
		loadScores();
		int categoryNumberPosition = scoreKey(category);
		Log.d("Trivial","SaveScore: Position of Score = " + categoryNumberPosition);
	    SharedPreferences myPrefs = getSharedPreferences(SCORE_FILE, 0);
	    // A missing slot defaults to an encrypted 0, so on the first game of a category any score
	    // above 0 is a record and a score of 0 saves nothing.
	    String localScoreString = myPrefs.getString(Integer.toString(categoryNumberPosition), AES.encryptString("0","SECRETKEY"));
	    Log.d("Trivial","SaveScore: localScoreString = " + localScoreString);
	    String localScoreDecrypted = AES.decryptString(localScoreString,"SECRETKEY");
	    
	    // The decrypted text must be a plain integer, or parseInt throws NumberFormatException.
	    int localScore = Integer.parseInt(localScoreDecrypted);
	    Log.d("Trivial","SaveScore: Highscore found = " + localScore);
	    if (score_ > localScore)
	    {
	    	TextView record_tv = (TextView)findViewById(R.id.record);
	    	title.setBackgroundResource(R.drawable.title_congratulations);
	    	record_tv.setVisibility(View.VISIBLE);
	    	
	    	Log.d("Trivial","SaveScore: Saving new score");
	    	saveScore(categoryNumberPosition, score_);
	    	Game.highscoreSound();
	    }
	    
	}
	/**
	 * Fills encryptedScoreString with the 20 category slots, keys 189 down to 56 in steps of 7,
	 * each defaulting to an encrypted 0; the second loop reads every key from 0 to 199 only to log
	 * it.
	 */
	void loadScores()
	{
		Log.d("Trivial","loadScores method");
		SharedPreferences myStats = getSharedPreferences(SCORE_FILE, 0);
		for (int i=0; i<20; i++)
		{
			encryptedScoreString[i] = myStats.getString(Integer.toString(scoreKey(i)), AES.encryptString("0","SECRETKEY"));
			Log.d("Trivial", "encryptedScoreString[" + Integer.toString(i) + "]=" + encryptedScoreString[i]);
		}
		for (int i=0; i<200; i++)
		{
			String encryptedScore = myStats.getString(Integer.toString(i), AES.encryptString("0","SECRETKEY"));
			Log.d("Trivial", "encryptedScore[" + Integer.toString(i) + "]=" + encryptedScore);
		}
	}
	/**
	 * Rewrites every key in the file and then sets key to score. Slots of categories 0 to 19
	 * keep their cached values; any other key from 0 to 199 gets a new random value on each save.
	 */
	void saveScore(int key, int score)
	{
		//save values in correct position
		SharedPreferences myPrefs = getSharedPreferences(SCORE_FILE, 0);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		//1st initialize all 200 positions
		for(int i=0; i<200; i++)
		{
			// Each of the 200 keys first gets an encrypted random number from
			// Utilities.getRandomInt(100, 15336).
			String encryptedRandomNumber = AES.encryptString(Integer.toString(Utilities.getRandomInt(100,15336)),"SECRETKEY");
			prefsEditor.putString(Integer.toString(i), encryptedRandomNumber);
		}
		// These puts come after the random fill, so for the same key the later value wins and the
		// cached best scores survive.
		for(int i=0; i<20; i++)
		{
			prefsEditor.putString(Integer.toString(scoreKey(i)), encryptedScoreString[i]);
		}
	
		String encryptedScore = AES.encryptString(Integer.toString(score),"SECRETKEY");
		// The new score is put last so it replaces both the random and the cached value for its
		// slot; commit writes synchronously.
		prefsEditor.putString(Integer.toString(key), encryptedScore);
		prefsEditor.commit();
	}
	
	
	public void OnClickButton(View view) 
	{
		
		int btn_id =  view.getId();
		
		if (btn_id == R.id.home)
    	{	//go to the main screen
    		finish();
    	}
		
		// Carries the category id, which is 0 after Mode 1, and the name; finish removes this
		// screen so Back does not return to it.
		if (btn_id == R.id.reload)
    	{	//play the same category again
			Intent intent = new Intent(this, Game.class);
			intent.putExtra("Category_id", categoryId);
			intent.putExtra("Category", categoryName);
			startActivity(intent);
			finish();
    	}
		
		if (btn_id == R.id.scores)
    	{	//go to the scores screen
			Intent intent = new Intent(this, Score.class);
			startActivity(intent);
    		finish();
    	}
	}	

	private void loadUIElements()
	{
		title = (ImageView)findViewById(R.id.about_tv);
		
		scoreTV = (TextView)findViewById(R.id.scoreTextView);
		correctAnswers = (TextView)findViewById(R.id.correct_answers_number);
		wrongAnswers = (TextView)findViewById(R.id.wrong_answers_number);
	}
	
	@Override
    protected void onResume() 
	{
    	super.onResume();
    }
	
	@Override
    protected void onPause() 
	{
		super.onPause();
    }
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
	@Override
    protected void onStart() 
	{
    	super.onStart();
    	MainScreen.music.OnStart();
    }
	@Override
    public void onStop() 
	{
		super.onStop();
		MainScreen.music.OnStop();
	}
	
	/**
	 * Maps a category to its preferences key as 189 - 7 × number: category 0 gives 189, 1 gives
	 * 182 and 19 gives 56, all inside the 0 to 199 range the save loop fills.
	 */
	private int scoreKey(int number) 
	{
	      return 189 - (number*7);
	}
}
