/*
 * Settings row with a title and a smaller second line of text below it, both read from XML
 * attributes, that reports taps with its index and id. Measuring sets the small text size from the
 * title size, builds both layouts at the same wrap width and returns their stacked height; drawing
 * stacks them at one shared alpha. Enabling or disabling fades that alpha over 300 ms, and font or
 * text changes request a new measure.
 */
package SettingsPackage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import zaltara.basiccalculator.ButtonClick;
import zaltara.basiccalculator.R;

public class SettingsDoubleLineButton extends SettingsElement {

    StaticLayout smallButtonTextLayout;
    TextPaint smallButtonTextPaint;
    float smallButtonTextSize;
    int smallButtonTextColor;
    String smallButtonText;

    ValueAnimator alphaAnimator;
    int alphaConstant = 255;

    public SettingsDoubleLineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        type = DOUBLE_BUTTON;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.SettingsDoubleLineButton,0, 0);
        try{
            smallButtonText = a.getString(R.styleable.SettingsDoubleLineButton_doubleSmallText);
            // Without the colour attribute the small text is a mid gray; a missing text attribute
            // becomes an empty string just below.
            smallButtonTextColor = a.getInt(R.styleable.SettingsDoubleLineButton_doubleSmallTextColor, 0xFF888888);
        } finally {
            a.recycle();
        }
        if (smallButtonText == null){
            smallButtonText = "";
        }

        smallButtonTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        smallButtonTextPaint.setColor(smallButtonTextColor);

        setOnClickListener(this);

        alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alphaConstant = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setFont(Typeface typeface){
        textPaint.setTypeface(typeface);
        smallButtonTextPaint.setTypeface(typeface);
        requestLayout();
    }

    @Override
    public void setSmallTextColor(int color) {
        this.smallButtonTextColor = color;
        smallButtonTextPaint.setColor(color);
        invalidate();
    }

    public void setSmallButtonText(String text) {
        this.smallButtonText = text;
        // Only a new measure is requested, because the layouts are rebuilt in onMeasureFunction.
        requestLayout();
    }

    //sets the small text size, builds the layouts and returns the height needed
    protected int onMeasureFunction(int heightForText, int width) {
        heightP = heightForText;
        // The second line is 90% of the title size, e.g. 40 gives 36; textSize is read as it
        // stands when measuring.
        smallButtonTextSize = textSize * 0.9f;
        smallButtonTextPaint.setTextSize(smallButtonTextSize);
        this.setLayouts((int) (width - paddingLeft - paddingRight));

        // Height is both layouts plus the gap between them and the outer paddings; unlike
        // SettingsButton there is no minimum height.
        return (int) (paddingTop + titleLayout.getHeight() + middlePadding + smallButtonTextLayout.getHeight() + paddingBottom);
    }

    public void setLayouts(int width){
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            rtlText = true;
            layoutString = "" + titleText;
        } else {
            rtlText = false;
            layoutString = "" + titleText;
        }
        // Both layouts share one wrap width, so the two lines start at the same left edge.
        titleLayout = new StaticLayout(layoutString, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

        if (rtlText){
            layoutString = "" + smallButtonText;
        } else {
            layoutString = "" + smallButtonText;
        }
        smallButtonTextLayout = new StaticLayout(layoutString, smallButtonTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    @Override
    protected void onSizeChangedFunction() {

    }

    public void setEnabled(boolean enabled) {
        int endValue;
        if (enabled) {
            endValue = 255;
        } else {
            // Disabled rows fade to 100 rather than 50 and, unlike SettingsButton, keep their
            // focusability.
            endValue = 100;
        }
        alphaAnimator.setIntValues(alphaConstant, endValue);
        alphaAnimator.start();
        super.setEnabled(enabled);
    }

    protected void onDrawFunction(Canvas canvas) {
        textPaint.setAlpha(alphaConstant);
        // Both paints take the same animated alpha so the two lines fade together.
        smallButtonTextPaint.setAlpha(alphaConstant);

        canvas.save();
            canvas.translate(paddingLeft, paddingTop);
            titleLayout.draw(canvas);
            // Moves down by the title height plus middlePadding, matching the height computed in
            // onMeasureFunction.
            canvas.translate(0, titleLayout.getHeight() + middlePadding);
            smallButtonTextLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onClick(View v) {
        ButtonClick.playSound();
        if (listener != null){
            // index and id identify the row to the listener; index is assigned by Settings.setup.
            listener.onButtonPress(index, id);
        }
    }
}
