/*
 * Runs one round of a four-choice quiz. A background task pulls a question from DataBaseHelper and
 * fills the question and answer buttons, then startGame counts down from 21 on a Timer whose ticks
 * are posted to the UI thread. A tap in clicked stops the countdown and scores the answer. It then
 * chains two blinking animations, orange on the picked button and green on the right one, and
 * their end either fetches the next question or calls lostLife. Lives, Score, Streak, Level and
 * the played question ids sit in fields shared by all these steps, and losing the last life hands
 * the totals to GameOver and finishes the screen.
 */
package com.dallevan.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.educ8s.Utils.Utilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Game extends Activity implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Static so the static play methods can reach it without an instance; filled by loadSounds
     * with the ids that SoundPool.load returns.
     */
    private static int[] soundContainer;
    /**
     * Set by readSound from preferences. Being static, it keeps the last value read for the static
     * play methods.
     */
    private static boolean sound = true;
    /**
     * Name of the SharedPreferences file that holds the "sound" flag read by readSound.
     */
    public static final String FILE = "stats";
    private static SoundPool sp;
    private AudioManager mAudioManager;
    Timer t;
    Button answer1;
    Button answer2;
    Button answer3;
    Button answer4;
    MediaPlayer correct, wrong;
    TextView category_tv;
    TextView score_tv;
    TextView question;
    private TextView timeTV;
    private ImageView categoryIV;
    ImageView heart1, heart2, heart3;
    private boolean loaded = false;
    private boolean imageViewSet = false;
    /**
     * Starts at 3, one per heart icon. lostLife hides one heart per loss and ends the game at 0,
     * and a five-answer streak can raise it back to at most 3.
     */
    private int Lives = 3;
    /**
     * Each right answer adds the seconds left times ScoreMultiplier, so answering correctly with
     * 15 showing adds 150.
     */
    private int Score = 0;
    private AdView adView;
    /**
     * Ranges 1 to 5. It is recomputed from answeredCorrect before each fetch and passed to
     * getQuestion, and it never goes down during a round.
     */
    private int Level = 1;
    private int answeredCorrect = 0;
    private int questionsPlayed = 0;
    /**
     * 1 means random-category play, chosen when the intent's category id is 0. In that mode each
     * fetch draws a new category and each question redraws the banner.
     */
    private int Mode = 0;
    /**
     * Counts right answers in a row. A wrong answer or a time-out sets it to 0, and so does
     * reaching 5.
     */
    private int Streak = 0;
    /**
     * Time holds the seconds left on the current question; startGame sets it to 21 and each timer
     * tick lowers it by one.
     */
    int Time, progress;
    SharedPreferences myPrefs;
    /**
     * Ids already shown this round, seeded with -1 in onCreate. saveQuestionID consults and
     * extends it to skip repeats for languages other than Greek.
     */
    private ArrayList<Integer> questionsArrayList;
    /**
     * Outcome of the last tap, set in clicked and read by the green animation's listener to pick
     * the sound, the streak change and what happens next.
     */
    boolean win;
    int categoryId;
    String categoryName;
    /**
     * xDim is the display width in pixels; setBackgroundImageView copies it into yDim, so banners
     * are decoded for a square as wide as the screen.
     */
    int xDim, yDim;
    /**
     * The banner currently set as categoryIV's background; onDestroy recycles its bitmap.
     */
    private Drawable dr;
    /**
     * A float, so Time * ScoreMultiplier is a float, and the compound += in clicked narrows it
     * back to int.
     */
    float ScoreMultiplier = 10;
    /**
     * Default letter prefixes for the answer buttons; loadUIElements replaces all four with
     * localized strings before any question is shown.
     */
    private String a = "A: ";
    private String b = "B: ";
    private String c = "C: ";
    private String d = "D: ";
    /**
     * Shared by the load task and the answer handlers. After getQuestion this code reads _id,
     * Question, result (the four answer texts, in button order) and Correct (index 0 to 3 of the
     * right answer) from it.
     */
    DataBaseHelper myDbHelper = new DataBaseHelper(this);

    /**
     * Paired with onStop, which releases the same audio focus request.
     */
    @Override
    protected void onStart() {
        super.onStart();

        MainScreen.music.OnStart();

        // Focus is requested for the music stream with this activity as the listener.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Builds the view, ad, sounds and intent data, then starts the first fetch. The countdown only
     * begins once that fetch reaches onPostExecute.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);

        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        questionsArrayList = new ArrayList<Integer>();
        // saveQuestionID treats -1 as "no new question fetched yet", so the marker must be in
        // place before the first load.
        myDbHelper._id = -1; // Δίνουμε μια προκαθορισμένη τιμή στο id της ερώτησης
        questionsArrayList.add(myDbHelper._id);

        // Must run before anything touches the views or the letter prefixes a to d.
        loadUIElements();
        Display display = getWindowManager().getDefaultDisplay();
        // This width later sizes the decoded category banner.
        xDim = display.getWidth();
        
        // readSound has to come first. With the flag off no pool is built here, and the static
        // play methods skip playback on the same flag.
        readSound();
        if (sound) loadSounds();

        // Keep screen on
        Utilities.keepScreenOn(this);

        // Sets categoryId, which the Mode test below depends on.
        readExtras(); // Read extras from intent

        // Η κατηγορία 0 σημαίνει παιχνίδι με τυχαία κατηγορία σε κάθε ερώτηση
        if (categoryId == 0) Mode = 1;
        
        // The first question is fetched off the UI thread, and the task's onPostExecute starts the
        // countdown.
        LoadQuestionTask datatask = new LoadQuestionTask();
        datatask.execute("");
    }

    protected void onResume() {
        super.onResume();

    }

    /**
     * Pausing stops the countdown and finishes the activity, so a round does not survive leaving
     * the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (t != null) { // Αν υπάρχει ενεργό timer, καταστρέφεται
            t.cancel();
            t.purge();
            t = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Called from onPostExecute once per question. It re-enables the buttons that clicked disabled
     * and starts a fresh countdown. The timer fires at once and then every 1000 ms: the first tick
     * shows 20, the twenty-first shows 0, and the next tick, with Time at 0, costs a life.
     */
    public void startGame() {
        Time = 21;
        answer1.setClickable(true);
        answer2.setClickable(true);
        answer3.setClickable(true);
        answer4.setClickable(true);
        // Counts every question shown, including those that time out; GameOver receives it.
        this.questionsPlayed++;
        t = new Timer();
        t.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                // TimerTask runs on the timer's own thread, so the change to Time and the view
                // update are posted to the UI thread, where clicked also reads Time.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Time == 0) {
                            Streak = 0; // A time-out breaks the run of right answers too
                            // Either starts the next question's fetch or, at zero lives, opens
                            // GameOver.
                            lostLife();
                            // The fetch started by lostLife finishes later on the UI thread, so
                            // this timer is cancelled and cleared before startGame assigns a new
                            // one to t.
                            if (t != null) { // Αν υπάρχει ενεργό timer, καταστρέφεται
                                t.cancel();
                                t.purge();
                                t = null;
                            }
                        } else {
                            Time--;
                            timeTV.setText(Integer.toString(Time));
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Returns true only when the helper holds a freshly fetched id not yet played this round. It
     * then records the id and resets _id to -1, so calling it again without a new fetch returns
     * false. The local loaded shadows the field and leaves it untouched. Example: with played ids
     * [-1, 42], a fetch of 42 returns false and the caller fetches again, while a fetch of 57
     * appends 57 and returns true.
     */
    private boolean saveQuestionID() {
        boolean loaded = false;
        Log.d("2015", "SaveQuestionID called");
        Log.d("2015", "QuestionID = " + Integer.toString(myDbHelper._id));
        if (myDbHelper._id != -1) { // Το -1 σημαίνει ότι δεν έχει φορτωθεί νέα ερώτηση
            if (questionsArrayList.contains(myDbHelper._id)) { // Αν υπάρχει αυτό το id στη ArrayList, θα ξαναφορτώσει
                Log.d("2015", "Η ερώτηση έχει παιχτεί ξανά, φορτώνω άλλη...");
            } else { // Αν δεν υπάρχει, τότε η ερώτηση φορτώθηκε. Αποθηκεύεται το id στην ArrayList.
                loaded = true;
                Log.d("2015", "Η ερώτηση δεν έχει παιχτεί ξανά σε αυτό το γύρο.");
                questionsArrayList.add(myDbHelper._id);
                myDbHelper._id = -1; // Επαναφορά της μεταβλητής. Για πέρασμα στην επόμενη ερώτηση.
            }
        }
        return loaded;
    }

    /**
     * Handles all four answer buttons by view id. Each branch first stops the countdown so Time
     * keeps the value used for scoring. It then disables every button so a second tap cannot score
     * twice, and compares Correct with the button's position, 0 for A through 3 for D. Both
     * outcomes run the same orange animation, and win tells the later green step what to do.
     */
    public void clicked(View v) {

        switch (v.getId()) {
            case R.id.button_a:
                if (t != null) { // Αν υπάρχει ενεργό timer, καταστρέφεται
                    t.cancel();
                    t.purge();
                    t = null;
                }
                answer1.setClickable(false);
                answer2.setClickable(false);
                answer3.setClickable(false);
                answer4.setClickable(false);

                if (myDbHelper.Correct == 0) {
                    // With 12 seconds left this adds 120; answeredCorrect also rises, which later
                    // raises Level.
                    this.Score += Time * ScoreMultiplier;
                    win = true;
                    answeredCorrect++;
                    startOrangeAnimation(answer1, 1, myDbHelper, false);
                } else {
                    win = false;
                    startOrangeAnimation(answer1, 1, myDbHelper, false);
                }
                break;
            case R.id.button_b:
                if (t != null) { // Αν υπάρχει ενεργό timer, καταστρέφεται
                    t.cancel();
                    t.purge();
                    t = null;
                }
                answer1.setClickable(false);
                answer2.setClickable(false);
                answer3.setClickable(false);
                answer4.setClickable(false);

                if (myDbHelper.Correct == 1) {
                    Score += Time * ScoreMultiplier;
                    win = true;
                    answeredCorrect++;
                    startOrangeAnimation(answer2, 1, myDbHelper, false);
                } else {
                    win = false;
                    startOrangeAnimation(answer2, 1, myDbHelper, false);
                }
                break;
            case R.id.button_c:
                if (t != null) { // Αν υπάρχει ενεργό timer, καταστρέφεται
                    t.cancel();
                    t.purge();
                    t = null;
                }
                answer1.setClickable(false);
                answer2.setClickable(false);
                answer3.setClickable(false);
                answer4.setClickable(false);

                if (myDbHelper.Correct == 2) {
                    Score += Time * ScoreMultiplier;
                    win = true;
                    answeredCorrect++;
                    startOrangeAnimation(answer3, 1, myDbHelper, false);
                } else {
                    win = false;
                    startOrangeAnimation(answer3, 1, myDbHelper, false);
                }

                break;
            case R.id.button_d:
                if (t != null) { // Αν υπάρχει ενεργό timer, καταστρέφεται
                    t.cancel();
                    t.purge();
                    t = null;
                }
                answer1.setClickable(false);
                answer2.setClickable(false);
                answer3.setClickable(false);
                answer4.setClickable(false);

                if (myDbHelper.Correct == 3) {
                    Score += Time * ScoreMultiplier;
                    win = true;
                    answeredCorrect++;
                    startOrangeAnimation(answer4, 1, myDbHelper, false);
                } else {
                    win = false;
                    startOrangeAnimation(answer4, 1, myDbHelper, false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * At 2 or 1 lives it hides the rightmost visible heart and fetches the next question. At 0 it
     * hides the last heart, passes the round's totals to GameOver and finishes this screen, so no
     * further question is loaded.
     */
    void lostLife() {
        Lives--;

        if (Lives == 2) {
            heart3.setVisibility(View.INVISIBLE);
            loadNewQuestion();
        }
        if (Lives == 1) {
            heart2.setVisibility(View.INVISIBLE);
            loadNewQuestion();
        }
        if (Lives == 0) {

            heart1.setVisibility(View.INVISIBLE);

            // GameOver receives the score, both question counts, the category id and name, and
            // Mode under these keys.
            Intent intent = new Intent(this, GameOver.class);
            intent.putExtra("score", Score);
            intent.putExtra("questionsPlayed", questionsPlayed);
            intent.putExtra("answeredCorrect", answeredCorrect);
            intent.putExtra("Category_id", categoryId);
            intent.putExtra("Category", categoryName);
            intent.putExtra("Mode", Mode);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Called right after Lives++, so Lives already holds the new count: 3 shows heart3 again and 2
     * shows heart2. heart1 only disappears when the game ends, so it needs no case.
     */
    void addLife() {
        if (Lives == 3) heart3.setVisibility(View.VISIBLE);
        if (Lives == 2) heart2.setVisibility(View.VISIBLE);
    }

    /**
     * Clears loaded so the Greek loop in doInBackground fetches at least once. A new task object
     * is created each time because an AsyncTask instance can execute only once.
     */
    void loadNewQuestion() {
        loaded = false;
        LoadQuestionTask datatask = new LoadQuestionTask(); // Δημιουργείται αντικείμενο από την κλάση
        datatask.execute(""); // Εκτέλεση bg task
    }

    /**
     * Fetches one question per run. onPreExecute resets the button colours and shows a progress
     * dialog on the UI thread, doInBackground queries the database, and onPostExecute fills the
     * views and starts the countdown. The String parameter and result carry no data.
     */
    private class LoadQuestionTask extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Restores the plain background after the orange, red and green marks left by the
            // previous answer.
            answer1.setBackgroundResource(R.drawable.button);
            answer2.setBackgroundResource(R.drawable.button);
            answer3.setBackgroundResource(R.drawable.button);
            answer4.setBackgroundResource(R.drawable.button);

            progressDialog = new ProgressDialog(Game.this); // Δημιουργία progress dialog
            progressDialog.setMessage(getResources().getString(R.string.loading)); // Μήνυμα φόρτωσης
            progressDialog.show(); // Εμφάνιση progress dialog
        }

        protected String doInBackground(String... params) {

            try {
                // The database is opened on every fetch, before any query runs.
                myDbHelper.openDataBase();
            } catch (SQLException sqle) {
                throw sqle;
            }

            // In random mode a category is drawn for every question, and the drawn id replaces
            // categoryId for both this fetch and the banner.
            if (Mode == 1) { // Τυχαία κατηγορία
                categoryName = "NA"; // Προκαθορισμένη τιμή ώστε να εισέλθει στο βρόχο
                // The loop keeps drawing until a cursor yields a name other than "NA"; a null
                // cursor leaves the name as "NA" and draws again.
                while (categoryName.equals("NA")) { // Επανάληψη μέχρι να βρεθεί κατηγορία με όνομα
                    Cursor cur = myDbHelper.getRandomCategory(MainScreen.language);
                    if (cur != null) {
                        cur.moveToFirst();
                        // Column 0 is read as the category id and column 1 as its name.
                        categoryName = cur.getString(1);
                        categoryId = cur.getInt(0);
                        cur.close();
                    }
                }
            }

            // Thresholds: 0 to 5 right answers keep Level 1, 6 to 11 give 2, 12 to 17 give 3, 18
            // to 23 give 4, and 24 or more give 5. For example, 12 right answers match the second
            // test and set Level 3.
            if (answeredCorrect > 5 && answeredCorrect < 12) {
                Level = 2;
            }
            if (answeredCorrect >= 12 && answeredCorrect < 18) {
                Level = 3;
            }
            if (answeredCorrect >= 18 && answeredCorrect < 24) {
                Level = 4;
            }
            if (answeredCorrect >= 24) {
                Level = 5;
            }

            // The Greek path loops on isLoaded only. It does not call saveQuestionID, so the
            // played-id list is neither consulted nor extended here.
            if (MainScreen.language.equals("el")) {
                // Φόρτωση ελληνικής ερώτησης
                Log.d("2015", "Φόρτωση ελληνικής ερώτησης");
                while (!loaded) {
                    myDbHelper.getQuestion(categoryId, Level, MainScreen.language);
                    isLoaded(); // Οι ερωτήσεις με id 1209-1218 απορρίπτονται και φορτώνεται άλλη
                }
            } else {
                // Φόρτωση ερώτησης στις υπόλοιπες γλώσσες
                while (!saveQuestionID()) { // Περνάμε στο παιχνίδι μόνο αν η ερώτηση δεν έχει ξαναπαιχτεί σε αυτό τον γύρο
                    // Right after onCreate or a successful save, _id is -1, so the first check
                    // fails and getQuestion runs before any id is accepted.
                    myDbHelper.getQuestion(categoryId, Level, MainScreen.language);
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // In fixed-category mode this decodes the banner only for the first question, and
            // later questions keep it.
            if (imageViewSet == false || Mode == 1) setBackgroundImageView(); // Αν το feature image δεν έχει ορισθεί
            // ή η λειτουργία είναι σε Random Category mode, ορίζεται το σχετικό background image view.

            question.setText(myDbHelper.Question);
            // Each button shows its localized letter, a space and the text at result index 0 to 3.
            // This is the same order that clicked uses when comparing with Correct.
            answer1.setText(a + " " + myDbHelper.result.get(0));
            answer2.setText(b + " " + myDbHelper.result.get(1));
            answer3.setText(c + " " + myDbHelper.result.get(2));
            answer4.setText(d + " " + myDbHelper.result.get(3));

            // The countdown begins only after the new texts are on screen.
            startGame();
        }
    }

    /**
     * Blinks the chosen button orange: alpha goes from 1 to 0 over 250 ms, repeated 3 times in
     * reverse, which makes four passes of about one second. When it ends, the chosen button turns
     * red and the button at index Correct gets the green blink. If the pick was right, the green
     * background is set on that same button over the red.
     */
    private void startOrangeAnimation(final Button v, int button, final DataBaseHelper myDbHelper, boolean next) {

        final Button a, b, c, d;
        // Looked up by id so the listener can pick the correct button by index, whichever button
        // was tapped.
        a = (Button) findViewById(R.id.button_a);
        b = (Button) findViewById(R.id.button_b);
        c = (Button) findViewById(R.id.button_c);
        d = (Button) findViewById(R.id.button_d);

        Animation anim = new AlphaAnimation(1.00f, 0.00f);
        anim.setDuration(250);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(3);
        anim.setRepeatMode(Animation.REVERSE);

        v.setBackgroundResource(R.drawable.button_orange);
        v.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Αν η σωστή απάντηση είναι η Α, η επιλεγμένη γίνεται κόκκινη και η Α αναβοσβήνει πράσινη
                if (myDbHelper.Correct == 0) {
                    v.setBackgroundResource(R.drawable.button_red);
                    startGreenAnimation(a, 1, myDbHelper, false);

                }
                // Αν η σωστή απάντηση είναι η Β, η επιλεγμένη γίνεται κόκκινη και η Β αναβοσβήνει πράσινη
                if (myDbHelper.Correct == 1) {
                    v.setBackgroundResource(R.drawable.button_red);
                    startGreenAnimation(b, 1, myDbHelper, false);
                }
                // Αν η σωστή απάντηση είναι η Γ, η επιλεγμένη γίνεται κόκκινη και η Γ αναβοσβήνει πράσινη
                if (myDbHelper.Correct == 2) {
                    v.setBackgroundResource(R.drawable.button_red);
                    startGreenAnimation(c, 1, myDbHelper, false);
                }
                // Αν η σωστή απάντηση είναι η Δ, η επιλεγμένη γίνεται κόκκινη και η Δ αναβοσβήνει πράσινη
                if (myDbHelper.Correct == 3) {
                    v.setBackgroundResource(R.drawable.button_red);
                    startGreenAnimation(d, 1, myDbHelper, false);
                }
            }
        });
        v.startAnimation(anim);
    }

    /**
     * Blinks the given button green in 200 ms passes with 10 reverse repeats, eleven passes or
     * about 2.2 s. The start applies the result of the answer (sound, streak, score label) and the
     * end moves the game on. An answer therefore takes about 3.2 s of animation before the next
     * fetch.
     */
    private void startGreenAnimation(final Button v, int i, final DataBaseHelper myDbHelper, boolean allFalse) {

        Animation anim = new AlphaAnimation(1.00f, 0.00f);
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(10);
        anim.setRepeatMode(Animation.REVERSE);
        v.setAnimation(anim);

        v.setBackgroundResource(R.drawable.button_green);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (!win) {
                    Streak = 0; // Κάθε φορά που δίνεται λάθος απάντηση μηδενίζεται το Streak
                    wrongSound(); // Παίζει ήχος
                }

                if (win) {
                    Streak++; // Επαύξηση του Streak κάθε φορά που απαντάται
                    Log.d("Trivial", "Streak:" + Integer.toString(Streak));
                    // On the fifth right answer in a row Streak goes back to 0. With 2 lives,
                    // Lives becomes 3 and heart3 shows again; with 3 lives no life is added, but
                    // the streak still resets.
                    if (Streak == 5) {
                        Streak = 0;
                        if (Lives < 3 && Lives >= 0) {
                            Lives++;
                            addLife();
                        }
                    }
                    correctSound(); // Παίζει ήχος
                    // The label is only refreshed on right answers, since that is the only time
                    // Score changes.
                    score_tv.setText(getString(R.string.score) + ": " + Integer.toString(Score));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Wrong answers cost a life only here; time-outs reach lostLife from the countdown
                // in startGame instead.
                if (!win) {
                    lostLife();
                }
                if (win) {
                    loadNewQuestion();
                }
            }
        });

        v.startAnimation(anim);
    }

    @Override
    protected void onDestroy() {
        // Cancels any running countdown so no tick touches the views after the activity is gone.
        super.onDestroy();
        if (t != null) { // Αν υπάρχει ενεργό timer, καταστρέφεται
            t.cancel();
            t.purge();
            t = null;
        }
        Drawable currentDrawable = categoryIV.getDrawable();
        if (currentDrawable instanceof BitmapDrawable) {
            // The image attached from the xml shares its bitmap with the resource cache, so the
            // view only lets go of it.
            categoryIV.setImageDrawable(null);
        }

        // recycle() goes to the drawable passed to the image view, which this screen alone holds
        if (dr instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) dr;
            Bitmap b = bd.getBitmap();
            b.recycle();
        }

    }

    /**
     * Binds the view fields and gives their text a black shadow. It also replaces the letter
     * prefixes with localized strings, so it must run before the first question is displayed.
     */
    private void loadUIElements() {

        timeTV = (TextView) findViewById(R.id.tv_time);
        timeTV.setShadowLayer(5, 2, 2, Color.BLACK);

        categoryIV = (ImageView) findViewById(R.id.category);

        score_tv = (TextView) findViewById(R.id.scoreTV);
        score_tv.setText(getResources().getString(R.string.score) + ": 0");

        a = getResources().getString(R.string.a);
        b = getResources().getString(R.string.b);
        c = getResources().getString(R.string.c);
        d = getResources().getString(R.string.d);

        heart1 = (ImageView) findViewById(R.id.heart1);
        heart2 = (ImageView) findViewById(R.id.heart2);
        heart3 = (ImageView) findViewById(R.id.heart3);

        answer1 = (Button) findViewById(R.id.button_a);
        answer1.setShadowLayer(2, 0, 0, Color.BLACK);

        answer2 = (Button) findViewById(R.id.button_b);
        answer2.setShadowLayer(2, 0, 0, Color.BLACK);

        answer3 = (Button) findViewById(R.id.button_c);
        answer3.setShadowLayer(2, 0, 0, Color.BLACK);

        answer4 = (Button) findViewById(R.id.button_d);
        answer4.setShadowLayer(2, 0, 0, Color.BLACK);

        question = (TextView) findViewById(R.id.question);
        question.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    public void onStop() {
        super.onStop();
        MainScreen.music.OnStop();
        // Releases the focus requested in onStart.
        mAudioManager.abandonAudioFocus(this);
    }

    /**
     * A missing "Category_id" reads as 0 through Bundle.getInt's default, which onCreate treats as
     * random-category mode.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        categoryName = extras.getString("Category");
        categoryId = extras.getInt("Category_id");
    }

    private void loadSounds() {
        // Up to 7 streams at once. soundContainer holds index 0 for correct, 1 for wrong and 2 for
        // highscore. The pool of the previous game is released first.
        if (sp != null) sp.release();
        // SoundPool.load returns an id at once and decodes in the background, so a play call made
        // before decoding finishes may produce no sound.
        sp = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
        soundContainer = new int[3];
        soundContainer[0] = sp.load(this, R.raw.correct, 1);
        soundContainer[1] = sp.load(this, R.raw.wrong, 1);
        soundContainer[2] = sp.load(this, R.raw.highscore, 1);
    }

    public void readSound() {
        // Mode 0 opens the private "stats" file; the flag defaults to on when the key was never
        // saved.
        SharedPreferences prefs = getSharedPreferences(FILE, 0);
        sound = prefs.getBoolean("sound", true);
    }

    /**
     * All three play methods use equal left and right volume of 0.99, priority 1, loop 0 (play
     * once) and rate 1 (normal speed). They rely on loadSounds having run while the flag was on.
     */
    public static void highscoreSound() {
        if (sound) {
            sp.play(soundContainer[2], 0.99f, 0.99f, 1, 0, 1);
        }
    }

    public static void correctSound() {
        if (sound) {
            sp.play(soundContainer[0], 0.99f, 0.99f, 1, 0, 1);
        }
    }

    public static void wrongSound() {
        if (sound) {
            sp.play(soundContainer[1], 0.99f, 0.99f, 1, 0, 1);
        }
    }

    /**
     * Picks the banner for categoryId and sets it as categoryIV's background, decoded at screen
     * width for both sides. Ids 0 and 13 both use the animals banner, and any id without its own
     * case, such as 7 or 15, falls to the same banner through default.
     */
    private void setBackgroundImageView() {
        yDim = xDim;

        // Ανακυκλώνει την προηγούμενη εικόνα του image view πριν από τη νέα φόρτωση
        if (imageViewSet) {
            Drawable currentDrawable = categoryIV.getBackground();
            if (currentDrawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) currentDrawable;
                Bitmap b = bitmapDrawable.getBitmap();
                b.recycle();
            }
        }
        // Set before the switch so the next call knows there is a previous bitmap to recycle.
        imageViewSet = true;

        switch (categoryId) {
            case 0:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_animals, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr); // Set επιλεγμένο feature image στο appropriate image view
                break;
            case 1:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_history, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 2:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_geography, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 3:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_theater, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 4:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_science, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 5:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_religion, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 6:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_arts, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 8:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_technology, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 9:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_food, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 10:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_music, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 11:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_entertainment, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 12:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_sports, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 13:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_animals, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 14:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_politics, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 16:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_space, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 17:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_mythology, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            case 18:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_language, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
                break;
            default:
                dr = new BitmapDrawable(getResources(), decodeSampledBitmapFromResource(getResources(), R.drawable.banner_animals, xDim, yDim));
                categoryIV.setBackgroundDrawable(dr);
        }
    }

    // Υπολογίζει την τιμή του sample size για τη φόρτωση της bitmap εικόνας
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Πρώτα γίνεται το depiction του raw height και width του εικονιδίου
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        // Stays 1 when the image already fits within both requested sides.
        int inSampleSize = 1;

        if (rawHeight > reqHeight || rawWidth > reqWidth) {

            final int halfHeight = rawHeight / 2;
            final int halfWidth = rawWidth / 2;

            // Doubles while both halved sides, divided by the factor, still exceed the request, so
            // the decoded image is never smaller than requested. Example: 2000x2000 into 480x480
            // gives 1000 > 480 → 2, then 500 > 480 → 4, then 250 stops the loop, so 4 is returned
            // and the image decodes at 500x500.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes a drawable resource in two passes: first the size only, then the pixels, scaled down
     * by a power-of-two factor computed from that size.
     */
    static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        // Φόρτωση των διαστάσεων του εικονιδίου
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // returned, so no pixel memory is allocated.
        BitmapFactory.decodeResource(res, resId, options);

        // Καθορίζει το τελικό inSampleSize ανάλογα με τις ζητούμενες διαστάσεις
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Φόρτωση bitmap με το σωστό inSampleSize, RGB_565 config και dithering
        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888. Dithering
        // softens the banding this can cause.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Writes its result into the field loaded, which the Greek loop in doInBackground tests after
     * each fetch; that caller ignores the return value. Ids in the listed cases keep the loop
     * fetching, and every other id ends it.
     */
    private boolean isLoaded(){
        switch (myDbHelper._id){
            case 1209:
                loaded = false;
                break;
            case 1210:
                loaded = false;
                break;
            case 1211:
                loaded = false;
                break;
            case 1212:
                loaded = false;
                break;
            case 1213:
                loaded = false;
                break;
            case 1214:
                loaded = false;
                break;
            case 1215:
                loaded = false;
                break;
            case 1216:
                loaded = false;
                break;
            case 1217:
                loaded = false;
                break;
            case 1218:
                loaded = false;
                break;
            default:
                loaded = true;
                break;
        }
        return loaded;
    }
}
