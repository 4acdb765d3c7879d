/*
 * Single-line settings row that shows only a title and reports taps through the row listener with
 * its index and id. It fills the hooks of SettingsElement: measuring builds the title layout and
 * picks a height, drawing renders the title at the current alpha, and enabling or disabling fades
 * that alpha over 300 ms.
 */
package SettingsPackage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;

import zaltara.basiccalculator.ButtonClick;

public class SettingsButton  extends SettingsElement {

    ValueAnimator alphaAnimator;
    /**
     * Alpha applied to the title when drawing; the animator updates it and redraws on each frame.
     */
    int alphaConstant = 255;

    public SettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);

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
        requestLayout();
    }

    //builds the layout and returns the height needed
    protected int onMeasureFunction(int heightForText, int widthSize) {
        // The row is at least 87.5% of the given text height; e.g. 160 gives 140, so a 100 px
        // content height grows to 140 with the title centred.
        heightP = (int) (heightForText * 0.875f);
        int width = (int) (widthSize - paddingLeft - paddingRight);
        this.setLayouts(width);

        int height = (int) (paddingTop + titleLayout.getHeight() + paddingBottom);

        if (heightP > height) {
            height = heightP;
            // These padding fields stay overwritten, so the next measure starts from the centred
            // values.
            paddingTop = (height - titleLayout.getHeight())/2.0f;
            paddingBottom = paddingTop;
        }

        return height;
    }

    public void setLayouts(int width){
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            rtlText = true;
            layoutString = "" + titleText;
        } else {
            rtlText = false;
            layoutString = "" + titleText;
        }

        // The layout wraps at the given width, so a long title takes several lines and raises the
        // height.
        titleLayout = new StaticLayout(layoutString, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    @Override
    protected void onSizeChangedFunction() {

    }

    public void setEnabled(boolean enabled) {
        int endValue;
        if (enabled) {
            endValue = 255;
            setFocusable(true);
        } else {
            endValue = 50;
            setFocusable(false);
        }
        // Starting from the current alpha lets a toggle reverse a running fade smoothly; a
        // disabled row fades to 50 and also stops taking focus.
        alphaAnimator.setIntValues(alphaConstant, endValue);
        alphaAnimator.start();
        super.setEnabled(enabled);
    }

    public void setSmallTextColor(int color) {

    }

    protected void onDrawFunction(Canvas canvas) {
        textPaint.setAlpha(alphaConstant);

        canvas.save();
            canvas.translate(paddingLeft, paddingTop);
            titleLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onClick(View v) {
        ButtonClick.playSound();
        if (listener != null){
            listener.onButtonPress(index, id);
        }
    }
}
