package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK class AdMobAdapter: only names the network whose extras a request carries
 */
public class AdMobAdapter
{
}
