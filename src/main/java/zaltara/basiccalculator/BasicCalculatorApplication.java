package zaltara.basiccalculator;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Sets up some values needed throughout the app and performs one time actions
 */
public class BasicCalculatorApplication extends Application {

    @Override
    public void onCreate(){
        super.onCreate();

        MainActivity.initialized = false;

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // scale and density used to convert between dp, sp and px
        MainActivity.scaledDensity = dm.scaledDensity;
        DimenConverter.scaledDensity = MainActivity.scaledDensity;
        MainActivity.density = dm.density;
        DimenConverter.density = MainActivity.density;

        MainActivity.originalTextColor = getResources().getColor(R.color.originalTextColor);

        CalculatorTexts.setUpCalculatorTexts(this);

        CalculatorColors.setUpCalculatorColors();

    }
}
