package com.dallevan.game;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the interstitial ad when the app starts; InstructionsScreen and GameOver show it.
 */
public class AdManager {

	// The ads SDK's published test unit
	private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

	private InterstitialAd interstitial;

	public AdManager(Activity activity) {
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(INTERSTITIAL_UNIT_ID);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public boolean isInterstitialLoaded() {
		return interstitial.isLoaded();
	}

	public void showInterstitial() {
		interstitial.show();
	}
}
