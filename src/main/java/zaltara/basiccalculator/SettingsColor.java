/*
 * A settings row with a color swatch that expands to reveal a hue/saturation wheel and a vertical
 * brightness slider. A tap runs a two-phase animation. Opening raises animateConst so
 * onMeasureFunction reports extra height, then fades the fadePaint cover away; closing fades the
 * cover back in, then shrinks the height. Touches on the wheel set hue from the angle and
 * saturation from the distance to the center, and slider drags set the value; each change goes out
 * through listener.onColorChange. The swatch and overlay colors change only through setValueColor.
 * The wheel and gradient bitmaps are static and shared by every instance.
 */
package zaltara.basiccalculator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SettingsColor extends SettingsElement {

    /**
     * colourWheel bounds the wheel bitmap and colourWheelOver is 1 px larger on each side for the
     * darkening oval. The two toggle rects are the slider knob's gray ring and its inner fill, and
     * vSliderRect is the slider track.
     */
    RectF colourWheel, colourWheelOver, outsideVToggleCircle, vToggleCircle, vSliderRect;
    Paint vPaint, valueOverlay, rectPaint, outsideButtonP, fadePaint, blockBackPaint, vSliderOutline;
    /**
     * Static, so every instance shares them; each is created only the first time it is null.
     */
    static Bitmap colorBitmap, vBitmap;

    @Override
    public void setFont(Typeface t){
        textPaint.setTypeface(t);
        invalidate();
    }

    /**
     * vPosition is the knob's offset in pixels from the top of the track, kept equal to track
     * height times hsv[2]; lastPosition is the previous touch Y of a slider drag.
     */
    float buttonWidth, colorWheelRadius, toggleEdgeWidth, colWheelPadding, vToggleWidth,
            buttonEdgeMultiplier, vPosition, lastPosition;
    /**
     * Current hue in degrees, saturation and value (0..1); the touch handlers edit it in place.
     */
    float hsv[] = new float[3];
    Paint buttonPaint;

    Path clipVPath;

    /**
     * 0 while collapsed and 1 while fully open; onMeasureFunction turns it into extra height.
     */
    float animateConst = 0;
    /**
     * alphaConstant is animated between 255 and 50 to show the enabled state and is applied to the
     * header paints on every draw.
     */
    int backgroundColor, valueColor, alphaConstant = 255;
    /**
     * animating blocks onClick from starting a new sequence. buttoning marks a gesture that began
     * in the header row and is forwarded to View handling. highMask is set once fully open and
     * lifts the background block up to 0.9 of the header height.
     */
    boolean showColorSelect = false, highMask = false, animating = false, buttoning = false,sliding = false, vSliding = false;
    ValueAnimator animator = new ValueAnimator(), animator2 = new ValueAnimator(),
            alphaAnimator = new ValueAnimator();
    /**
     * Set by the cancel callbacks so that onAnimationEnd, which Android also calls after a cancel,
     * does not start the second phase.
     */
    boolean animCancelled = false;

    public SettingsColor(Context context, AttributeSet attrs){
        super(context, attrs);
        type = COLOR_SELECT;

        // Load attributes
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SettingsColor,
                0, 0);

        // The finally block recycles the TypedArray even if reading fails.
        try {
            //Retrieve values
            valueColor = a.getInt(R.styleable.SettingsColor_colorValue, 0);

        } finally {
            a.recycle();
        }

        // Seeds hsv from the initial color; with the default 0 all three components are 0.
        Color.colorToHSV(valueColor, hsv);

        vSliderRect = new RectF();
        outsideVToggleCircle = new RectF();
        vToggleCircle = new RectF();

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(Color.GRAY);
        rectPaint.setStyle(Paint.Style.FILL);

        vSliderOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
        vSliderOutline.setStyle(Paint.Style.STROKE);
        vSliderOutline.setColor(Color.GRAY);

        vPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The knob is filled with the gray of the current brightness.
        vPaint.setColor(Color.HSVToColor(new float[]{0, 0, hsv[2]}));
        vPaint.setStyle(Paint.Style.FILL);

        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setColor(valueColor);
        buttonPaint.setStyle(Paint.Style.FILL);

        // Only the first instance builds the shared bitmaps.
        setVBitmap();
        setColorBitmap();

        clipVPath = new Path();

        valueOverlay = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueOverlay.setStyle(Paint.Style.FILL);
        // Black with alpha 255 × (1 − value) drawn over the wheel to show the brightness; for
        // value 0.6 the alpha is 102.
        valueOverlay.setColor(Color.HSVToColor(Math.round(255 * (1 - hsv[2])), new float[]{0, 0, 0}));

        outsideButtonP = new Paint(Paint.ANTI_ALIAS_FLAG);
        outsideButtonP.setStyle(Paint.Style.STROKE);
        outsideButtonP.setColor(Color.GRAY);

        backgroundColor = getResources().getColor(R.color.standardBackground);

        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fadePaint.setStyle(Paint.Style.FILL);
        fadePaint.setColor(backgroundColor);

        blockBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blockBackPaint.setStyle(Paint.Style.FILL);
        blockBackPaint.setColor(backgroundColor);

        // Taps are routed to onClick, which opens or closes the panel.
        setOnClickListener(this);

        // A single animator is reused; setEnabled sets its range and restarts it.
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator va) {
                alphaConstant = (Integer) va.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * The fade cover takes the new color but keeps its current alpha, so a running fade is not
     * reset.
     */
    public void setBlockBackPaint(int color){
        blockBackPaint.setColor(color);
        int alpha = fadePaint.getAlpha();
        fadePaint.setColor(color);
        fadePaint.setAlpha(alpha);
    }

    /**
     * This row has no secondary text, so the call does nothing.
     */
    @Override
    public void setSmallTextColor(int color){

    }

    @Override
    public void setValueColor(int c){
        if(type == COLOR_SELECT){
            valueColor = c;
            Color.colorToHSV(valueColor, hsv);
            vPaint.setColor(Color.HSVToColor(new float[]{0, 0, hsv[2]}));
            // Same darkening formula as the constructor, recomputed from the new value.
            valueOverlay.setColor(Color.HSVToColor(Math.round((1 - hsv[2])*(255)), new float[]{0,0,0}));
            buttonPaint.setColor(valueColor);
            invalidate();
        }
    }

    public int getValueColor(){
        return valueColor;
    }

    @Override
    public void collapse(){
        // Closes at once with no animation. The cover is left opaque so the next opening fades it
        // out from fully covered.
        if(type == COLOR_SELECT){
            animateConst = 0;
            showColorSelect = false;
            fadePaint.setAlpha(255);
            highMask = false;
            requestLayout();
        }
    }

    @Override
    protected int onMeasureFunction(int heightForText){
        // The header is 7/8 of the text height and the expanded panel adds up to three more
        // headers. With heightForText 80, heightP is 70: collapsed 70, halfway 70 + 105 = 175,
        // open 280.
        heightP = (int) (heightForText * 0.875f);
        return heightP + Math.round(animateConst * heightP * 3);
    }

    @Override
    protected void onSizeChangedFunction(){
        buttonWidth = heightP * 0.8f;
        toggleEdgeWidth = Math.max(1, buttonEdgeMultiplier * heightForText);

        colWheelPadding = heightP * 0.5f;
        // The wheel spans height − heightP − paddingRight both across and down, so it is square
        // and drawOval gives a circle, pinned to the right side under the header.
        colourWheel = new RectF(
                width - height + heightP - colWheelPadding,
                heightP,
                width - paddingRight - colWheelPadding,
                height - paddingRight
        );
        colourWheelOver = new RectF(
                colourWheel.left - 1,
                colourWheel.top - 1,
                colourWheel.right + 1,
                colourWheel.bottom + 1
        );
        // Used for saturation: touch distance divided by this radius.
        colorWheelRadius = colourWheel.width() * 0.5f;

        vToggleWidth = heightP * 0.6f;
        // The track is centered at half the wheel's left edge, midway between the view's left side
        // and the wheel. It is inset by half a knob at top and bottom so the knob center can reach
        // both ends.
        vSliderRect = new RectF(
                (width - height + heightP * 0.5f - vToggleWidth * 0.5f) * 0.5f,
                heightP + vToggleWidth * 0.5f,
                (width - height + heightP * 0.5f + vToggleWidth * 0.5f) * 0.5f,
                height - paddingRight - vToggleWidth * 0.5f
        );
        // The rounded path turns the track into a pill and clips the gradient bitmap to that shape
        // when drawing.
        clipVPath.reset();
        clipVPath.addRoundRect(vSliderRect,vSliderRect.width() * 0.5f, vSliderRect.width() * 0.5f, Path.Direction.CW);
        // Puts the knob back in line with hsv[2] for the new track height.
        vPosition = vSliderRect.height() * hsv[2];

        outsideButtonP.setStrokeWidth(Math.max(1, heightP * 0.01f));
    }

    @Override
    public void setEnabled(boolean enabled){
        int alpha = (enabled)? 255 : 50;
        alphaAnimator.setIntValues(alphaConstant, alpha);
        alphaAnimator.start();

        // If the panel is open or moving, disabling forces it closed. Cancelling the old animators
        // fires their cancel callbacks, so onClick's second phase is skipped, and animating stays
        // true until the shrink ends.
        if(animating || showColorSelect) {
            animator.cancel();
            animator2.cancel();
            animating = true;
            animator = ValueAnimator.ofInt(fadePaint.getAlpha(), 255);
            // The fade time is proportional to the alpha left to cover: from 0 it takes 300 ms,
            // from 128 about 149 ms.
            animator.setDuration((long) ((255 - fadePaint.getAlpha()) * 300 / 255f));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator va) {
                    fadePaint.setAlpha((Integer) va.getAnimatedValue());
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    showColorSelect = false;
                    animator2 = ValueAnimator.ofFloat(animateConst, 0f);
                    // 500 ms per unit of height still open, so 1 gives 500 ms and 0.4 gives 200
                    // ms.
                    animator2.setDuration((long) (animateConst * 500));

                    animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator va) {
                            animateConst = (Float) va.getAnimatedValue();
                            requestLayout();
                        }
                    });
                    animator2.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            animating = false;
                            highMask = false;
                        }
                    });
                    animator2.start();
                }
            });

            animator.start();
        }
        super.setEnabled(enabled);
    }

    /**
     * The knob is a circle vToggleWidth across. Its top sits at heightP + vPosition, so its center
     * lands on the track top plus vPosition, and the inner circle is inset by toggleEdgeWidth to
     * leave a gray ring.
     */
    public void setVToggleRects(){
        vPosition = vSliderRect.height() * hsv[2];
        outsideVToggleCircle = new RectF(
                (width - height + heightP * 0.5f - vToggleWidth) * 0.5f,
                heightP + vPosition,
                (width - height + heightP * 0.5f + vToggleWidth) * 0.5f,
                heightP + vPosition + vToggleWidth
        );
        vToggleCircle = new RectF(
                outsideVToggleCircle.left + toggleEdgeWidth,
                outsideVToggleCircle.top + toggleEdgeWidth,
                outsideVToggleCircle.right - toggleEdgeWidth,
                outsideVToggleCircle.bottom - toggleEdgeWidth
        );
    }

    @Override
    protected void onDrawFunction(Canvas canvas){
        // Alpha is applied on every draw because alphaConstant changes through the enable
        // animation.
        textPaint.setAlpha(alphaConstant);
        buttonPaint.setAlpha(alphaConstant);
        outsideButtonP.setAlpha(alphaConstant);
        // The title baseline sits at 0.625 of the header height.
        canvas.drawText(titleText, paddingLeft, heightP - (heightP * 0.375f), textPaint);
        // The swatch spans the middle half of the header height; it is filled, then outlined with
        // the same rect.
        canvas.drawRect(width - paddingRight - buttonWidth, heightP * 0.25f, width - paddingRight,
                heightP * 0.75f, buttonPaint);

        canvas.drawRect(width - paddingRight - buttonWidth, heightP * 0.25f, width - paddingRight,
                heightP * 0.75f, outsideButtonP);

        // An opaque block hides whatever is behind the expanded area; once fully open it extends
        // slightly up into the header.
        if(highMask) canvas.drawRect(0,heightP * 0.9f, width, height, blockBackPaint);
        else canvas.drawRect(0,heightP, width, height, blockBackPaint);

        // While the height is growing or shrinking only the block is drawn; the panel appears only
        // after showColorSelect is set.
        if(showColorSelect) {
            // Recomputed on each draw, so slider drags that change hsv[2] move the knob after
            // invalidate.
            setVToggleRects();
            canvas.drawBitmap(colorBitmap, null, colourWheel, null);
            canvas.drawOval(colourWheelOver, valueOverlay);
            // save and restore limit the clip to the gradient bitmap so later shapes are drawn
            // unclipped.
            canvas.save();
            canvas.clipPath(clipVPath);
            canvas.drawBitmap(vBitmap, null, vSliderRect, null);
            canvas.restore();
            canvas.drawRoundRect(vSliderRect, vSliderRect.width() * 0.5f, vSliderRect.width() * 0.5f, vSliderOutline);
            canvas.drawOval(outsideVToggleCircle, rectPaint);
            canvas.drawOval(vToggleCircle, vPaint);

            // The fade cover is drawn last over the whole panel: alpha 255 hides it, 0 shows it
            // fully.
            canvas.drawRect(0, heightP, width, height, fadePaint);
        }
    }

    @Override
    public void onClick(View v) {
        ButtonClick.playSound();
        // An open panel closes and a closed one opens; taps during any animation are ignored apart
        // from the sound.
        if (showColorSelect && !animating) {
            animating = true;
            // Closing, phase one: fade the cover in over 300 ms.
            animator = ValueAnimator.ofInt(0, 255);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator va) {
                    fadePaint.setAlpha((Integer) va.getAnimatedValue());
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator animation) {
                    animCancelled = true;
                }

                public void onAnimationEnd(Animator animation) {
                    if (!animCancelled) {
                        showColorSelect = false;
                        // Closing, phase two: the panel is already hidden, now shrink the height
                        // over 500 ms.
                        animator2 = ValueAnimator.ofFloat(1f, 0f);
                        animator2.setDuration(500);

                        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator va) {
                                animateConst = (Float) va.getAnimatedValue();
                                requestLayout();
                            }
                        });
                        animator2.addListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animation) {
                                animating = false;
                                highMask = false;
                            }
                        });
                        animator2.start();
                    }
                }
            });
            // Reset just before starting so an earlier cancellation does not suppress this
            // sequence's second phase.
            animCancelled = false;
            animator.start();
        } else if (!animating) {
            animating = true;
            // Opening, phase one: grow the height over 500 ms while the panel is still hidden.
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(500);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator va) {
                    animateConst = (Float) va.getAnimatedValue();
                    requestLayout();
                    // The container is told of the growth on every frame, not only once.
                    if(settingsListener != null) settingsListener.elementExpand(index);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationCancel(Animator animation) {
                    animCancelled = true;
                }

                public void onAnimationEnd(Animator animation) {
                    if (!animCancelled) {
                        // Opening, phase two: show the panel under an opaque cover, then fade the
                        // cover out.
                        showColorSelect = true;
                        animator2 = ValueAnimator.ofInt(255, 0);
                        animator2.setDuration(300);
                        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public void onAnimationUpdate(ValueAnimator va) {
                                fadePaint.setAlpha((Integer) va.getAnimatedValue());
                                invalidate();
                            }
                        });
                        animator2.addListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animation) {
                                animating = false;
                                highMask = true;
                            }
                        });
                        animator2.start();
                    }
                }
            });
            animCancelled = false;
            animator.start();
        }
    }

    /**
     * True only for touches inside the header row, where a press counts as a click.
     */
    private boolean isInButtonArea(MotionEvent event){
        return event.getX() > 0 && event.getX() < width
                && event.getY() > 0 && event.getY() < heightP;
    }

    private boolean isInColorWheel(MotionEvent event){
        // The hit radius is enlarged by paddingRight, so touches just outside the wheel still
        // count and their saturation clamps to 1.
        return  Math.pow(event.getX() - colourWheel.centerX(),2) + Math.pow(event.getY() - colourWheel.centerY(),2) <
                ((colorWheelRadius + paddingRight) * (colorWheelRadius + paddingRight));
    }

    private boolean isInVSlider(MotionEvent event){
        // Only the knob, with a paddingRight margin around it, starts a slider drag, not the whole
        // track. The knob rects come from the last draw.
        return event.getX() > outsideVToggleCircle.left - paddingRight && event.getX() < outsideVToggleCircle.right + paddingRight
                && event.getY() > outsideVToggleCircle.top - paddingRight && event.getY() < outsideVToggleCircle.bottom + paddingRight;
    }

    /**
     * Returns the angle in degrees clockwise on screen from the positive x axis, since y grows
     * downward: right 0, below 90, left 180, above 270. A touch exactly at the center gives 0.
     */
    private float getAngle(float x, float y, float centerX, float centerY){
        float rX = x - centerX;
        float rY = y - centerY;
        float hyp = hypotenuse(rX, rY);
        if(hyp == 0) return 0F;
        // acos gives 0..180 from the cosine rX/hyp; the min keeps that ratio at most 1 under float
        // rounding, and the next line mirrors points above the center into 180..360.
        float angle = (float) (Math.acos(Math.min(rX, hyp) / hyp) * (180 / Math.PI));
        if(rY < 0) angle = 360 - angle;
        return angle;
    }

    private float hypotenuse(float x, float y){
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /** Assumes circle */
    private float getValueRadius(float x, float y, float centerX, float centerY, float radius){
        float rX = x - centerX;
        float rY = y - centerY;
        float hyp = hypotenuse(rX, rY);
        return Math.min(1, hyp / radius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Check if a button press starts here
        if(isInButtonArea(event) && event.getAction() == MotionEvent.ACTION_DOWN){
            buttoning = true;
            return super.onTouchEvent(event);
        }

        // Check if a button press is in progress
        if(buttoning){
            // Check if the button press ends here
            if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                buttoning = false;
            }
            // Cancel if out of bounds
            if(event.getAction() == MotionEvent.ACTION_MOVE){
                // Turning the move into a cancel means View handling will not report a click when
                // the finger comes back up.
                if(!isInButtonArea(event)) event.setAction(MotionEvent.ACTION_CANCEL);
            }
            return super.onTouchEvent(event);
        }

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN : // Down
                // Both the settings container and the listener are told to lock scrolling so the
                // drag is not taken over.
                if(isInColorWheel(event)) {
                    if(settingsListener != null) settingsListener.scrollLock(true);
                    if(listener != null) listener.onScrollLockChange(true);
                    sliding = true;
                    hsv[0] = getAngle(event.getX(), event.getY(),
                            colourWheel.centerX(), colourWheel.centerY());
                    hsv[1] = getValueRadius(event.getX(), event.getY(),
                            colourWheel.centerX(), colourWheel.centerY(), colorWheelRadius);
                    // The local hides the field, so valueColor and the swatch stay unchanged until
                    // setValueColor is called.
                    int valueColor = Color.HSVToColor(hsv);

                    if(listener != null) listener.onColorChange(index, id, valueColor);

                    invalidate();
                }
                // Checked separately from the wheel, so both drags can start from one press if the
                // hit areas overlap.
                if(isInVSlider(event)){
                    if(settingsListener != null) settingsListener.scrollLock(true);
                    if(listener != null) listener.onScrollLockChange(true);
                    vSliding = true;
                    lastPosition = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE : // Move
                if(sliding){
                    hsv[0] = getAngle(event.getX(), event.getY(),
                            colourWheel.centerX(), colourWheel.centerY());
                    hsv[1] = getValueRadius(event.getX(), event.getY(),
                            colourWheel.centerX(), colourWheel.centerY(), colorWheelRadius);
                    int valueColor = Color.HSVToColor(hsv);

                    if(listener != null) listener.onColorChange(index, id, valueColor);

                    invalidate();
                }
                if(vSliding){
                    // The drag is relative: each move adds the Y change, clamps it to the track
                    // and maps it to value. On a 200 px track at 150, a 30 px move down gives 180,
                    // a value of 0.9, so dragging down brightens.
                    vPosition += event.getY() - lastPosition;
                    if(vPosition < 0) vPosition = 0;
                    if(vPosition > vSliderRect.height()) vPosition = vSliderRect.height();
                    lastPosition = event.getY();
                    hsv[2] = vPosition / vSliderRect.height();
                    int valueColor = Color.HSVToColor(hsv);

                    if(listener != null) listener.onColorChange(index, id, valueColor);

                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP : // Up
            case MotionEvent.ACTION_CANCEL : // Cancel
                // Cleanup, release scroll lock and stop sliding
                if(listener != null) listener.onScrollLockChange(false);
                if(settingsListener != null) settingsListener.scrollLock(false);
                sliding = false;
                vSliding = false;
                break;
        }
        // Every event is consumed so the later moves and the lift of a gesture still arrive here.
        return true;
    }

    /**
     * The wheel image is decoded once and kept for all instances.
     */
    public void setColorBitmap(){
        if(colorBitmap == null){
            colorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.colour_wheel);
        }
    }

    public void setVBitmap(){
        if(vBitmap == null){
            // A 1 × 100 strip from black in row 0 to value 0.99 in row 99, stretched over the
            // track. It matches vPosition, where the top means value 0.
            vBitmap = Bitmap.createBitmap(1, 100, Bitmap.Config.ARGB_8888);
            for(int row = 0; row < 100; row++){
                vBitmap.setPixel(0, row, Color.HSVToColor(new float[]{0, 0, row / 100f}));
            }
        }
    }
}
