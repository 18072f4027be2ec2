/*
 * Shows the instructions for a chosen category and starts the game with it, passing on the
 * category name and id it received as extras unchanged to Game.
 */
package com.dallevan.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class InstructionsScreen extends Activity {
	
	private String categoryName;
	private int categoryId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructions);
        readExtras();
        
        // Shows an ad when the shared games-played count is a positive multiple of 3, such as 3 or
        // 6.
        if (MainScreen.adManager.isInterstitialLoaded()  && MainScreen.achievements.getGamesPlayed() > 0 && MainScreen.achievements.getGamesPlayed() % 3 == 0)
        {
        	MainScreen.adManager.showInterstitial();
        }
    }
    public void OnClickButton(View view) 
	{
		MainScreen.buttonClickSound();
    	Intent intent = new Intent(this, Game.class);
    	intent.putExtra("Category", categoryName);
    	intent.putExtra("Category_id", categoryId);
        startActivity(intent);
	}
    private void readExtras()
	{
		Bundle extras = getIntent().getExtras();
   	 	categoryName = extras.getString("Category");
   	 	categoryId = extras.getInt("Category_id");
	}
    
	@Override
    protected void onStart() 
	{
    	super.onStart();
    	MainScreen.music.OnStart();
    }
	
	@Override
    protected void onStop() 
	{
    	super.onStop();
    	MainScreen.music.OnStop();
    	// Finishing on stop removes this screen from the back stack once Game covers it.
    	finish();
    }
	 @Override
	 protected void onPause() 
	 {
		 super.onPause();
	 }
	
}
