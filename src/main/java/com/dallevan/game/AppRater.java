package com.dallevan.game;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched enough times over enough days.
 */
public class AppRater {

	public static final String FILE = "apprater";
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	public void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(FILE, 0);
		if (prefs.getBoolean("dontshowagain", false))
			return;

		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunch);
		}
		editor.commit();

		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
			showRateDialog(context, prefs);
	}

	private void showRateDialog(final Context context, final SharedPreferences prefs) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE)
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					} catch (ActivityNotFoundException e) {
						// No app on the device takes store links, so the dialog just closes.
					}
				// Later leaves everything as it is, so the next launch asks again.
				if (which != DialogInterface.BUTTON_NEUTRAL)
					prefs.edit().putBoolean("dontshowagain", true).commit();
			}
		};
		new AlertDialog.Builder(context).setTitle(R.string.rate_title).setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_now, listener).setNeutralButton(R.string.rate_later, listener)
				.setNegativeButton(R.string.rate_never, listener).show();
	}
}
