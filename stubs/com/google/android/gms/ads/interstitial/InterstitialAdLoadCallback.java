package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads SDK class InterstitialAdLoadCallback: hears how an interstitial load ended
 */
public abstract class InterstitialAdLoadCallback
{
	/**
	 * Abstract here; the SDK gives empty bodies.
	 */
	public abstract void onAdLoaded(InterstitialAd interstitialAd);

	public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
