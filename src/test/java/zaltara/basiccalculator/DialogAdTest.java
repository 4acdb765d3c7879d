/*
 * Checks the dialogs, messages, ads and links of MainActivity that depend on saved preferences and
 * elapsed days. restart tears the activity down and moves the clock before starting a new one, so
 * day counts and ticked boxes are read again from preferences. Dialogs are found by fragment tag
 * and closed through their buttons with App.click.
 */
package zaltara.basiccalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Help dialogs, rate-app and reward messages, ads and links. The app's own clock follows Robolectric's, so it moves on demand. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "zaltara.basiccalculator")
public class DialogAdTest
{
	/**
	 * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000, a long like the currentTimeMillis
	 * values it is added to.
	 */
	static final long DAY = 24 * 3600 * 1000L;

	/**
	 * Destroys the activity and starts a new one, with no saved instance state, after moving the
	 * clock by later.
	 */
	static ActivityController<MainActivity> restart(ActivityController<MainActivity> controller, Duration later)
	{
		controller.pause().stop().destroy();
		ShadowSystemClock.advanceBy(later);
		return(App.controller());
	}

	@Test
	public void helpDialogsStayAwayOnceTicked()
	{
		ActivityController<MainActivity> controller = App.controller();
		MainActivity activity = controller.get();
		// The first start shows this help dialog; closing it without the tick lets it return.
		App.click(activity, "tagbodmasmessfrag", R.id.closeHelp);
		App.press(activity, R.id.key_fraction);
		// The first fraction key press shows its help; the tick before closing keeps it away.
		App.click(activity, "tagfrachelpfrag", R.id.dontShowHelp, R.id.closeHelp);
		App.press(activity, R.id.key_equals);
		App.click(activity, "tagfdmessfrag", R.id.dontShowHelp, R.id.closeHelp);
		App.press(activity, R.id.precision);
		App.click(activity, "tagpresfrag", R.id.dontShowHelp, R.id.closeHelp);

		activity = restart(controller, Duration.ZERO).get();
		assertNotNull(App.dialog(activity, "tagbodmasmessfrag")); // closed without the tick
		// Each of these presses showed its help dialog before the restart.
		App.press(activity, R.id.key_fraction, R.id.key_equals, R.id.precision);
		for(String tag : new String[]{"tagfrachelpfrag", "tagfdmessfrag", "tagpresfrag"})
		{
			assertNull(tag, App.dialog(activity, tag));
		}
	}

	@Test
	public void rateAppAndRewardMessageByDayCounts()
	{
		Application app = RuntimeEnvironment.getApplication();
		long now = ShadowSystem.currentTimeMillis();
		// The install is set 10 days back, the rate dialog last shown 4 days ago and the reward
		// message 5 days ago, so both come up on this start.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = now - 10 * DAY;
		app.getSharedPreferences("rate_app", 0).edit().putLong("lastShow", now - 4 * DAY).commit();
		app.getSharedPreferences("reward_message", 0).edit().putLong("lastRewardShow", now - 5 * DAY).commit();
		ActivityController<MainActivity> controller = App.controller();
		MainActivity activity = controller.get();
		App.click(activity, "tagrateappfrag", R.id.closeRate);
		App.click(activity, "tagratemessfrag", R.id.dontShowHelp, R.id.closeHelp);

		controller = restart(controller, Duration.ofDays(3));
		// The clock moved 3 days after the rate dialog was closed, and it does not come back yet.
		assertNull(App.dialog(controller.get(), "tagrateappfrag")); // 3 days since it was closed

		// Three more days, 6 since it was closed, and the rate dialog shows again.
		activity = restart(controller, Duration.ofDays(3)).get();
		assertNull(App.dialog(activity, "tagratemessfrag")); // due, but ticked
		App.click(activity, "tagrateappfrag", R.id.rateButton);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), intent.getDataString());
		// Pressing rate records rateShow as false in the rate_app preferences.
		assertFalse(app.getSharedPreferences("rate_app", 0).getBoolean("rateShow", true));
	}

	@Test
	public void adsConsentBannerInterstitialAndRewardedVideo()
	{
		ActivityController<MainActivity> controller = App.controller();
		MainActivity activity = controller.get();
		CalculatorTexts texts = CalculatorTexts.getInstance();
		// Choosing personalised ads sets personalized, shows the banner and marks the rewarded ad
		// as loaded.
		App.click(activity, "tagconsentfrag", R.id.consentPersonalised);
		assertTrue(activity.personalized);
		assertTrue(activity.mAdView.isShown());
		assertEquals(texts.getString(R.string.ad_loaded), activity.rewardButtonText);

		App.press(activity, R.id.rewardedAd);
		App.click(activity, "rewvidfrag", R.id.yes);
		assertEquals(View.GONE, activity.mAdView.getVisibility());
		String removed = texts.getString(R.string.banner_removed) + " ";
		// The reward removes the banner for 7 days; the countdown reads 7d or 6d 23:59 depending
		// on whether a second has passed.
		assertTrue(activity.rewardButtonText.startsWith(removed + "7d ") || activity.rewardButtonText.startsWith(removed + "6d 23:59:"));

		ShadowSystemClock.advanceBy(Duration.ofHours(25)); // the countdown moves; the day between interstitials has passed
		App.idle(activity);
		// 7 days less 25 hours leaves 5 days 23 hours, so the text starts with 5d 2.
		assertTrue(activity.rewardButtonText, activity.rewardButtonText.startsWith(removed + "5d 2"));
		App.press(activity, R.id.key_1, R.id.key_equals, R.id.key_2);
		// The interstitial does not bring its message at once; it appears only once the activity
		// resumes.
		assertNull(App.dialog(activity, "tagintermessfrag"));
		controller.pause().resume(); // back from the interstitial
		App.idle(activity);
		App.click(activity, "tagintermessfrag", R.id.closeHelp);

		// 25 hours plus 6 days passes the 7 days, so the banner returns and the button text goes
		// back to ad loaded.
		ShadowSystemClock.advanceBy(Duration.ofDays(6));
		App.idle(activity);
		assertTrue(activity.mAdView.isShown());
		assertEquals(texts.getString(R.string.ad_loaded), activity.rewardButtonText);
	}

	@Test
	public void linksOpenTheStoreThePrivacyPolicyAndTheConsentChoices()
	{
		ActivityController<MainActivity> controller = App.controller();
		MainActivity activity = controller.get();
		App.click(activity, "tagconsentfrag", R.id.consentPersonalised);
		App.press(activity, R.id.settings_button, R.id.adFreeLink);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.calculatoradfree", intent.getDataString());
		// Store links name the store app's package.
		assertEquals("com.android.vending", intent.getPackage());
		App.press(activity, R.id.sciCalcLink);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.scientificcalculator", shadowOf(activity).getNextStartedActivity().getDataString());
		App.press(activity, R.id.privacyPolicyShow);
		assertEquals(activity.getString(R.string.privacy_statement), shadowOf(activity).getNextStartedActivity().getDataString());

		App.press(activity, R.id.consentChange);
		App.click(activity, "tagconsentfrag", R.id.consentUnpersonalised);
		// The unpersonalised choice is kept in preferences, so after the restart no consent dialog
		// shows and personalized is false.
		activity = restart(controller, Duration.ZERO).get();
		assertNull(App.dialog(activity, "tagconsentfrag"));
		assertFalse(activity.personalized);
		App.press(activity, R.id.consentChange);
		App.click(activity, "tagconsentfrag", R.id.consentAdFree);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.calculatoradfree", shadowOf(activity).getNextStartedActivity().getDataString());
		// The ad-free choice opens its store page and finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
