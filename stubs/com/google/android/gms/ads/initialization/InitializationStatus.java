package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK class InitializationStatus: carries nothing
 */
public class InitializationStatus
{
}
