package zaltara.basiccalculator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the message that follows an interstitial ad.
 */
public class InterMessage
{
	/**
	 * Shows the dialog
	 * @param activity The activity to show the dialog
	 */
	static public void show(AppCompatActivity activity)
	{
		InterMessageDialogFragment interMessageFrag = new InterMessageDialogFragment();
		Bundle args = new Bundle();
		args.putInt("messageText",R.string.inter_message_text);
		interMessageFrag.setArguments(args);
		interMessageFrag.show(activity.getSupportFragmentManager(),"tagintermessfrag");
	}
}
