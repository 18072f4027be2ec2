/*
 * Runs the app's start screen and sets up state that other screens read through static fields:
 * language, sound flag, screen size, click sound pool, and the music, ad and achievement managers.
 * onCreate applies the saved language before inflating the layout, then copies the database and
 * loads settings and sounds. It uses a launch counter kept in the stats preferences to decide on a
 * promotion dialog, then raises the counter. Buttons open the other screens, and onResume and
 * onRestart re-read settings that may have changed meanwhile.
 */
package com.dallevan.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.educ8s.Utils.Utilities;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.Locale;

public class MainScreen extends Activity {
		
		/**
		 * Preferences file holding the language, the sound flag and the launch counter.
		 */
		public static final String FILE = "stats";
		
		public static boolean sound = true;
		
		public static String language = "en";
		
		/**
		 * Display width and height in pixels, filled by readScreenDimensions.
		 */
		public static int x;
		public static int y;
		
		//sound 
		public static SoundPool sp;
		public static int soundContainer[];
		
		public static AdManager adManager;
		
		SharedPreferences myPrefs;
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		
		public static MusicManager music;
		
		public boolean musicEnabled = true;
		
		public static AchievementManager achievements;
		
		/**
		 * Launch count as stored before this launch is counted.
		 */
		private int played = 0;
	    private FirebaseAnalytics mFirebaseAnalytics;
		
	    
	    /**
	     * Called when the activity is first created.
	     */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // Obtain the FirebaseAnalytics instance.
	        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	        //sets item to be logged
	        Bundle bundle = new Bundle();
	        // Logs one select-content analytics event at each creation of this activity.
	        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "start");
	        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "robin");
	        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
	        //log event
	        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	    	
	        // The locale must be set before setContentView so the layout is inflated with strings
	        // of the chosen language.
	        readLanguage();
	        setInterfaceLanguage();
	        
	        setContentView(R.layout.mainscreen);
	        
	        readScreenDimensions();
	        createDb();
	        music = new MusicManager(this);

	        
	        readSound();
	        loadSounds();
	        
	        // played must be read before the dialog check and the increment, which both use it.
	        readPlayed();
	        
	        showNewAppDialog();
	        increasePlayed();
	        
	        AppRater appRater = new AppRater();
	        appRater.app_launched(this);
	        
	    	// The ad and achievement managers are set here; GameOver and InstructionsScreen reach
	    	// them through these static fields.
	    	adManager = new AdManager(this);
	        
	    	achievements = new AchievementManager(this);

	    }
	 

	 public void OnClickButton(View view) 
	 {
	    	
	    	int btn_id =  view.getId();
	    	
	    	if (btn_id == R.id.start)
	    	{	//go to the categories screen
	    		buttonClickSound();
	    		Intent intent = new Intent(this, Categories.class);
	    		startActivity(intent);
	    	}
	    	if (btn_id == R.id.ma_settings_button)
	    	{	//go to the settings screen
	    		buttonClickSound();
	    		Intent intent = new Intent(this, Settings.class);
	    		startActivity(intent);
	    	}
	    	if (btn_id == R.id.ma_about_button)
	    	{	//go to the about screen
	    		buttonClickSound();
	    		Intent intent = new Intent(this, About.class);
	    		startActivity(intent);
	    	}
	    	if (btn_id == R.id.ma_moregames_button)
	    	{	//go to the more games screen
	    		buttonClickSound();
	    		Intent intent = new Intent(this, MoreGames.class);
	    		startActivity(intent);
	    	}
	    	if (btn_id == R.id.ma_score_button)
	    	{	//go to the scores screen
	    		buttonClickSound();
	    		Intent intent = new Intent(this, Score.class);
	    		startActivity(intent);
	    	}
	    }
	 
	 @Override
		protected void onResume() 
		{
	    	super.onResume();
	    	// Reads the sound flag again on each return, so a change made in Settings applies to
	    	// button clicks at once.
	    	readSound();

	    }
	 
	 @Override
		protected void onRestart() 
		{
	    	super.onRestart();
	    	// On return from another screen the saved language is read again and the layout
	    	// re-inflated, so a language chosen elsewhere shows without a restart.
	    	readLanguage();
	    	Log.d("2015",language);
	    	
	    	setInterfaceLanguage();
	        setContentView(R.layout.mainscreen);
	        
	    }

	 
	 @Override
	     protected void onPause() 
	     {
			 super.onPause();
			
	     }
	 @Override
	     protected void onDestroy() 
	     {
	    	 super.onDestroy();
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
	        music.OnStart();
	    }
		 @Override
		    public void onStop() 
		    {
		        super.onStop();
		        music.OnStop();
		    }
		  
		  public void createDb()
	  	  {
	  	        
	  	        try 
	  	        {
	  	 
	  	        	myDbHelper.createDataBase();
	  	 
	  	        } 
	  	        catch (IOException ioe) 
	  	        {
	  	            // Any IOException becomes an Error, which is not caught here and stops the
	  	            // app.
	  	            throw new Error("Unable to create database");
	  	        }
	  	 
	  	 }
		 
		  public void readLanguage()
			 {
				 SharedPreferences myPrefs = getSharedPreferences(FILE, 0);
				 // An empty or missing value falls back to the device_language string resource.
				 language = myPrefs.getString("language", "");
				 if (language.equals(""))
				 {
					 language = getResources().getString(R.string.device_language);
				 }
			 }
		  public void setInterfaceLanguage()
		  {
			  
			  // Only these six codes change the locale; any other value leaves the current locale
			  // in place.
			  if(language.equals("en"))
			  	setLocale("en");
			  else if(language.equals("el"))
			  	setLocale("el");
			  else if(language.equals("es"))
			  	setLocale("es");
			  else if(language.equals("de"))
			  	setLocale("de");
			  else if(language.equals("in"))
				  setLocale("in");
			  else if(language.equals("fr"))
				  setLocale("fr");
			  
		  }
		
		public void setLocale(String language) 
		{
		   Locale locale = new Locale(language);
		   Locale.setDefault(locale);
		   Configuration config = new Configuration();
		   config.locale = locale;
		   // Updates the base context's configuration; views inflated afterwards use the new
		   // locale.
		   getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());  
		 }
		 private void loadSounds()
		{
	
				// Up to 7 streams at once. Only slot 0 of soundContainer is loaded, with the click
				// sound. The pool of an earlier MainScreen is released first.
				if (sp != null) sp.release();
				sp =  new SoundPool(7, AudioManager.STREAM_MUSIC,0);
				soundContainer = new int[4];
				soundContainer[0] = sp.load(this, R.raw.click, 1);	
		}
		public static void buttonClickSound()
		{
			// Plays the click in slot 0 at volume 0.99 on both channels, priority 1, no loop and
			// normal rate; loadSounds must have created sp first.
			if (sound) sp.play(soundContainer[0], 0.99f,0.99f,1,0,1f);
		}
	 	public void readSound()
	 	{
	 		SharedPreferences myPrefs = getSharedPreferences(FILE, 0);
	 		sound = myPrefs.getBoolean("sound", true);
	 	}
	 	void showNewAppDialog()
	    {
	    	String kremala = "com.dallevan.game";
	    	String eureka = "com.dallevan.game";
	    	
	    	// The dialog is offered on every fourth launch while online: with played read as 4 or
	    	// 8 it shows, with 0 or 5 it does not.
	    	if(played % 4 == 0 && played != 0 && Utilities.isOnline(this))
	    	{
	    		boolean hasEureka = Utilities.appInstalled(this,eureka);
	    		boolean hasKremala = Utilities.appInstalled(this,kremala);
	    		String title;
	    		String message;
	    		String appUrl;
	    		int icon;
	    		// Only the first app found missing is promoted; if both are installed nothing is
	    		// shown.
	    		if(!hasEureka)
	    		{
	    			title = getResources().getString(R.string.newgametitle1);
	    			message = getResources().getString(R.string.newgamemessage1);
	    			appUrl = "market://details?id="+eureka;
	    			icon = R.drawable.newgame_eureka;
	    			buildDialog(title,message,appUrl,icon);
	    		}
	    		else if(!hasKremala)
	    		{
	    			title = getResources().getString(R.string.newgametitle2);
	    			message = getResources().getString(R.string.newgamemessage2);
	    			appUrl = "market://details?id="+kremala;
	    			icon = R.drawable.newgame_kremala;
	    			buildDialog(title,message,appUrl,icon);
	    		}
	    	}
	    }
	    @SuppressLint("NewApi")
		void buildDialog(String title, String message, final String appUrl, final int icon)
	    {
	    	
	    	String yes = getResources().getString(R.string.yes);
	    	String no = getResources().getString(R.string.no);
	    	AlertDialog.Builder builder;
	        // The themed Builder constructor needs Honeycomb, so older versions get the default
	        // theme and later ones the light Holo theme.
	        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
	        	builder = new AlertDialog.Builder(this);
	        else
	        	builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
	        
	        builder.setTitle(title);
	        builder.setIcon(icon);
	        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
	        {
	    	    @Override
	    	    public void onClick(DialogInterface dialog, int which)
	    	    {
	    	        switch (which)
	    	        {
	    	        case DialogInterface.BUTTON_POSITIVE:
	    	            Intent intent = new Intent(Intent.ACTION_VIEW);
	    		        intent.setData(Uri.parse(appUrl));
	    		        try {
	    		        	startActivity(intent);
	    		        } catch (ActivityNotFoundException e) {
	    		        	// No app on the device takes store links, so the dialog just closes.
	    		        }
	    	            break;

	    	        case DialogInterface.BUTTON_NEGATIVE:
	    	        	
	    	            break;
	    	        }
	    	    }
	    	};

	    	builder.setMessage(message).setPositiveButton(yes, dialogClickListener)
	    	    .setNegativeButton(no, dialogClickListener).show();
	    	
	    }
		 private void readScreenDimensions()
		  {
				 Display display = getWindowManager().getDefaultDisplay(); 
				 x = display.getWidth();
				 y = display.getHeight();  
			 
		  }
		 private void readPlayed()
		 {
			 SharedPreferences myPrefs = getSharedPreferences(FILE, 0);
			 played = myPrefs.getInt("launch", 0);
		 }
		 public void increasePlayed()
		    {
		    	//save the values in the SharedPreferences
		    	SharedPreferences Prefs = getSharedPreferences(FILE, 0);
		    	SharedPreferences.Editor prefsEditor = Prefs.edit();
		    	// The counter wraps after 10000: a stored value of 10001 is written back as 1, any
		    	// lower value as played + 1.
		    	if(played > 10000) played = 0;
		    	prefsEditor.putInt("launch",played+1);
		    	prefsEditor.commit();
		    }
}
