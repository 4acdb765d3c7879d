/*
 * A text-only settings row that acts as a button, fades its label when enabled or disabled, and
 * reports clicks to a listener. setEnabled starts a 300 ms animator, each update stores the new
 * alpha and invalidates, and onDrawFunction applies that alpha to the text paint.
 * onMeasureFunction sets heightP, which the drawing step uses to place the text.
 */
package zaltara.basiccalculator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class SettingsButton extends SettingsElement {

    int alphaConstant = 255;
    ValueAnimator alphaAnimator = new ValueAnimator();

    public SettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);

        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast holds because setEnabled only ever supplies int values to the animator.
                alphaConstant = (int) animation.getAnimatedValue();

                invalidate();
            }
        });
    }

    @Override
    public void setFont(Typeface typeface) { //Sets the font to be used
        textPaint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected void onSizeChangedFunction() {  }

    @Override
    protected int onMeasureFunction(int height) {
        // For example, a measured height of 80 gives heightP = 70.
        return heightP = (int) (height * 0.875f);
    }

    @Override
    public void setSmallTextColor(int color) {

    }

    @Override
    public void setEnabled(boolean isEnabled) {
        int alphaEnd = (isEnabled) ? 255 : 50;
        // Starting from the current alpha lets a fade that is interrupted continue smoothly, with
        // no jump.
        alphaAnimator.setIntValues(alphaConstant, alphaEnd);
        alphaAnimator.start();

        super.setEnabled(isEnabled);
    }

    @Override
    protected void onDrawFunction(Canvas canvas) {
        // The text baseline is drawn at 0.625 of heightP, so a heightP of 70 puts it at 43.75.
        textPaint.setAlpha(alphaConstant);

        //Draw text
        canvas.drawText(titleText, paddingLeft, heightP - (heightP * 0.375f), textPaint);
    }

    @Override
    public void onClick(View v) {
        ButtonClick.playSound();

        // The sound plays even when no listener is attached.
        if (listener != null) {
            listener.onButtonPress(index, id);
        }
    }
}
