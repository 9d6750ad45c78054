// Stand-in for the Google Mobile Ads SDK's InterstitialAd: load hands the callback an ad at once,
// and show displays nothing but logs that it was asked to.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

	public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
		callback.onAdLoaded(new InterstitialAd());
	}

	public void show(Activity activity) {
		Log.i("InterstitialAd", "show asked: the ads stand-in shows no ad");
	}
}
