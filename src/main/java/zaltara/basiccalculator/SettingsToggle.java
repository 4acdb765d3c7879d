/*
 * Draws a settings row with a title and an on/off switch whose round knob sits left when off and
 * right when on. The state starts from the XML and changes in three ways: a click flips it,
 * setIsOn sets it, or a drag decides it by which half the knob is released in. Clicks and drag
 * releases notify listener.onOnOffChange, but setIsOn does not. Each of these paths ends in
 * toggleAnimation, which moves togglePosition to 0 or toggleMaxPosition, and setToggleRects
 * rebuilds the knob ovals from it. setEnabled fades the text, track and knob paints through
 * alphaConstant.
 */
package zaltara.basiccalculator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

//custom view for toggle in settings menu
public class SettingsToggle extends SettingsElement {

    boolean isOn;
    Paint togglePaint, toggleRectPaint, toggleOffPaint, switchPaint;
    int toggleColor;
    Paint coverPaint;

    RectF toggleRect, outsideCircle, toggleCircle;
    final float buttonEdgeMultiplier = .01f;
    /**
     * togglePosition is the knob's left-edge offset from toggleStart, kept between 0 (off) and
     * toggleMaxPosition (on); lastPosition is the previous touch x during a drag.
     */
    float buttonWidth,toggleEdgeWidth, toggleStart, toggleSize, togglePosition, toggleMaxPosition;
    float lastPosition;
    /**
     * True only between a press on the knob and its release; while set, move and up events go to
     * the drag logic instead of super.
     */
    boolean toggleSliding = false;
    int alphaConstant = 255; // equivalent to disabled or enabled
    ValueAnimator alphaAnimator = new ValueAnimator(); //animator for alpha value - when disabled or enabled changes


    public SettingsToggle(Context context, AttributeSet attrs) {
        super(context,attrs);
        type = TOGGLE;

        //parse user inputs
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SettingsToggle,
                0, 0);
        try {
            isOn = a.getBoolean(R.styleable.SettingsToggle_toggleIsOn, false);
            toggleColor = a.getInt(R.styleable.SettingsToggle_toggleOnColor,  getContext().getResources().getColor(R.color.red_theme));
        } finally {
            a.recycle();
        }

        //make paints
        togglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        togglePaint.setColor(toggleColor);
        togglePaint.setStyle(Paint.Style.FILL);

        toggleOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        toggleOffPaint.setColor(Color.LTGRAY);
        toggleOffPaint.setStyle(Paint.Style.FILL);

        toggleRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        toggleRectPaint.setColor(Color.GRAY);
        toggleRectPaint.setStyle(Paint.Style.FILL);

        coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coverPaint.setStyle(Paint.Style.FILL);
        coverPaint.setColor(getContext().getResources().getColor(R.color.standardBackground));

        toggleRect = new RectF();
        toggleCircle = new RectF();
        outsideCircle = new RectF();

        // The view is its own click listener, so onClick flips the state for each click it
        // receives.
        setOnClickListener(this);

        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alphaConstant = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    //set paint for text in view
    @Override
    public void setFont(Typeface font) {
        textPaint.setTypeface(font);
        invalidate();
    }


    //set toggle color
    @Override
    public void setToggleColor(int newColor) {
        toggleColor = newColor;
        togglePaint.setColor(newColor);
        invalidate();
    }

    public void setToggleOffColor(int color) {
        toggleOffPaint.setColor(color);
        invalidate();
    }

    /**
     * No invalidate here, so the new cover color only shows at the next redraw.
     */
    public void setCoverPaint(int newColor) {
        coverPaint.setColor(newColor);
    }

    //get toggle color
    public int getToggleColor() {
        return toggleColor;
    }

    //set toggle state and animate to it
    @Override
    public void setIsOn(boolean on) {
        // Only the drawn state changes here; onOnOffChange is not called, so setting the state
        // from code does not report a change.
        isOn = on;
        toggleAnimation();
    }

    @Override
    protected int onMeasureFunction(int heightForText) {
        // Row height is 0.875 of the text height, and that value is also returned.
        heightP = (int) (heightForText * .875f);
        return heightP;
    }

    @Override
    protected void onSizeChangedFunction() {
        // With heightP 100: buttonWidth is 80, the track spans toggleStart+8 to toggleStart+72,
        // and the knob is 50 wide and travels 30. When on, its right edge sits at toggleStart+80,
        // which is width minus paddingRight.
        buttonWidth = heightP * .8f;
        toggleStart = width - paddingRight - buttonWidth;
        toggleEdgeWidth = Math.max(1,heightForText * buttonEdgeMultiplier);
        toggleRect = new RectF(width- paddingRight - buttonWidth* .9f,
                heightP * .35f,
                (width - paddingRight - buttonWidth* .1f),
                heightP * .65f);
        toggleSize = heightP * .5f;

        toggleMaxPosition = heightP * .3f;
        // Places the knob straight at the end for the current state without animating, since
        // toggleMaxPosition has only just been computed.
        if(isOn) {
            togglePosition = toggleMaxPosition;
        }
        else {
            togglePosition = 0;
        }

        setToggleRects();

    }

    @Override
    public void setEnabled (boolean enabled) {

        // disabled = alpha 50
        int alpha = 255;
        if(enabled)
            alpha = 255;
        else
            alpha = 50;

        // alpha animator animates. duh
        alphaAnimator.setIntValues(alphaConstant,alpha);
        alphaAnimator.start();

        // call super
        super.setEnabled(enabled);
    }
    //function to set the toggle rects for parsing in onDraw
    public void setToggleRects() {
        // The outline spans toggleSize across and 0.25 to 0.75 of heightP down, which is the same
        // 0.5 of heightP, so it is a circle. The inner oval is inset by toggleEdgeWidth, leaving a
        // gray rim.
        outsideCircle = new RectF(toggleStart + togglePosition,
                heightP * .25f,
                toggleStart + toggleSize + togglePosition,
                heightP * .75f);
        toggleCircle = new RectF(outsideCircle.left + toggleEdgeWidth,
                outsideCircle.top + toggleEdgeWidth,
                outsideCircle.right - toggleEdgeWidth,
                outsideCircle.bottom - toggleEdgeWidth);

    }

    @Override
    protected void onDrawFunction(Canvas canvas) {
        // set alphas for all paints
        textPaint.setAlpha(alphaConstant);
        toggleRectPaint.setAlpha(alphaConstant);
        togglePaint.setAlpha(alphaConstant);
        toggleOffPaint.setAlpha(alphaConstant);

        // make new toggle rects and draw everything. done
        setToggleRects();

        canvas.drawText(titleText,
                paddingLeft,
                heightP - heightP*.375f,
                textPaint);

        // Order matters: the cover-colored oval hides the track behind the knob, the gray oval
        // forms the rim, and the state-colored inner oval is drawn on top. coverPaint is not faded
        // with the others.
        canvas.drawRoundRect(toggleRect,heightP*.2f,heightP*.2f,toggleRectPaint);
        canvas.drawOval(outsideCircle,coverPaint);
        canvas.drawOval(outsideCircle,toggleRectPaint);
        // The fill color follows isOn at once, while the knob's position catches up through the
        // animation.
        if(isOn)
            switchPaint = togglePaint;
        else
            switchPaint = toggleOffPaint;
        canvas.drawOval(toggleCircle,switchPaint);
    }

    // when clicked toggle
    // reverse isOn - true = false, false = true
    @Override
    public void onClick(View v) {
        ButtonClick.playSound();
        isOn = !isOn;
        if(listener != null) {
            listener.onOnOffChange(index, id, isOn);
        }
        toggleAnimation();
    }

    // animate the toggle circle to its new position
    public void toggleAnimation() {
        float personalToggleMaxPosition; // representing the end of the animation - what it will be
        if(isOn) {
            personalToggleMaxPosition = toggleMaxPosition;
        }
        else {
            personalToggleMaxPosition = 0;
        }
        //animation is based on old and new toggle positions.
        ValueAnimator animator = ValueAnimator.ofFloat(togglePosition,personalToggleMaxPosition);
        // Duration scales with the remaining distance, at 250 ms for full travel. With
        // toggleMaxPosition 30 and the knob at 12 heading for 30, it takes (18/30)*250 = 150 ms. A
        // knob already at its end gets 0 ms.
        long duration = (long)((Math.abs((personalToggleMaxPosition - togglePosition)/toggleMaxPosition)) * 250);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                togglePosition = (float) animation.getAnimatedValue();
                setToggleRects();
                invalidate();
            }
        });
        animator.start();
    }

    public boolean isInCircle (MotionEvent event) {
        // Only x is checked, and only the knob's own width counts: with toggleStart 500, offset 0
        // and toggleSize 50, x must lie strictly between 500 and 550.
        if((toggleStart + togglePosition) < event.getX() && (toggleStart + togglePosition + toggleSize) > event.getX())
            return true;
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isEnabled()) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press on the knob consumes the event and requests a scroll lock from both
                    // listeners; presses elsewhere go to super.
                    if(isInCircle(event)) {
                        lastPosition = event.getX();
                        toggleSliding = true;
                        if(listener != null)
                            listener.onScrollLockChange(true);
                        settingsListener.scrollLock(true);
                        return true;
                    }

                    return super.onTouchEvent(event);

                case MotionEvent.ACTION_MOVE:
                    if(toggleSliding) {
                        // Moves the knob by the x delta since the last event and clamps it to
                        // 0..toggleMaxPosition. The on/off state is not decided until release.
                        togglePosition = togglePosition + (event.getX() - lastPosition);
                        lastPosition = event.getX();
                        if(togglePosition > toggleMaxPosition) {
                            togglePosition = toggleMaxPosition;
                        }
                        if(togglePosition < 0) {
                            togglePosition = 0;
                        }
                        invalidate();
                        return true;
                    }

                    return super.onTouchEvent(event);

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The scroll lock is released on every up or cancel, even when no drag was
                    // active.
                    if(listener != null)
                        listener.onScrollLockChange(false);
                    settingsListener.scrollLock(false);
                    if(toggleSliding) {
                        toggleSliding = false;
                        // Snaps to the nearer side: with toggleMaxPosition 30, a release at 15 or
                        // more turns on and anything below turns off. A tap on the knob that
                        // doesn't move it keeps the state, and the listener is notified either
                        // way.
                        if(togglePosition >= toggleMaxPosition * .5f)
                            isOn = true;
                        else
                            isOn = false;
                        if(listener != null) {
                            listener.onOnOffChange(index, id, isOn);
                        }
                        toggleAnimation();
                        return true;
                    }

                    return super.onTouchEvent(event);

            }

            return super.onTouchEvent(event);
        }
        else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void setSmallTextColor(int color) {

    }
}
