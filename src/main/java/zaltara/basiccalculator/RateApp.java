package zaltara.basiccalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Displays an invitation to rate the App.
 * It makes sure its only shown after a number of days and not shown if we think the user has rated.
 */
public class RateApp
{
    /**
     * Shows the dialog, if it's time
     * @param activity The activity to show the dialog
     */
    static public void show(AppCompatActivity activity)
    {
        SharedPreferences settings = activity.getSharedPreferences("rate_app",0);
        boolean rateShow = settings.getBoolean("rateShow",true); // Not rated yet

        //noinspection CatchMayIgnoreException
        long dateInstalled = 0;
        try
        {
            dateInstalled = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0).firstInstallTime;
        }
        catch (Exception shouldntHappen)
        {}

        long days = (System.currentTimeMillis() - settings.getLong("lastShow",0)) / (1000 * 60 * 60 * 24); // Days since last show

        long installDays = (System.currentTimeMillis() - dateInstalled) / (1000 * 60 * 60 * 24); // Days since App installed

        if(rateShow && installDays > 5 && installDays < 44 && days > 3) // Only continue if this is true
        {
            RateAppDialogFragment rateAppFrag = new RateAppDialogFragment();
            rateAppFrag.setRateAppListener(new RateListener(activity));
            rateAppFrag.show(activity.getSupportFragmentManager(),"tagrateappfrag");
        }
    }

    /**
     * Class required to implement the result action of the dialog.
     */
    public static class RateListener implements RateAppDialogFragment.RateAppListener
    {
        Activity activity;

        public RateListener(Activity activity)
        {
            this.activity = activity;
        }

        public void onRateClose(boolean dontShowAgain,boolean playStore)
        {
            activity.getSharedPreferences("rate_app",0).edit().putLong("lastShow",System.currentTimeMillis()).commit();
            if(dontShowAgain || playStore)
            {
                activity.getSharedPreferences("rate_app",0).edit().putBoolean("rateShow",false).commit(); // Enough
            }

            if(playStore)
            {
                try
                {
                    //noinspection HardCodedStringLiteral
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    intent.setPackage("com.android.vending");
                    activity.startActivity(intent);
                }
                catch(Exception shouldNotHappen)
                {
                    //noinspection HardCodedStringLiteral
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    activity.startActivity(intent);
                }
            }
        }
    }
}
