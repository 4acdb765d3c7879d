/*
 * A settings row that shows a title above an integer value, with plus and minus glyphs beside it
 * (on the right in left-to-right layouts, on the left in right-to-left ones). Taps, long presses
 * and keyboard keys step the value between a minimum and a maximum, and it wraps around when
 * looping is enabled. onMeasureFunction builds the text layouts and the hit rectangles that
 * drawing, touch and focus handling read, so they depend on a measure pass having run. Holding a
 * glyph posts a Handler runnable that steps after 500 ms and then every 100 ms. Each step writes
 * MainActivity's volume or vibration length, or otherwise notifies the listener.
 */
package SettingsPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import zaltara.basiccalculator.ButtonClick;
import zaltara.basiccalculator.MainActivity;
import zaltara.basiccalculator.R;

public class SettingsNumber extends SettingsElement {

    /**
     * Layout of the value text drawn under the title; setLayouts rebuilds it on each measure.
     */
    StaticLayout smallTextLayout;
    TextPaint smallTextPaint;
    Paint plusMinusPaint;
    float smallTextSize;
    float plusMinusPadding;
    /**
     * Baselines for the minus and plus glyphs, chosen so each glyph's visual centre sits at half
     * the measured height.
     */
    float minusVertPosition;
    float plusVertPosition;
    /**
     * Touch and focus areas for the glyphs. They are created in onMeasureFunction and stay null
     * until the first measure.
     */
    RectF minusRect;
    RectF plusRect;
    int valueNumber;
    int maxValueNumber;
    int minValueNumber;
    int smallTextColor;
    float plusWidth;
    float minusWidth;
    /**
     * X coordinate halfway across the gap between the two glyphs. It is the shared inner edge of
     * both touch areas.
     */
    float midTouch;

    /**
     * Which glyph has keyboard focus; Enter steps the value in that glyph's direction and maskRect
     * follows it.
     */
    boolean plusFocus;
    /**
     * When true, stepping past one bound wraps to the other instead of stopping there.
     */
    boolean clockable;
    boolean isVolume;
    boolean isVibration;

    /**
     * The view's background, captured once in the constructor. Its bounds are set to maskRect on
     * each draw, so it only covers the focused or pressed glyph.
     */
    Drawable drawable;
    Rect maskRect;
    Rect plusMinusRect;

    Handler handler = new Handler();
    PlusRunnable plusRunnable;
    MinusRunnable minusRunnable;

    /**
     * True while a press that began on that glyph stays inside it; the repeat runnables keep
     * stepping only while it holds.
     */
    boolean plussing = false;
    boolean minusing = false;
    /**
     * Delays in milliseconds: the first repeat comes firstRepeat after the press, and later ones
     * every repeat.
     */
    final long repeat = 100;
    final long firstRepeat = 500;
    /**
     * Set to false once a repeat has stepped during the current press, so the release does not add
     * one more step.
     */
    boolean notPlusClicking = true;
    boolean notMinusClicking = true;

    public SettingsNumber(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        type = NUMBER;

        // Attribute defaults: value 0, range 0 to 10, no looping, gray value text, and neither
        // volume nor vibration.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.SettingsNumber, 0, 0);
        try {
            valueNumber = typedArray.getInt(R.styleable.SettingsNumber_numberValue, 0);
            maxValueNumber = typedArray.getInt(R.styleable.SettingsNumber_numberMax, 10);
            minValueNumber = typedArray.getInt(R.styleable.SettingsNumber_numberMin, 0);
            clockable = typedArray.getBoolean(R.styleable.SettingsNumber_numberLoops, false);
            smallTextColor = typedArray.getInt(R.styleable.SettingsNumber_numberSmallTextColor, Color.GRAY);
            isVolume = typedArray.getBoolean(R.styleable.SettingsNumber_numberIsVolume, false);
            isVibration = typedArray.getBoolean(R.styleable.SettingsNumber_numberIsVibration, false);
        } finally {
            typedArray.recycle();
        }
        smallTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(smallTextColor);
        plusMinusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        plusMinusPaint.setColor(Color.DKGRAY);

        minusRunnable = new MinusRunnable();
        plusRunnable = new PlusRunnable();

        maskRect = new Rect();
        plusMinusRect = new Rect();

        drawable = getBackground();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending repeats so a held glyph cannot keep stepping the value after the view
        // leaves the window.
        handler.removeCallbacks(minusRunnable);
        handler.removeCallbacks(plusRunnable);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        smallTextPaint.setTypeface(typeface);
        plusMinusPaint.setTypeface(typeface);
        requestLayout();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focus that arrives backward, as with Shift+Tab, starts on plus; any other direction
        // starts on minus. maskRect moves so the background highlights that glyph.
        if (focused) {
            if (direction != View.FOCUS_BACKWARD) {
                minusRect.round(maskRect);
                plusFocus = false;
            } else {
                plusRect.round(maskRect);
                plusFocus = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter steps in the focused direction but is not consumed here; it falls through to
        // super.onKeyDown at the end.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (plusFocus) {
                doPlus();
            } else {
                doMinus();
            }
        }
        // Right arrow moves focus to the glyph on the visual right: plus in LTR, minus in RTL. The
        // key is consumed even when focus is already there, so focus never leaves the view
        // sideways.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.hasNoModifiers()) {
            if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                if (!plusFocus) {
                    plusFocus = true;
                    plusRect.round(maskRect);
                    // playSoundEffect plays nothing while sound effects are disabled on the view,
                    // so they are turned on just for this call.
                    this.setSoundEffectsEnabled(true);
                    this.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                    this.setSoundEffectsEnabled(false);
                }
            }
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                if (plusFocus) {
                    plusFocus = false;
                    minusRect.round(maskRect);
                    this.setSoundEffectsEnabled(true);
                    this.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                    this.setSoundEffectsEnabled(false);
                }
            }
            invalidate();
            return true;
        }
        // Mirror of the right-arrow case: in LTR left moves to minus, in RTL to plus.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.hasNoModifiers()) {
            if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                if (plusFocus) {
                    plusFocus = false;
                    minusRect.round(maskRect);
                    this.setSoundEffectsEnabled(true);
                    this.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                    this.setSoundEffectsEnabled(false);
                }
            }
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                if (!plusFocus) {
                    plusFocus = true;
                    plusRect.round(maskRect);
                    this.setSoundEffectsEnabled(true);
                    this.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                    this.setSoundEffectsEnabled(false);
                }
            }
            invalidate();
            return true;
        }
        // Tab moves from minus to plus, and Shift+Tab moves from plus to minus. In any other case
        // Tab reaches super, so focus can leave the view.
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            if (event.hasNoModifiers() && !plusFocus) {
                plusFocus = true;
                plusRect.round(maskRect);
                this.setSoundEffectsEnabled(true);
                this.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_FORWARD));
                this.setSoundEffectsEnabled(false);
                invalidate();
                return true;
            } else if (event.hasModifiers(KeyEvent.META_SHIFT_ON) && plusFocus) {
                plusFocus = false;
                minusRect.round(maskRect);
                this.setSoundEffectsEnabled(true);
                this.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_BACKWARD));
                this.setSoundEffectsEnabled(false);
                invalidate();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setSmallTextColor(int color) {
        smallTextColor = color;
        smallTextPaint.setColor(color);
        invalidate();
    }

    public void setPlusMinusColor(int color) {
        plusMinusPaint.setColor(color);
        invalidate();
    }

    /**
     * Does no clamping. requestLayout is needed because the value text layout is only rebuilt
     * during measure.
     */
    public void setValueNumber(int value) {
        valueNumber = value;
        requestLayout();
    }

    /**
     * Clamps against the new max and the stored min. With min 0 and max 10, a value of 12 becomes
     * 10 and -1 becomes 0.
     */
    @Override
    public void setValueNumber(int value, int max) {
        valueNumber = value;
        maxValueNumber = max;
        if (value > max) {
            valueNumber = max;
        }
        if (value < minValueNumber) {
            valueNumber = minValueNumber;
        }
        requestLayout();
    }

    /**
     * Replaces both bounds, then clamps the value into them.
     */
    @Override
    public void setValueNumber(int value, int min, int max) {
        valueNumber = value;
        maxValueNumber = max;
        minValueNumber = min;
        if (value > max) {
            valueNumber = max;
        }
        if (value < min) {
            valueNumber = min;
        }
        requestLayout();
    }

    @Override
    protected void onSizeChangedFunction() {
    }

    @Override
    protected int onMeasureFunction(int heightP, int width) {
        this.heightP = heightP;

        // Value text is drawn at 90% of the title text size.
        smallTextSize = textSize * .9f;
        smallTextPaint.setTextSize(smallTextSize);

        // The gap between the glyphs is 7% of the width, and the glyph text size is half the
        // height passed in.
        plusMinusPadding = width * 0.07f;
        plusMinusPaint.setTextSize(0.5f * this.heightP);

        plusWidth = plusMinusPaint.measureText("+");
        minusWidth = plusMinusPaint.measureText("\u2212");

        // Wrap width for both text layouts: the width minus the paddings, both glyphs and the gap,
        // with paddingLeft taken twice. With width 1000, paddings 20, glyphs 30 each and gap 70:
        // 1000-20-20-30-30-70-20 = 810.
        int minWidth = (int) (width - paddingLeft  - paddingRight - plusWidth - minusWidth - plusMinusPadding - paddingLeft);
        setLayouts(minWidth);

        //Calculate height with padding
        int minHeight = (int) (paddingTop + titleLayout.getHeight() + middlePadding + smallTextLayout.getHeight() + paddingBottom);

        //Vertical position of the plus and the minus
        plusMinusPaint.getTextBounds("+", 0, 1, plusMinusRect);
        // Text bounds are measured from the baseline, so subtracting centerY centres the glyph.
        // With minHeight 100 and centerY -12, the baseline is 62.
        plusVertPosition = (minHeight * 0.5f) - plusMinusRect.centerY();
        plusMinusPaint.getTextBounds("\u2212", 0, 1, plusMinusRect);
        minusVertPosition = (minHeight * 0.5f) - plusMinusRect.centerY();

        //Rect of the plus and minus
        if (rtlText) {
            // In RTL the glyphs sit at the left, plus outermost. The rects are centred vertically
            // on half of heightP and extend two paddings up and down. midTouch splits the gap
            // between them.
            plusRect = new RectF(-paddingLeft + plusWidth * 0.5f, heightP * 0.5f - paddingLeft * 2, plusWidth*0.5f + 3*paddingLeft, heightP*0.5f + 2*paddingLeft);
            minusRect = new RectF(-paddingLeft + plusWidth + plusMinusPadding + minusWidth*0.5f, heightP * 0.5f - paddingLeft * 2, plusWidth + plusMinusPadding + minusWidth*0.5f + 3*paddingLeft, heightP*0.5f + 2*paddingLeft);
            midTouch = plusWidth + paddingLeft + plusMinusPadding * 0.5f;
        }
        else {
            // LTR mirror: plus at the right edge and minus to its left across the gap, with the
            // same vertical span.
            plusRect = new RectF(width - 3*paddingRight - plusWidth*0.5f,  heightP * 0.5f - paddingRight * 2, width - plusWidth*0.5f + paddingRight,  heightP * 0.5f + paddingRight * 2);
            minusRect = new RectF(width - 3*paddingRight - plusWidth - plusMinusPadding - minusWidth*0.5f,  heightP * 0.5f - paddingRight * 2, width - plusWidth - plusMinusPadding - minusWidth*0.5f + paddingRight,  heightP * 0.5f + paddingRight * 2);
            midTouch = width - paddingRight - plusWidth - plusMinusPadding * 0.5f;
        }

        // The returned height covers only the title, the value text and the paddings; the glyphs
        // are centred within it.
        return minHeight;
    }

    public void setLayouts(int minWidth) {
        // Prefixing a right-to-left or left-to-right mark sets each StaticLayout's paragraph
        // direction to match the view, even when the text starts with characters of the other
        // direction.
        rtlText = getLayoutDirection() == LAYOUT_DIRECTION_RTL;

        if (rtlText) {
            layoutString = "\u200F" + titleText;
        } else {
            layoutString = "\u200E" + titleText;
        }
        titleLayout = new StaticLayout(layoutString, textPaint, minWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        if (rtlText) {
            layoutString = "\u200F" + valueNumber;
        } else {
            layoutString = "\u200E" + valueNumber;
        }
        smallTextLayout = new StaticLayout(layoutString, smallTextPaint, minWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    protected void onDrawFunction(Canvas canvas) {
        // Limits the background to maskRect, the last focused or pressed glyph.
        drawable.setBounds(maskRect);
        if (rtlText) {
            canvas.save();
            // In RTL the text is shifted right past both glyphs, the gap and two paddings.
            canvas.translate(paddingLeft*2 + plusWidth + minusWidth + plusMinusPadding, paddingTop);
            titleLayout.draw(canvas);
            canvas.translate(0, titleLayout.getHeight() + middlePadding);
            smallTextLayout.draw(canvas);
            canvas.restore();
            canvas.drawText("+", paddingLeft, plusVertPosition, plusMinusPaint);
            canvas.drawText("\u2212", paddingLeft + plusWidth + plusMinusPadding, minusVertPosition, plusMinusPaint);
        } else {
            canvas.save();
            canvas.translate(paddingLeft, paddingTop);
            titleLayout.draw(canvas);
            canvas.translate(0, titleLayout.getHeight() + middlePadding);
            smallTextLayout.draw(canvas);
            canvas.restore();
            // LTR glyphs are drawn inward from the right edge: plus outermost, then minus beyond
            // the gap.
            canvas.drawText("+", width - paddingRight - plusWidth, plusVertPosition, plusMinusPaint);
            canvas.drawText("\u2212", (width - paddingRight) - plusWidth - plusMinusPadding - minusWidth, minusVertPosition, plusMinusPaint);
        }
    }

    /**
     * Strict bounds test. The inner horizontal edge is midTouch rather than the rect edge, so the
     * gap is split evenly between the glyphs. In LTR, x must lie between midTouch and
     * plusRect.right.
     */
    private boolean isInPlus(MotionEvent event) {
        if (rtlText) {
            if (event.getX() > plusRect.left && event.getX() < midTouch && event.getY() > plusRect.top && event.getY() < plusRect.bottom) {
                return true;
            }
        } else {
            if (event.getX() > midTouch && event.getX() < plusRect.right && event.getY() > plusRect.top && event.getY() < plusRect.bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of isInPlus, using midTouch as the inner edge on minus's side.
     */
    private boolean isInMinus(MotionEvent event) {
        if (rtlText) {
            if (event.getX() > midTouch && event.getX() < minusRect.right && event.getY() > minusRect.top && event.getY() < minusRect.bottom) {
                return true;
            }
        } else {
            if (event.getX() > minusRect.left && event.getX() < midTouch && event.getY() > minusRect.top && event.getY() < minusRect.bottom) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so multi-touch pointer actions reach the default branch and
        // are consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pending repeats are removed first so only one runnable runs. The listener is
                // told to lock scrolling while the glyph is held, and the first repeat comes after
                // firstRepeat.
                if (isInPlus(event)) {
                    handler.removeCallbacks(plusRunnable);
                    handler.removeCallbacks(minusRunnable);
                    plussing = true;
                    if (listener != null) {
                        listener.onScrollLockChange(true);
                    }
                    //Start repeating after the initial delay
                    handler.postDelayed(plusRunnable, firstRepeat);
                    plusRect.round(maskRect);
                    return super.onTouchEvent(event);
                } else if (isInMinus(event)) {
                    handler.removeCallbacks(plusRunnable);
                    handler.removeCallbacks(minusRunnable);
                    minusing = true;
                    if (listener != null) {
                        listener.onScrollLockChange(true);
                    }
                    //Start repeating after the initial delay
                    handler.postDelayed(minusRunnable, firstRepeat);
                    minusRect.round(maskRect);
                    return super.onTouchEvent(event);
                }
                // A press outside both glyphs is consumed without passing to super.
                return true;

            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onScrollLockChange(false);
                }
                // A release steps only if it lands on the glyph and no repeat has stepped yet.
                // Pending runnables are not removed; their next run sees the cleared flag, stops
                // and resets its clicking flag.
                if (isInPlus(event) && notPlusClicking) {
                    doPlus();
                }
                if (isInMinus(event) && notMinusClicking) {
                    doMinus();
                }
                plussing = false;
                minusing = false;
                notPlusClicking = true;
                notMinusClicking = true;
                return super.onTouchEvent(event);

            // Dragging off a glyph stops its repeat at the runnable's next run; dragging back on
            // does not restart it.
            case MotionEvent.ACTION_MOVE:
                if (plussing && !isInPlus(event)) {
                    plussing = false;
                    notPlusClicking = true;
                }
                if (minusing && !isInMinus(event)) {
                    minusing = false;
                    notMinusClicking = true;
                }
                return super.onTouchEvent(event);

            // Resets the same state as a release but never steps.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onScrollLockChange(false);
                }
                plussing = false;
                minusing = false;
                notPlusClicking = true;
                notMinusClicking = true;
                return super.onTouchEvent(event);

            default:
                return true;
        }
    }

    /**
     * Worked case with range 0 to 10 and value 10: the value becomes 11, which is over max, so it
     * goes to 0 when looping and back to 10 otherwise.
     */
    private void doPlus() {
        //valueNumber goes + 1
        valueNumber++;
        //If valueNumber is greater than the max
        if (valueNumber > maxValueNumber) {
            //If the value resets back to the min
            if (clockable) {
                //valueNumber back to min
                valueNumber = minValueNumber;
            } else {
                //valueNumber back to max
                valueNumber = maxValueNumber;
            }
        }
        // Routed through setValueNumber(int) so the value text layout is rebuilt on the next
        // measure.
        setValueNumber(valueNumber);

        // Volume and vibration rows write MainActivity's static fields and skip the listener;
        // other rows report through the listener.
        if (isVolume) {
            MainActivity.volume = valueNumber;
        }
        if (isVibration) {
            MainActivity.vibLength = valueNumber;
        }

        if (!isVolume && !isVibration && listener != null) {
            listener.onNumberChange(index, id, valueNumber);
        }
        // The click sound plays on every step, repeats included.
        ButtonClick.playSound();
        invalidate();
    }

    /**
     * Mirror of doPlus: with range 0 to 10 and value 0, the value becomes -1, then 10 when looping
     * and 0 otherwise.
     */
    private void doMinus() {
        //valueNumber goes - 1
        valueNumber--;
        //If valueNumber is smaller than the min
        if (valueNumber < minValueNumber) {
            //If the value resets to the max
            if (clockable) {
                valueNumber = maxValueNumber;
            } else {
                //valueNumber back to min
                valueNumber = minValueNumber;
            }
        }
        setValueNumber(valueNumber);

        if (isVolume) {
            MainActivity.volume = valueNumber;
        }
        if (isVibration) {
            MainActivity.vibLength = valueNumber;
        }

        if (!isVolume && !isVibration && listener != null) {
            listener.onNumberChange(index, id, valueNumber);
        }

        ButtonClick.playSound();
        invalidate();
    }

    /**
     * Re-posts itself every repeat milliseconds while plussing holds. Once plussing is cleared it
     * stops and restores notPlusClicking for the next press.
     */
    private class PlusRunnable implements Runnable {
        @Override
        public void run() {
            if (plussing) {
                // Records that the hold has stepped, so the release does not step again.
                notPlusClicking = false;
                doPlus();
                handler.postDelayed(plusRunnable, repeat);
            }
            else {
                notPlusClicking = true;
            }
        }
    }

    /**
     * Same repeat cycle as PlusRunnable, driven by minusing and notMinusClicking.
     */
    private class MinusRunnable implements Runnable {
        @Override
        public void run() {
            if (minusing) {
                notMinusClicking = false;
                doMinus();
                handler.postDelayed(minusRunnable, repeat);
            }
            else {
                notMinusClicking = true;
            }
        }
    }
}
