/*
 * Shows a title with a smaller value line beneath it; each click advances the value to the next
 * string in an array, wrapping to the first, and reports the new index and text to the listener.
 * The value text starts from a layout attribute and is replaced once an array is supplied.
 * Measurement builds both StaticLayouts and returns their combined height, and drawing stacks them
 * with middlePadding between. setValueTextIndex and onClick index into valueTextStringArray, so
 * setTextValueStringArray must run first.
 */
package SettingsPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import zaltara.basiccalculator.ButtonClick;
import zaltara.basiccalculator.R;

public class SettingsSwitcher extends SettingsElement {
    /**
     * Text of the second line, taken from the switcherValueText attribute until an array entry
     * replaces it.
     */
    String valueText;
    String[] valueTextStringArray;
    StaticLayout smallTextLayout;
    TextPaint smallTextPaint;
    float smallTextSize;
    /**
     * Index into valueTextStringArray; the setters cap it at the last entry.
     */
    int valueTextIndex;
    int smallTextColor;

    public SettingsSwitcher(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        type = SWITCHER;

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attributeSet, R.styleable.SettingsSwitcher, 0, 0);
        try {
            //get custom attributes
            valueText = attributes.getString(R.styleable.SettingsSwitcher_switcherValueText);
            valueTextIndex = attributes.getInt(R.styleable.SettingsSwitcher_switcherValueTextIndex, 0);
            smallTextColor = attributes.getInt(R.styleable.SettingsSwitcher_switcherSmallTextColor, Color.GRAY);

        } finally {
            attributes.recycle();
        }

        //set up the paint.
        smallTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(smallTextColor);


        // The view is its own click listener; onClick below cycles the value.
        setOnClickListener(this);
    }

    @Override
    public void setFont(Typeface font) {
        textPaint.setTypeface(font);
        smallTextPaint.setTypeface(font);
        // A new typeface changes the text metrics, so both layouts are rebuilt in a new measure
        // pass.
        requestLayout();
    }


    @Override
    public void setSmallTextColor(int pSmallTextColor) {
        smallTextColor = pSmallTextColor;
        smallTextPaint.setColor(pSmallTextColor);
        invalidate();
    }

    @Override
    public void setTextValueStringArray(String[] pTextValueStringArray, int pStringArrayIndex) {
        valueTextStringArray = pTextValueStringArray;
        valueTextIndex = pStringArrayIndex;
        // An index past the end is capped to the last entry; for example, index 5 with three
        // entries becomes 2.
        if (pStringArrayIndex >= pTextValueStringArray.length) {
            valueTextIndex = pTextValueStringArray.length - 1;
        }
        valueText = valueTextStringArray[valueTextIndex];
        // Measures again, since the new text may wrap onto a different number of lines.
        requestLayout();
    }

    @Override
    public void setValueTextIndex(int pValueTextIndex) {
        valueTextIndex = pValueTextIndex;
        if (valueTextIndex >= valueTextStringArray.length) {
            valueTextIndex = valueTextStringArray.length - 1;
        }
        valueText = valueTextStringArray[valueTextIndex];
        requestLayout();
    }

    @Override
    protected int onMeasureFunction(int heightForText, int width) {
        heightP = heightForText;

        //set the text sizes.
        smallTextSize = textSize * .9f;
        smallTextPaint.setTextSize(smallTextSize);

        setLayouts((int) (width - paddingLeft - paddingRight));

        //return the desired height
        return (int) (paddingTop
                + titleLayout.getHeight()
                + middlePadding
                + smallTextLayout.getHeight()
                + paddingBottom);
    }

    @Override
    protected void onSizeChangedFunction() {

    }

    public void setLayouts(int width) {
        rtlText = (getLayoutDirection() == LAYOUT_DIRECTION_RTL);

        if (rtlText) {
            layoutString = "\u200F" + titleText;
        } else {
            layoutString = "\u200E" + titleText;
        }

        titleLayout = new StaticLayout(layoutString, textPaint,
                width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // Uses the same direction mark as the title, so the value line aligns to the same side.
        if (rtlText) {
            layoutString = "\u200F" + valueText;
        } else {
            layoutString = "\u200E" + valueText;
        }

        smallTextLayout = new StaticLayout(layoutString, smallTextPaint,
                width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    protected void onDrawFunction(Canvas pCanvas) {

        pCanvas.save();
        pCanvas.translate(paddingLeft, paddingTop);
        titleLayout.draw(pCanvas);

        // This translate adds to the first one, placing the value line below the title plus
        // middlePadding.
        pCanvas.translate(0, titleLayout.getHeight() + middlePadding);
        smallTextLayout.draw(pCanvas);
        pCanvas.restore();
    }

    @Override
    public void onClick(View view) {
        ButtonClick.playSound();
        // Cycles with wrap: with three entries, index 2 becomes 3 and then wraps to 0.
        valueTextIndex++;
        if (valueTextIndex >= valueTextStringArray.length) {
            valueTextIndex = 0;
        }

        // Reuses setValueTextIndex to refresh valueText and request layout before the listener
        // reads them.
        setValueTextIndex(valueTextIndex);
        if (listener != null) {
            listener.onSwitcherChange(index, id, valueTextIndex, valueText);
        }
    }
}
