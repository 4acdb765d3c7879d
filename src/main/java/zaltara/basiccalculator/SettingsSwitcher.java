package zaltara.basiccalculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

// settings menu custom view
// basically a button - if you click on it it cycles thru an array of small text from the xml
public class SettingsSwitcher extends SettingsElement {

    /**
     * Switcher row. Each click advances valueTextIndex through valueTextStringArray, wrapping to
     * the start.
     */
    float smallTextSize;
    String valueText;
    String[] valueTextStringArray;
    int smallTextColor;
    Paint smallTextPaint;
    int valueTextIndex;

    public SettingsSwitcher(Context context, AttributeSet attrs) {
        super(context,attrs);
        type = SWITCHER;

        //get values from the xml tag
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SettingsSwitcher,
                0, 0);
        try {
            // Shown until setTextValueStringArray supplies the array and replaces it.
            valueText = a.getString(R.styleable.SettingsSwitcher_switcherValueText);
            valueTextIndex = a.getInt(R.styleable.SettingsSwitcher_switcherValueTextIndex,0);
            smallTextColor = a.getInt(R.styleable.SettingsSwitcher_switcherSmallTextColor,Color.GRAY);
        } finally {
            a.recycle();
        }

        //setup the smaller text paint
        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(smallTextColor);

        // The view is its own click listener, handled in onClick below.
        setOnClickListener(this);
    }

    //set font of the view - has to be set for both paints
    @Override
    public void setFont(Typeface font) {
        textPaint.setTypeface(font);
        smallTextPaint.setTypeface(font);
        invalidate();
    }

    @Override
    public void setSmallTextColor(int color) {
        smallTextColor = color;
        smallTextPaint.setColor(smallTextColor);
        invalidate(); // activate changes on screen
    }

    //caller passes the string array so that the button switcher can loop thru them
    @Override
    public void setTextValueStringArray(String[] stringArray, int index) {
        valueTextStringArray = stringArray;
        valueTextIndex = index;
        // An index past the end is clamped to the last entry.
        if(valueTextIndex >= valueTextStringArray.length) {
            valueTextIndex = valueTextStringArray.length - 1;
        }
        valueText = valueTextStringArray[valueTextIndex];
        invalidate();
    }


    @Override
    protected int onMeasureFunction(int heightP){
        this.heightP = heightP;
        return heightP;
    }

    // set text size for the smalltext paint
    @Override
    protected void onSizeChangedFunction(){
        // Value text is 90% of the title text size. Example: textSize 40 gives 36.
        smallTextSize = 0.9f * textSize;
        smallTextPaint.setTextSize(smallTextSize);
    }

    // draw 2 strings and done
    @Override
    protected void onDrawFunction(Canvas canvas) {
        // Baselines at 75% of the height for the value and 45% for the title, so the value sits
        // under the title.
        canvas.drawText(valueText,
                paddingLeft,
                heightP-heightP * .25f,
                smallTextPaint);
        canvas.drawText(titleText,
                paddingLeft,
                heightP-heightP * .55f,
                textPaint);
    }

    // onclick increases value index of the valuetextindex array
    @Override
    public void onClick(View v) {
        ButtonClick.playSound();
        // After the last entry the index wraps to 0.
        valueTextIndex++;
        if(valueTextIndex >= valueTextStringArray.length) {
            valueTextIndex = 0;
        }
        valueText = valueTextStringArray[valueTextIndex];
        invalidate();
        if(listener != null)
            listener.onSwitcherChange(index, id, valueTextIndex, valueText);
    }
}
