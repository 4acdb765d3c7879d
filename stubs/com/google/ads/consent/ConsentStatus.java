package com.google.ads.consent;

/**
 * Stand-in for the Consent SDK enum ConsentStatus
 */
public enum ConsentStatus
{
	UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
