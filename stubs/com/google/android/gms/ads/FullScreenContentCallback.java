package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK class FullScreenContentCallback: hears a full screen ad open and close
 */
public abstract class FullScreenContentCallback
{
	/**
	 * Abstract here; the SDK gives both empty bodies.
	 */
	public abstract void onAdShowedFullScreenContent();

	public abstract void onAdDismissedFullScreenContent();
}
