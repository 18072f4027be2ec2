/*
 * Stand-in for the games sample helpers, which no registry serves: the sign-in stand-in never
 * offers a resolution, so no resolution is started and no error screen is shown.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

	/** Returns whether a resolution was started; there is never one to start. */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, int fallbackErrorMessage) {
		return result.hasResolution();
	}

	public static void showActivityResultError(Activity activity, int requestCode, int actResp,
			int errorDescription) {
	}
}
