package com.google.ads.consent;

/**
 * Stand-in for the Consent SDK class ConsentInfoUpdateListener: hears how a consent update ended
 */
public interface ConsentInfoUpdateListener
{
	void onConsentInfoUpdated(ConsentStatus consentStatus);

	void onFailedToUpdateConsentInfo(String reason);
}
