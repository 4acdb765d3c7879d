package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK class AdSize: the banner sizes
 */
public enum AdSize
{
	/**
	 * An enum here; in the SDK AdSize is a class.
	 */
	BANNER, FULL_BANNER, LEADERBOARD
}
