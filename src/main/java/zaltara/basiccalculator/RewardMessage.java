/*
 * Decides whether to show a reward message in a HelpDialogFragment and records, through that
 * dialog's close callback, when it was shown and whether the user opted out. Both steps share the
 * reward_message preferences: show reads them and RewardMessageListener writes them.
 */
package zaltara.basiccalculator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class RewardMessage {
	public static void show(AppCompatActivity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("reward_message", Context.MODE_PRIVATE);
		boolean reward = prefs.getBoolean("rewardShow", true);

		// Install time
		long firstInstallTime = 0L;
		try {
			firstInstallTime = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
		} catch (Exception ignore) {
		}
		// Whole days by integer division; with no recorded show the default 0 gives a very large
		// count.
		long daysSinceLastShow = (System.currentTimeMillis() - prefs.getLong("lastRewardShow", 0L)) / (1000L * 60L * 60L * 24L);
		// If the package lookup throws, install time stays 0 and the install check passes. The
		// message needs more than one whole day since install and more than four since the last
		// show, so 47 hours gives 1 day and fails.
		long daysSinceInstall = (System.currentTimeMillis() - firstInstallTime) / (1000L * 60L * 60L * 24L);

		// Check if time to show reward message dialog
		if (reward && daysSinceInstall > 1L && daysSinceLastShow > 4L) {
			// Open help dialog
			HelpDialogFragment helpDialogFragment = new HelpDialogFragment();
			helpDialogFragment.setHelpListener(new RewardMessageListener(activity));
			Bundle bundle = new Bundle();
			bundle.putInt("helpText", R.string.reward_message_text);
			// The listener acts only on this index, so the same value must be used in both places.
			bundle.putInt("index", 253571);
			helpDialogFragment.setArguments(bundle);
			helpDialogFragment.show(activity.getSupportFragmentManager(), "tagratemessfrag");
		}
	}

	public static class RewardMessageListener implements HelpDialogFragment.HelpListener {

		public RewardMessageListener(Activity activity) {
			this.activity = activity;
		}

		Activity activity;

		@Override
		public void onHelpClose(boolean dontShow, int index) {
			if (index == 253571) { // If reward message dialog
				// The show time is stored on every close, so the next check waits at least five
				// more whole days; dontShow also turns the message off for good.
				activity.getSharedPreferences("reward_message", Context.MODE_PRIVATE)
					.edit().putLong("lastRewardShow", System.currentTimeMillis()).commit();
				if (dontShow) {
					activity.getSharedPreferences("reward_message", Context.MODE_PRIVATE).edit().putBoolean("rewardShow", false).commit();
				}
			}
		}
	}
}
