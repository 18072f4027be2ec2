/*
 * A read defaults to 0 when nothing is stored; an increase reads the current count and writes that
 * count plus one under the same key.
 */
package com.dallevan.game;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the count of games played across launches.
 */
public class AchievementManager {

	public static final String FILE = "achievements";

	private Context context;

	public AchievementManager(Context context) {
		this.context = context;
	}

	public int getGamesPlayed() {
		return context.getSharedPreferences(FILE, 0).getInt("gamesPlayed", 0);
	}

	public void increaseGamesPlayed() {
		SharedPreferences.Editor prefsEditor = context.getSharedPreferences(FILE, 0).edit();
		prefsEditor.putInt("gamesPlayed", getGamesPlayed() + 1);
		// commit writes synchronously, so the new count is stored before the method returns.
		prefsEditor.commit();
	}
}
