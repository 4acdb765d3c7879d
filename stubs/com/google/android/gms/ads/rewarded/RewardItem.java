package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK class RewardItem: carries nothing
 */
public class RewardItem
{
}
