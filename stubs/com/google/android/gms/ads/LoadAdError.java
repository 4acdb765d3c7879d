package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK class LoadAdError: why a load failed, as an AdRequest error code
 */
public interface LoadAdError
{
	/**
	 * An interface here; the SDK's LoadAdError is a class.
	 */
	int getCode();
}
