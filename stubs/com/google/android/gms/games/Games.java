/*
 * Stand-in for the games service (leaderboards), which no registry here serves. Its client
 * never connects, so the leaderboard calls refuse as the service does without a connection.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {

	public static final Object API = new Object();
	public static final Object SCOPE_GAMES = new Object();

	public static class Leaderboards {

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			checkConnected(client);
			return null;
		}
	}

	private static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected");
	}
}
