package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads SDK class RewardedAdLoadCallback: hears how a rewarded ad load ended
 */
public abstract class RewardedAdLoadCallback
{
	/**
	 * Abstract here; the SDK gives empty bodies.
	 */
	public abstract void onAdLoaded(RewardedAd rewardedAd);

	public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
