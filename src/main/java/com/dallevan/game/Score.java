/*
 * Shows each trivia category with its best score and lets a signed-in player post the overall best
 * score to a Games leaderboard and open it. onCreate builds the Google API client, reads 30
 * encrypted score strings from the "s2" preferences, decrypts slot 0 as the best score, opens the
 * database and fills the list. The client connects in onStart and disconnects in onStop.
 * onConnectionFailed starts a sign-in resolution, and onActivityResult reconnects when that
 * sign-in succeeds. The signed flag ties the connection state to the leaderboard button.
 */
package com.dallevan.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.educ8s.Utils.Utilities;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.ArrayList;

public class Score extends Activity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	public static final String PREFS_FILE = "s";
	private static final String SCORE_FILE = "s2";
	/**
	 * Request code that marks the sign-in resolution, so onActivityResult can tell its result
	 * apart.
	 */
	private static int RC_SIGN_IN = 9001;
	Cursor cur;
	ArrayList<Category> mList;
	private ListView lv;
	private GoogleApiClient mGoogleApiClient;
	private boolean mAutoStartSignInFlow = true;
	/**
	 * OnClickButton submits a score only if it lies strictly between 0 and this value.
	 */
	int HIGHSCORE_LIMIT = 26368;
	/**
	 * Slot 0 holds the score for random categories, and slot n holds the score for the category
	 * whose database id is n.
	 */
	private String[] encryptedScoreString = new String[30];
	/**
	 * Set in onConnected and cleared in onStop. Both leaderboard actions require it.
	 */
	boolean signed = false;
	private int bestScore = 0;
	DataBaseHelper myDbHelper = new DataBaseHelper(this);
	private boolean mResolvingConnectionFailure = false;
	private boolean mAutoStartSignInflow = true;
	private boolean mSignInClicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);

		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
		
		loadScores();
		// Must follow loadScores, which fills the array. A slot with no stored value defaults to
		// an encrypted "0".
		bestScore = decryptScore(encryptedScoreString[0]);

		openDatabase();

		lv = (ListView) findViewById(R.id.lv);
		// getListData reads bestScore and the score array and needs the open database, so the
		// three steps above must come first.
		mList = getListData();

		lv.setAdapter(new MyAdapter(this, R.layout.score_item, mList));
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
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
		// Starts and stops are paired on the shared MusicManager so its counter stays balanced
		// across screens.
		MainScreen.music.OnStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		MainScreen.music.OnStop();
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
			// signed is only cleared when a connection existed. If there was none, it was never
			// set.
			signed = false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only the sign-in result is handled. The leaderboard screen is started with request code
		// 0, so its result is ignored.
		if (requestCode == RC_SIGN_IN) {
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			if (resultCode == RESULT_OK) {
				mGoogleApiClient.connect();
			} else {
				BaseGameUtils.showActivityResultError(this, requestCode,
						resultCode, 0);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Utilities.makeToast(this, "Connected!");
		signed = true;
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

		// While a resolution is running, further failures are ignored until onActivityResult
		// clears the flag.
		if (mResolvingConnectionFailure) {
			return;
		}

		// A resolution is tried only on the first automatic attempt or after a sign-in click. Both
		// flags are cleared so it runs once per trigger.
		if (mSignInClicked || mAutoStartSignInFlow) {

			mAutoStartSignInFlow = false;
			mSignInClicked = false;
			mResolvingConnectionFailure = true;

			if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient,
					connectionResult, RC_SIGN_IN, 1)) {
				// false means no resolution was started. Because mAutoStartSignInFlow is now
				// false, later failures are not resolved automatically.
				mResolvingConnectionFailure = false;
			}
		}

	}

	@Override
	public void onConnectionSuspended(int i) {
		mGoogleApiClient.connect();
	}

	public void OnClickButton(View v) {
		// The score is posted only when it is in range. The leaderboard opens whenever the player
		// is signed in, whether or not a score was posted.
		if (signed && bestScore > 0 && bestScore < HIGHSCORE_LIMIT) {
			Games.Leaderboards.submitScore(mGoogleApiClient,
					"CgkI5u249PcREAIQAQ", bestScore);
		}
		if (signed)
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
					mGoogleApiClient, "CgkI5u249PcREAIQAQ"), 0);
	}

	private void openDatabase() {

		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			// Rethrown, so a database that cannot be opened ends onCreate with the exception.
			throw sqle;
		}

	}

	private ArrayList<Category> getListData() {
		ArrayList<Category> list = new ArrayList<Category>();
		cur = myDbHelper.getCategories(MainScreen.language);
		if (cur != null) {
			cur.moveToFirst();
			// Runs count + 1 times: i = 0 is the added random-categories row, and each later i
			// reads cursor row i - 1. For example, 3 categories give 4 iterations.
			for (int i = 0; i < cur.getCount() + 1; i++) {
				if (i == 0) {
					Category category = new Category();
					category.id = 0;
					category.Title = getString(R.string.randomcategories);
					category.Score = bestScore;
					list.add(category);
				} else {
					Category category = new Category();
					cur.moveToPosition(i - 1);
					category.id = cur.getInt(0);
					category.Title = cur.getString(1);
					// The database id indexes the 30-slot array, so ids must be between 0 and 29
					// or this throws.
					category.Score = decryptScore(encryptedScoreString[category.id]);

					// Categories titled "NA" are read but left out of the list.
					if (!category.getTitle().equals("NA"))
						list.add(category);
				}

			}
			cur.close();
		}
		return list;
	}

	// maps a score slot to the preference key it is stored under
	private int scoreKey(int number) {
		// Slot i is stored under key 189 - 7i. For example, slot 0 gives "189", slot 1 gives "182"
		// and slot 29 gives "-14".
		return 189 - number * 7;
	}

	void loadScores() {
		Log.d("Trivial", "loadScores method");
		SharedPreferences myStats = getSharedPreferences(SCORE_FILE, 0);
		for(int i=0; i<30; i++){
			encryptedScoreString[i] = myStats.getString(Integer.toString(scoreKey(i)),
					AES.encryptString("0", "SECRETKEY"));
			Log.d("Trivial","encryptedScoreString["+Integer.toString(i)+"]="+encryptedScoreString[i]);
		}
		for(int i=0; i<200; i++){
			String encryptedScore = myStats.getString(Integer.toString(i),
			AES.encryptString("0", "SECRETKEY"));
			Log.d("Trivial","encryptedScore["+Integer.toString(i)+"]="+encryptedScore);
		}
	}

	private int decryptScore(String scoreString) {
		String decryptedScore = AES.decryptString(scoreString, "SECRETKEY");
		// Throws NumberFormatException if the decrypted text is not an integer.
		int score = Integer.parseInt(decryptedScore);
		Log.d("Trivial", "Decrypted Score: " + score);
		return score;
	}

	/**
	 * Its fields are private, but the outer activity and the adapter read and set them directly as
	 * an inner class.
	 */
	class Category {

		private int id;
		private String Title;
		private int Score;

		public String getTitle() {
			return Title;
		}

		public int getScore() {
			return Score;
		}

		public void setScore(int Score) {
			this.Score = Score;
		}

		public int getId() {
			return id;
		}

	}

	private class MyAdapter extends ArrayAdapter<Category> {

		private ArrayList<Category> items;

		public MyAdapter(Context c, int textViewResourceId,
				ArrayList<Category> items) {
			super(c, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = vi.inflate(R.layout.score_item, null);
			final TextView title_tv = (TextView) v
					.findViewById(R.id.category_item);
			final TextView score_tv = (TextView) v
					.findViewById(R.id.score_item_tv);
			title_tv.setText(items.get(position).Title);
			String score = Integer.toString(items.get(position).Score);
			score_tv.setText(score);
			return v;

		}
	}
}
