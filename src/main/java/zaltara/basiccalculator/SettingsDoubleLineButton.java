/*
 * A settings row that draws a title with a smaller secondary line below it; a tap plays the click
 * sound and reports onButtonPress with the row's index and id. Disabling fades its text alpha to
 * 100 over 300 ms, and enabling restores 255.
 */
package zaltara.basiccalculator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class SettingsDoubleLineButton extends SettingsElement {
    String smallButtonText;
    Paint smallButtonTextPaint;
    float smallButtonTextSize;
    int smallButtonTextColor;

    int alphaConstant = 255;

    ValueAnimator alphaAnimator = new ValueAnimator();

    @Override
    public void setFont(Typeface t){
        textPaint.setTypeface(t);
        smallButtonTextPaint.setTypeface(t);
        invalidate();
    }

    public SettingsDoubleLineButton(Context context, AttributeSet attrs){
        super(context, attrs);
        type = DOUBLE_BUTTON;

        // Load attributes
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SettingsDoubleLineButton,
                0, 0);

        try {
            //Retrieve values
            smallButtonText = a.getString(R.styleable.SettingsDoubleLineButton_doubleSmallText);
            // Gray is used when the attribute is absent.
            smallButtonTextColor = a.getInt(R.styleable.SettingsDoubleLineButton_doubleSmallTextColor, Color.GRAY);

        } finally {
            a.recycle();
        }

        // An absent string becomes empty so drawing it always has text to draw.
        if(smallButtonText == null) smallButtonText = "";

        smallButtonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallButtonTextPaint.setColor(smallButtonTextColor);

        setOnClickListener(this);

        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator va) {
                alphaConstant = (Integer) va.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    public void setSmallTextColor(int color){
        smallButtonTextColor = color;
        smallButtonTextPaint.setColor(color);
        invalidate();
    }

    public void setSmallButtonText(String text){
        smallButtonText = text;
        invalidate();
    }

    @Override
    protected int onMeasureFunction(int heightForText){
        // A fixed height equal to the text height; this row never expands.
        heightP = heightForText;
        return heightP;
    }

    @Override
    protected void onSizeChangedFunction(){
        // The secondary line is drawn at 90% of the title size.
        smallButtonTextSize = textSize * 0.9f;

        smallButtonTextPaint.setTextSize(smallButtonTextSize);
    }

    @Override
    public void setEnabled(boolean enabled){
        // Disabled text keeps alpha 100, so it stays readable but dimmed.
        int alpha = (enabled)? 255 : 100;
        alphaAnimator.setIntValues(alphaConstant, alpha);
        alphaAnimator.start();
        super.setEnabled(enabled);
    }

    @Override
    protected void onDrawFunction(Canvas canvas){
        textPaint.setAlpha(alphaConstant);
        smallButtonTextPaint.setAlpha(alphaConstant);
        // The secondary line's baseline is at 3/4 of the height, and the title sits above it at
        // 0.45.
        canvas.drawText(smallButtonText, paddingLeft, heightP - (heightP * 0.25f), smallButtonTextPaint);
        canvas.drawText(titleText, paddingLeft, heightP - (heightP * 0.55f), textPaint);
    }

    @Override
    public void onClick(View v) {
        ButtonClick.playSound();
        // No state changes here; the listener decides what the press does.
        if(listener != null) listener.onButtonPress(index, id);
    }

}
