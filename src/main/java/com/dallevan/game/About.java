/*
 * Shows the about layout and reports this screen's start and stop to MainScreen's shared music
 * object.
 */
package com.dallevan.game;

import android.app.Activity;
import android.os.Bundle;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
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
}
