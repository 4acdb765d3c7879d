/*
 * Draws a titled horizontal slider whose knob maps a 0–1 value onto a track, and reports changes
 * to the element listener. Measurement sizes the knob from the text height. onSizeChangedFunction
 * derives the track geometry and the knob's pixel offset from the stored value, and onDrawFunction
 * rebuilds the knob rectangles from that offset on every frame. Touch drags and D-pad presses move
 * the pixel offset, clamp it to the track and convert it back to the value, inverting it in
 * right-to-left layouts. Calling setEnabled fades the drawing alpha.
 */
package SettingsPackage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import zaltara.basiccalculator.R;

public class SettingsSlider extends SettingsElement {
    /**
     * Fraction of the text height used as the width of the knob's outer ring;
     * onSizeChangedFunction raises it to at least one pixel.
     */
    final float buttonEdgeMultiplier = .01f;
    /**
     * Current drawing alpha for text, track and knob, driven by alphaAnimator between 50 and 255.
     */
    int alphaConstant = 255;
    /**
     * Normalised value, clamped to 0–1 at construction; in right-to-left layouts a value of 0 puts
     * the knob at the right end.
     */
    float position;
    /**
     * Touch x of the previous drag event, so each ACTION_MOVE adds only the movement since then.
     */
    float lastPosition;
    /**
     * Knob offset in pixels from sliderStart, kept between 0 and sliderMaxPosition by the touch
     * and key handlers.
     */
    float sliderPosition;
    float buttonWidth;
    float sliderStart;
    float sliderMaxPosition;
    float sliderSize;
    float sliderEdgeWidth;
    int sliderColor;
    int titleHeight;
    /**
     * Pixel step for D-pad moves; it grows while a key repeats and is reset to 0 on key up.
     */
    int keyMultiple;

    ValueAnimator alphaAnimator = new ValueAnimator();

    Paint sliderPaint;
    Paint sliderRectPaint;
    Paint coverPaint;
    RectF sliderRect;//rounded rectangle
    RectF sliderCircle;//circle in circle
    RectF outsideCircle;//circle in circle
    /**
     * True only between an ACTION_DOWN that hit the knob and the next up or cancel event.
     */
    boolean sliderSliding = false;

    public SettingsSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        type = SLIDER;

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attributeSet, R.styleable.SettingsSlider, 0, 0);
        try {
            //get custom attributes
            position = attributes.getFloat(R.styleable.SettingsSlider_sliderPosition, 1);
            sliderColor = attributes.getInt(R.styleable.SettingsSlider_sliderTint, getContext().getResources().getColor(R.color.red_theme));
        } finally {
            attributes.recycle();
        }

        //confirm position is in correct range.
        if (position > 1) {
            position = 1;
        }
        if (position < 0) {
            position = 0;
        }

        sliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sliderPaint.setColor(sliderColor);
        sliderPaint.setStyle(Paint.Style.FILL);

        sliderRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sliderRectPaint.setColor(Color.GRAY);
        sliderRectPaint.setStyle(Paint.Style.FILL);

        coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coverPaint.setStyle(Paint.Style.FILL);
        coverPaint.setColor(getContext().getResources().getColor(R.color.standardBackground));

        sliderRect = new RectF();
        sliderCircle = new RectF();
        outsideCircle = new RectF();

        // Only the duration is fixed here; the start and end values are set on each setEnabled
        // call.
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated alpha and redraws; onDrawFunction applies it to
                // the paints.
                alphaConstant = (int) animation.getAnimatedValue();
                SettingsSlider.this.invalidate();
            }
        });
    }

    @Override
    public void setFont(Typeface font) {
        textPaint.setTypeface(font);
        invalidate();
    }

    /**
     * This paint fills a disc under the knob, hiding the track beneath it; it takes effect on the
     * next draw.
     */
    public void setCoverPaint(int color) {
        coverPaint.setColor(color);
    }

    @Override
    public void setSliderColor(int color) {
        sliderColor = color;
        sliderPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setPosition(float pPosition) {
        // Before the first size change sliderMaxPosition is 0, so the offset stays 0 until
        // onSizeChangedFunction recomputes it from position. The value is not clamped here and no
        // listener is notified.
        position = pPosition;
        if (rtlText) {
            sliderPosition = sliderMaxPosition * (1 - pPosition);
        } else {
            sliderPosition = sliderMaxPosition * pPosition;
        }
        invalidate();
    }

    public float getPosition() {
        return position;
    }

    @Override
    protected int onMeasureFunction(int heightForText, int width) {


        // The element is 20% taller than the text, and the knob diameter is 27% of that. For
        // example, 50 px text gives heightP 60 and a 16.2 px knob.
        heightP = (int) (1.2f * heightForText);

        setLayouts((int) (width - paddingLeft - paddingRight));

        sliderSize = .27f * heightP;
        // titleLayout is read here, so setLayouts must have built it just before.
        titleHeight = titleLayout.getHeight();

        //return the desired height
        return (int) (paddingTop + titleHeight + middlePadding + sliderSize + paddingBottom);
    }

    public void setLayouts(int width) {

        // The direction is re-read on every layout pass, so the direction mark and the value
        // mapping follow the current layout direction.
        rtlText = (getLayoutDirection() == LAYOUT_DIRECTION_RTL);

        if (rtlText) {
            // A leading right-to-left or left-to-right mark fixes the StaticLayout's paragraph
            // direction, whatever characters the title starts with.
            layoutString = "\u200F" + titleText;
        } else {
            layoutString = "\u200E" + titleText;
        }

        titleLayout = new StaticLayout(layoutString, textPaint,
                width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

    }

    @Override
    protected void onSizeChangedFunction() {
        // The view is not clickable, so only the touch handling below reacts to presses.
        setClickable(false);


        //setting up rects
        buttonWidth = width - paddingLeft - paddingLeft - paddingRight - paddingRight;
        // Example: width 1000 with both paddings at 20 gives buttonWidth 920 and sliderStart 40.
        sliderStart = width - paddingRight - paddingRight - buttonWidth;


        // Text 50 px high gives 0.5 here, which is raised to the 1 px minimum.
        sliderEdgeWidth = Math.max(1, heightForText * buttonEdgeMultiplier);
        // The track is half the knob's height, centred vertically on the knob, and runs from 1% to
        // 98% of buttonWidth.
        sliderRect = new RectF(width - paddingRight - paddingRight - buttonWidth * (.99f),
                paddingTop + titleHeight + middlePadding + sliderSize * .25f,
                width - paddingRight - paddingRight - buttonWidth * .02f,
                paddingTop + titleHeight + middlePadding + sliderSize * .75f);

        // The knob travels 92% of buttonWidth. With buttonWidth 920 that is 846.4 px, so a value
        // of 0.5 puts the knob 423.2 px past sliderStart.
        sliderMaxPosition = buttonWidth * .92f;

        // Recomputed here because a size change alters the pixel range while the normalised value
        // stays the same.
        if (rtlText) {
            sliderPosition = sliderMaxPosition * (1 - position);
        } else {
            sliderPosition = sliderMaxPosition * position;
        }
        setSliderRects();
    }

    @Override
    public void setEnabled(boolean enabled) {
        int alphaGoal;
        if (enabled) {
            alphaGoal = 255;
        } else {
            alphaGoal = 50;
        }
        // Starting from the current alpha lets a fade that reverses midway continue from where it
        // is.
        alphaAnimator.setIntValues(alphaConstant, alphaGoal);
        alphaAnimator.start();
        super.setEnabled(enabled);
    }

    public void setSliderRects() {
        // outsideCircle is a square of side sliderSize at the knob offset; sliderCircle is inset
        // from it by the ring width on every side.
        outsideCircle = new RectF(sliderStart + sliderPosition, paddingTop + titleHeight + middlePadding,
                sliderStart + sliderSize + sliderPosition, paddingTop + titleHeight + middlePadding + sliderSize);

        sliderCircle = new RectF(outsideCircle.left + sliderEdgeWidth,
                outsideCircle.top + sliderEdgeWidth,
                outsideCircle.right - sliderEdgeWidth,
                outsideCircle.bottom - sliderEdgeWidth);
    }

    @Override
    protected void onDrawFunction(Canvas pCanvas) {

        //set alpha for animations.
        textPaint.setAlpha(alphaConstant);
        sliderRectPaint.setAlpha(alphaConstant);
        sliderPaint.setAlpha(alphaConstant);

        // Rebuilt on each draw, so drags and key moves, which change only sliderPosition, appear
        // without calling this themselves.
        setSliderRects();

        //draw the text
        pCanvas.save();
        pCanvas.translate(paddingLeft, paddingTop);
        titleLayout.draw(pCanvas);
        pCanvas.restore();

        //draw rectangle
        pCanvas.drawRoundRect(sliderRect, (.1f * heightP), (.1f * heightP), sliderRectPaint);
        //draw circle
        pCanvas.drawOval(outsideCircle, coverPaint);
        // The opaque cover disc drawn just before keeps the track from showing through this grey
        // ring when alpha is reduced. The coloured inner circle, inset by the ring width, is then
        // drawn over the ring.
        pCanvas.drawOval(outsideCircle, sliderRectPaint);
        pCanvas.drawOval(sliderCircle, sliderPaint);
    }

    //checks if a motion event is within the bounds of the circle.
    public boolean isInCircle(MotionEvent motionEvent) {
        // Hit test on x only: it accepts a band from one knob width left of the knob to two knob
        // widths past the knob's left edge. The y position is not checked.
        if (sliderStart + sliderPosition - sliderSize < motionEvent.getX() &&
                sliderStart + sliderPosition + (sliderSize * 2) > motionEvent.getX()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the key resets the accelerating step.
        keyMultiple = 0;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.hasNoModifiers()) {
                    // The step is at least 5 px: the first press moves 5, and repeats of the held
                    // key move 6, 7 and so on.
                    keyMultiple = Math.max(keyMultiple + 1, 5);
                    sliderPosition = Math.min(Math.max(sliderPosition - keyMultiple, 0), sliderMaxPosition);
                    if (rtlText) {
                        // Left always moves the knob toward the left edge, so in right-to-left
                        // layouts it raises the value.
                        position = 1 - (sliderPosition / sliderMaxPosition);
                    } else {
                        position = sliderPosition / sliderMaxPosition;
                    }
                    if (listener != null) {
                        listener.onSliderChange(index, id, position);
                    }
                    invalidate();
                    return true;
                } else if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                    // Shift with left moves focus instead of the knob.
                    View nextView = focusSearch(View.FOCUS_LEFT);

                    if (nextView != null) {
                        nextView.requestFocus(View.FOCUS_LEFT);
                    }
                    return true;
                }

                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.hasNoModifiers()) {
                    // Same accelerating step as left, but toward the right edge.
                    keyMultiple = Math.max(keyMultiple + 1, 5);
                    sliderPosition = Math.min(Math.max(sliderPosition + keyMultiple, 0), sliderMaxPosition);
                    if (rtlText) {
                        position = 1 - (sliderPosition / sliderMaxPosition);
                    } else {
                        position = sliderPosition / sliderMaxPosition;
                    }
                    if (listener != null) {
                        listener.onSliderChange(index, id, position);
                    }
                    invalidate();
                    return true;
                } else if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                    View nextView = focusSearch(View.FOCUS_RIGHT);

                    if (nextView != null) {
                        nextView.requestFocus(View.FOCUS_RIGHT);
                    }
                    return true;
                }

                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A disabled slider leaves touch to the default handling.
        if (!isEnabled()) {
            return super.onTouchEvent(motionEvent);
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the gesture so that the following move and up events
                // arrive; a press away from the knob is not claimed.
                if (isInCircle(motionEvent)) {
                    lastPosition = motionEvent.getX();
                    sliderSliding = true;
                    if (listener != null) {
                        // Both listeners are told to lock scrolling, so a containing scroller does
                        // not take over the drag.
                        listener.onScrollLockChange(true);
                    }
                    settingsListener.scrollLock(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The scroll lock is released on every up or cancel, even when no drag was
                // running; the final value is reported only after a drag.
                if (listener != null) {
                    listener.onScrollLockChange(false);
                }
                settingsListener.scrollLock(false);
                if (sliderSliding) {
                    sliderSliding = false;
                    if (listener != null) {
                        listener.onSliderChange(index, id, position);
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (sliderSliding) {
                    // The knob moves by the finger's x delta, not to the finger's position, so
                    // grabbing it off-centre does not make it jump.
                    sliderPosition += motionEvent.getX() - lastPosition;
                    lastPosition = motionEvent.getX();
                    if (sliderPosition > sliderMaxPosition) {
                        sliderPosition = sliderMaxPosition;
                    }
                    if (sliderPosition < 0) {
                        sliderPosition = 0;
                    }
                    if (rtlText) {
                        position = 1 - (sliderPosition / sliderMaxPosition);
                    } else {
                        position = sliderPosition / sliderMaxPosition;
                    }
                    if (listener != null) {
                        listener.onSliderChange(index, id, position);
                    }
                    invalidate();
                    return true;
                }
                break;
        }

        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setSmallTextColor(int pSmallTextColor) {

    }
}
