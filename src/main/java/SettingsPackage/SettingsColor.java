/*
 * Builds a settings row that picks a colour: collapsed, it shows a title and a colour swatch, and
 * tapping it grows the view to show a value slider beside a hue/saturation wheel. The constructor
 * reads the starting colour into hsv. onMeasureFunction lays out the swatch, wheel and slider for
 * the current animation progress, and onDrawFunction paints them from hsv. Touch and key handlers
 * move the wheel cross or the slider position, then call setColorWheel or setVSlider, which
 * rewrite hsv and valueColor and notify the listener. Expanding and collapsing each chain two
 * animators, one changing the height and one fading a background-coloured cover.
 */
package SettingsPackage;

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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import zaltara.basiccalculator.ButtonClick;
import zaltara.basiccalculator.DimenConverter;
import zaltara.basiccalculator.R;

/**
 * Colour picker. A small colour box is shown when collapsed, a vertical value slider
 * and a colour wheel are shown when expanded. The vertical slider controls the "value"
 * of the colour as defined by the HSV colour system, the colour wheel sets hue and saturation.
 */
public class SettingsColor extends SettingsElement {
    //colour whell
    RectF colourWheel = new RectF(), colourWheelOver = new RectF(), buttonRect = new RectF();
    /**
     * Kept in step with hsv by setColorWheel, setVSlider and setValueColor. onDrawFunction
     * repaints the swatch from it every frame.
     */
    int valueColor; //currently holds the selected colour...
    /**
     * Set in onMeasureFunction to 0.8 × heightP. It is also used to push the RTL title clear of
     * the swatch.
     */
    float buttonWidth;

    //Colours
    float[] hsv = new float[3];

    //Transition animations
    float animateConst = 0;
    /**
     * First phase of an expand or collapse. It is replaced by a new instance on every run, so
     * cancel() always reaches the latest one.
     */
    ValueAnimator animator = new ValueAnimator();
    /**
     * Second phase, created and started from the end listener of the first phase.
     */
    ValueAnimator animator2 = new ValueAnimator();
    /**
     * toggleEdgeWidth is buttonEdgeMultiplier × heightForText with a floor of 1px. The inner knob
     * circle is inset by it, leaving a grey ring visible.
     */
    float buttonEdgeMultiplier = 0.01f, toggleEdgeWidth;
    /**
     * animating blocks new clicks until both phases finish. showColorSelect turns on only once the
     * height has fully grown and gates all picker drawing. buttoning marks a gesture that began in
     * the collapsed row. sliding and vSliding record which control a drag belongs to.
     */
    boolean animCancelled = false, showColorSelect = false, highMask = false, animating = false, buttoning = false,
            sliding = false, vSliding = false;

    //Bitmaps
    static Bitmap vBitmap, colorBitmap;

    //vertical slider strip
    RectF vSliderRect, outsideVToggleCircle, vToggleCircle;
    /**
     * vPosition is pixels from the top of the slider strip and equals strip height × hsv[2], so
     * the top means black and the bottom means full value. lastPosition is the previous touch Y,
     * used for relative slider drags.
     */
    float vPosition, vToggleWidth, colorWheelRadius, colWheelPadding, lastPosition;

    //----------------------------------------PAINTS----------------------------------------------//
    Paint rectPaint, vSliderOutline, vPaint, buttonPaint, crossPaint, focusPaint,
        selectPaint, blockBackPaint, fadePaint, outsideButtonP, valueOverlay;
    /**
     * Half-length of each arm of the cross drawn on the wheel.
     */
    float crossSize;
    /**
     * The view's background drawable. setFocusMode resizes its bounds so it covers only the
     * collapsed row or nothing.
     */
    Drawable ripple; //ripple when collapsed
    /**
     * Pill-shaped clip for the value gradient, rebuilt on each measure.
     */
    Path clipVPath;
    int backgroundColor;
    /**
     * Animates alphaConstant between 255 (enabled) and 50 (disabled). onDrawFunction applies it to
     * the title, swatch and outline.
     */
    ValueAnimator alphaAnimator = new ValueAnimator();
    int alphaConstant = 255;

    //----------------------------------KEYBOARD/SHIFT/FOCUS--------------------------------------//
    final int OPEN_CLOSE = 0, LIGHT_SLIDER = 1, COLOR_WHEEL = 2;
    /**
     * NaN in crossX or crossY means the cross must be recomputed from hsv on the next draw.
     */
    int focusMode = OPEN_CLOSE; float crossX = Float.NaN, crossY = Float.NaN;
    /**
     * onKeyDown raises it by one per shift+arrow press up to a cap of 10, so repeats move 1, 2, 3
     * … 10, 10 px. Any key release sets it back to 1.
     */
    int multiTouchNum = 1;/*pixels a shift+arrow key press moves, grows while the key
        is held down*/
    float[] zerofloat = new float[]{0,0,0}, vFloat = new float[]{0,0,0};
    RectF focusRect = new RectF(); //go the focus selection around the menus
    /**
     * While true, the focused section gets the extra selectPaint overlay in onDrawFunction.
     */
    boolean  shiftDown = false;

    //----------------------------------Constructor and Init--------------------------------------//
    public SettingsColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setValueColor and collapse only act when the type is COLOR_SELECT.
        this.type = COLOR_SELECT;

        //get initial colour
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SettingsColor,
                0, 0);
        // The finally block recycles the TypedArray even if reading the attribute throws.
        try {
            // If the attribute is missing, 0 is used, which colorToHSV turns into hue, saturation
            // and value all 0.
            valueColor = array.getInt(R.styleable.SettingsColor_colorValue, 0);
        } finally {
            array.recycle();
        }
        //decide HSV
        Color.colorToHSV(valueColor, hsv);

        // These rects are filled in by onMeasureFunction and setVToggleRects.
        vSliderRect = new RectF();
        outsideVToggleCircle = new RectF();
        vToggleCircle = new RectF();

        //paints
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(Color.GRAY);
        rectPaint.setStyle(Paint.Style.FILL);

        vSliderOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
        vSliderOutline.setStyle(Paint.Style.STROKE);
        vSliderOutline.setColor(Color.GRAY);

        vPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A grey with only the current value, used to fill the inner knob circle so the knob shows
        // the brightness.
        vPaint.setColor(Color.HSVToColor(new float[]{0, 0, hsv[2]}));
        vPaint.setStyle(Paint.Style.FILL);

        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setColor(valueColor);
        buttonPaint.setStyle(Paint.Style.FILL);

        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Translucent highlight drawn over the slider or wheel half when that section has keyboard
        // focus.
        focusPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.transparentfocus, null));

        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.transparentselect, null));

        //colour wheel
        setVBitmap();
        // Both bitmaps are static and shared by every instance. These calls only build them when
        // they are still null.
        setColorBitmap();

        //both strips
        clipVPath = new Path();

        //Value overlay
        valueOverlay = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueOverlay.setStyle(Paint.Style.FILL);
        // Black whose alpha is (1 − value) × 255, laid over the wheel to darken it to the chosen
        // value. For example, value 0.25 gives alpha round(191.25) = 191.
        valueOverlay.setColor(Color.HSVToColor(
                Math.round((1-hsv[2])*255), new float[]{0,0,0}));

        //Outside of button highlighted Paint
        outsideButtonP = new Paint(Paint.ANTI_ALIAS_FLAG);
        outsideButtonP.setStyle(Paint.Style.STROKE);
        outsideButtonP.setColor(Color.GRAY);

        //Background color and other paints and cross paint
        backgroundColor = getResources().getColor(R.color.standardBackground);
        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fadePaint.setStyle(Paint.Style.FILL);
        // Its alpha is animated: 255 hides the picker under a solid cover, and 0 reveals it.
        fadePaint.setColor(backgroundColor);
        blockBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blockBackPaint.setStyle(Paint.Style.FILL);
        blockBackPaint.setColor(backgroundColor);
        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setStyle(Paint.Style.STROKE);
        // The cross is drawn in black with a 1.4dp stroke.
        crossPaint.setStrokeWidth(DimenConverter.dpToPx(1.4f));
        crossPaint.setColor(Color.BLACK);
        crossSize = getResources().getDimension(R.dimen.cross_size);

        // Clicks come back to onClick, which expands or collapses the picker.
        this.setOnClickListener(this);

        // Kept so setFocusMode can confine the background to the collapsed row.
        ripple = getBackground();

        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated int becomes the alpha used by onDrawFunction, and invalidate
                // repaints with it.
                alphaConstant = (int)animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    //Typeface
    @Override
    public void setFont(Typeface font){
        // A new typeface can change the title's wrapped height, so the view is measured again.
        textPaint.setTypeface(font);
        requestLayout();
    }

    //Sets the background colour behind the expanded picker, keeping the current fade alpha
    public void setBlockBackPaint(int configColor){
        // setColor also resets alpha to the colour's own alpha. The fade alpha is therefore saved
        // and restored so a running fade keeps its level.
        blockBackPaint.setColor(configColor);
        int savePaintAlpha = fadePaint.getAlpha();
        fadePaint.setColor(configColor);
        fadePaint.setAlpha(savePaintAlpha);
    }

    //------------------------------------Measure and Layout--------------------------------------//
    @Override
    public void setSmallTextColor(int textColor){}

    //Sets the selected colour from outside
    @Override
    public void setValueColor(int color) {
        // Passing the current colour does nothing, which avoids resetting the cross needlessly.
        if (type == COLOR_SELECT && color != valueColor) {
            //setup views
            valueColor = color;
            Color.colorToHSV(valueColor, hsv);
            vPaint.setColor(Color.HSVToColor(new float[]{0, 0, hsv[2]}));
            valueOverlay.setColor(Color.HSVToColor(
                    Math.round((1-hsv[2])*255), new float[]{0,0,0}));
            buttonPaint.setColor(valueColor);
            // Clearing the cross makes onDrawFunction place it again from the new hue and
            // saturation.
            crossX = Float.NaN;
            crossY = Float.NaN;
            invalidate();
        }
    }

    //Sets the view to its initial, closed state.
    @Override
    public void collapse(){
        // Resets to the closed state without animating. Opacity 255 on the cover means a later
        // expand starts hidden, and requestLayout shrinks the height because animateConst is 0.
        if(type == COLOR_SELECT) {
            focusMode = OPEN_CLOSE;
            animateConst = 0f;
            showColorSelect = false;
            fadePaint.setAlpha(255);
            highMask = false;
            requestLayout();
        }
    }

    @Override
    protected void onSizeChangedFunction(){}

    /*
   The height is the collapsed row plus the expanded picker scaled by the animation progress. */
    @Override
    protected int onMeasureFunction(int suggestedHeight, int suggestedWidth) {
        //height of the collapsed row
        heightP = (int) (suggestedHeight * .875f);
        // The swatch slot is 0.8 × the collapsed row height.
        buttonWidth = heightP * .8f;
        // The title wraps in the width left after both paddings, the swatch, and another
        // paddingLeft that acts as a gap next to it.
        setLayouts((int) (suggestedWidth - paddingLeft - paddingRight - buttonWidth - paddingLeft));
        // Height the wrapped title needs with the current paddings.
        int heightToReturn = (int) (paddingTop + titleLayout.getHeight() + paddingBottom);
        // When the row is taller than the text, the spare height is split evenly so the title sits
        // centred. For example, heightP 100 and title 40 give paddingTop = paddingBottom = 30.
        if (heightP > heightToReturn) {
            heightToReturn = heightP;
            paddingTop = (heightToReturn-titleLayout.getHeight())*.5f;
            paddingBottom = paddingTop;
        }

        //small button setup
        float buttonLeft;
        // In RTL the swatch moves to the left edge, and the title to its right.
        if(rtlText){
            buttonLeft = paddingLeft;
        }
        else{
            buttonLeft = suggestedWidth - paddingRight - buttonWidth;
        }
        // The swatch is half of heightP tall and centred in the collapsed height. For example,
        // collapsed height 100 and heightP 100 give top 25 and bottom 75.
        buttonRect.set(buttonLeft, (heightToReturn - heightP*.5f)*.5f,
                buttonLeft + buttonWidth, (heightToReturn + heightP*.5f)*.5f);
        // Saved before the expansion is added. The next line grows the height by up to 3.5 ×
        // heightP at full progress, so heightP 100 adds 350px when open.
        float collapsedHeight = heightToReturn;

        //Calculate view height based on animation progress
        heightToReturn = heightToReturn + Math.round(animateConst * heightP * 3.5f);

        //Toggle edges are at least one pixel wide
        toggleEdgeWidth = Math.max(1.0f, buttonEdgeMultiplier*heightForText);

        //Area for colour wheel
        colWheelPadding = .5f * heightP;
        // The wheel is a square with sides half the view width, inset 1.65 × colWheelPadding from
        // the wheel-side edge, starting half a padding below the row. For example, width 1000 and
        // heightP 100 give padding 50 and, in LTR, left 417.5 and right 917.5.
        if(rtlText){
            colourWheel.set(colWheelPadding * 1.65f, collapsedHeight + colWheelPadding*.5f,
                    suggestedWidth *.5f + colWheelPadding * 1.65f,
                    collapsedHeight + colWheelPadding*.5f + suggestedWidth*.5f);
        }
        else{
            colourWheel.set(suggestedWidth - colWheelPadding * 1.65f - suggestedWidth *.5f,
                    collapsedHeight + colWheelPadding*.5f, suggestedWidth - colWheelPadding * 1.65f,
                    collapsedHeight + colWheelPadding*.5f + suggestedWidth*.5f);
        }
        // The darkening oval spans the wheel rectangle plus one pixel on each side.
        colourWheelOver.set(colourWheel.left - 1, colourWheel.top -1
                , colourWheel.right+1, colourWheel.bottom+1);
        // Used for hit-testing, for placing the cross, and as the distance that means saturation
        // 1.
        colorWheelRadius = colourWheel.width() * .5f;

        //vertical colour values strip
        vToggleWidth = heightP * .6f;
        // The strip is half a knob wide (0.3 × heightP), sits on the side opposite the wheel 1.75
        // × padding in, and runs from half a knob below the row to near the bottom.
        if(rtlText){
            vSliderRect.set(suggestedWidth - colWheelPadding * 1.75f - vToggleWidth * .5f, collapsedHeight + vToggleWidth * .5f,
                    suggestedWidth - colWheelPadding * 1.75f, heightToReturn - paddingRight * .5f - vToggleWidth * .5f);
        }
        else{
            vSliderRect.set(colWheelPadding * 1.75f, collapsedHeight + vToggleWidth * .5f,
                    colWheelPadding * 1.75f + vToggleWidth * .5f, heightToReturn - paddingRight * .5f - vToggleWidth * .5f);
        }
        // The corner radius is half the strip width, so the clip is a pill that rounds the ends of
        // the gradient.
        clipVPath.reset();
        clipVPath.addRoundRect(vSliderRect, vSliderRect.width() * .5f, vSliderRect.width() * .5f, Path.Direction.CW);

        //vertical slider slide
        vPosition = vSliderRect.height() * hsv[2];//slide

        //button outline width
        outsideButtonP.setStrokeWidth(Math.max(1, heightP * .01f));

        // The returned height already includes the animated expansion, so each animation frame's
        // requestLayout resizes the view.
        return heightToReturn;
    }

    //Sets the title StaticLayout based on RTL or LTR.
    public void setLayouts(int space){
        // The direction is read again on every measure, so a layout direction change is picked up
        // here.
        rtlText = (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        if(rtlText){
            // The leading right-to-left mark sets the paragraph direction of the title
            // independently of the characters in titleText.
            layoutString = "\u200F" + titleText;//RTL character to set direction
            titleLayout = new StaticLayout(layoutString,
                    textPaint, space,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
        }
        else{
            // The leading left-to-right mark fixes the paragraph direction for the LTR case.
            layoutString = "\u200E" + titleText;//LTR character to set direction
            titleLayout = new StaticLayout(layoutString,
                    textPaint, space,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0f, false);
        }
    }

    //Called when the Enabled status of the view changes
    @Override
    public void setEnabled(boolean enabled){
        int alphaEndVal; //To set val of alpha
        // Focusability follows the enabled state, so a disabled row is skipped by keyboard focus.
        if(enabled){
            setFocusable(true);
            alphaEndVal = 255;
        }else{
            alphaEndVal = 50;
            setFocusable(false);
        }
        //Animate based on value
        alphaAnimator.setIntValues(alphaConstant, alphaEndVal);
        alphaAnimator.start();
        //Collapse if the colorSelect is visible
        if(animating || showColorSelect){
            animator.cancel();
            animator2.cancel();
            animating = true;
            animator = ValueAnimator.ofInt(fadePaint.getAlpha(), 255);
            // Only the remaining part of the 300ms fade is used. For example, alpha 128 gives (127
            // × 300 / 255) = about 149ms.
            animator.setDuration((long)((255 - fadePaint.getAlpha())*300/255f));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fadePaint.setAlpha((int)animation.getAnimatedValue());
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding the picker before shrinking stops it from being drawn while the
                    // height collapses.
                    showColorSelect = false;//In case other animation was stopped before finish
                    animator2 = ValueAnimator.ofFloat(animateConst, 0);
                    // Shrinks over the remaining fraction of 500ms, so half-open (0.5) takes
                    // 250ms.
                    animator2.setDuration((long)(animateConst*500));
                    animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            animateConst = (float)animation.getAnimatedValue();
                            requestLayout();
                        }

                    });
                    animator2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only reaching the end of the shrink allows the next click to
                            // animate.
                            animating = false;
                            highMask = false;
                        }
                    });

                    animator2.start();

                }
            });
            animator.start();
        }
        //Set enabledness
        super.setEnabled(enabled);
    }

    /**
     * Positions the value slider toggle circles from the current value.
     */
    public void setVToggleRects() {
        // Recomputed from hsv so the knob follows key, touch and external changes.
        vPosition = vSliderRect.height() * hsv[2];
        // The knob is a vToggleWidth square, wider than the strip by a quarter knob on each side,
        // with its top at heightP + vPosition. When the collapsed height equals heightP, its
        // centre lines up with the point vPosition down the strip.
        outsideVToggleCircle = new RectF(vSliderRect.left - vToggleWidth * .25f, heightP + vPosition,
                vSliderRect.right + vToggleWidth * .25f, heightP + vPosition + vToggleWidth);
        // Inset by toggleEdgeWidth on every side, leaving the grey outer circle as a ring.
        vToggleCircle = new RectF(outsideVToggleCircle.left + toggleEdgeWidth, outsideVToggleCircle.top + toggleEdgeWidth,
                outsideVToggleCircle.right - toggleEdgeWidth, outsideVToggleCircle.bottom - toggleEdgeWidth);
    }

    //----------------------------------------Draw------------------------------------------------//
    //Draw the view based on the values calculated in OnMeasure
    @Override
    protected void onDrawFunction(Canvas canvas) {

        //Update colors based in case they are changed
        vFloat[2] = hsv[2];
        // Paints are rebuilt from hsv every frame because the key and touch paths change only hsv
        // and valueColor.
        vPaint.setColor(Color.HSVToColor(vFloat));
        valueOverlay.setColor(Color.HSVToColor(
                Math.round((1-hsv[2])*255), zerofloat));
        // setColor resets alpha, so the enabled/disabled alpha is applied after it in the next
        // lines.
        buttonPaint.setColor(valueColor);

        //Set tranparency based on enabled or disabled
        textPaint.setAlpha(alphaConstant);
        // The enabled/disabled alpha is applied here after the colour has been set.
        buttonPaint.setAlpha(alphaConstant);
        outsideButtonP.setAlpha(alphaConstant);

        //Drawing text and button
        if (rtlText) {
            // In RTL the title starts after the left padding, the swatch and a second padding gap.
            canvas.save();
            canvas.translate(2*paddingLeft + buttonWidth, paddingTop);
            titleLayout.draw(canvas);
            canvas.restore();
        } else {
            canvas.save();
            canvas.translate(paddingLeft, paddingTop);
            titleLayout.draw(canvas);
            canvas.restore();
        }

        //Selected colour box
        canvas.drawRect(buttonRect, buttonPaint);

        //Outline of button insterest
        canvas.drawRect(buttonRect, outsideButtonP);

        //Set background color to cover transparency of select crops
        canvas.drawRect(0, heightP, width, height, blockBackPaint);

        //Draw color select if present
        if(showColorSelect){
            //Draw rectangle for focus selections before drawing menu
            if(hasFocus()){
                // Only the slider and wheel sections use focusRect. The row section is shown
                // through the ripple background bounds set in setFocusMode.
                if(focusMode == LIGHT_SLIDER || focusMode == COLOR_WHEEL) {
                    canvas.drawRect(focusRect, focusPaint);
                    //Apply shift keyboard selection modifier
                    if(shiftDown){
                        // An extra tint marks that shift is held, meaning arrow keys now move the
                        // value instead of the focus.
                        canvas.drawRect(focusRect, selectPaint);
                    }
                }
            }

            //Set the vertical slider rects for slider toggle, which is on top of slider strip
            setVToggleRects();

            //Draw color wheel and overlay
            canvas.drawBitmap(colorBitmap, null, colourWheel, null);
            // Darkens the full-brightness wheel bitmap to the current value.
            canvas.drawOval(colourWheelOver, valueOverlay);
            //Draw value slider
            canvas.save();
            // Clipping keeps the rectangular gradient inside the pill shape of the strip.
            canvas.clipPath(clipVPath);
            canvas.drawBitmap(vBitmap, null, vSliderRect, null);
            canvas.restore();
            // The grey outline is stroked after the gradient so it stays visible on top.
            canvas.drawRoundRect(vSliderRect, vSliderRect.width()*.5f,
                    vSliderRect.width()*.5f, vSliderOutline);

            //Draw the toggle circles
            canvas.drawOval(outsideVToggleCircle, rectPaint);
            // The inner knob is filled with the grey of the current value, on top of the outer
            // ring.
            canvas.drawOval(vToggleCircle, vPaint);

            //Fade the picker area in or out with a background-coloured cover
            canvas.drawRect(0, heightP, width, height, fadePaint);

            //calculate colour picker cross
            if (Float.isNaN(crossX) || Float.isNaN(crossY)) {
                // Polar placement from hsv: the hue in degrees is the angle, and saturation ×
                // radius is the distance. Because screen y points down, angles grow clockwise,
                // which matches getAngle. For example, hue 90, saturation 1 and radius 200 put the
                // cross 200px below the centre.
                crossX = (float) (colourWheel.centerX() + (colorWheelRadius
                        * hsv[1] * Math.cos(hsv[0] * Math.PI / 180)));
                crossY = (float) (colourWheel.centerY() + (colorWheelRadius
                        * hsv[1] * Math.sin(hsv[0] * Math.PI / 180)));
            }

            // The cross is drawn after the fade cover, so the cover does not dim it.
            canvas.drawLine(crossX - crossSize,crossY, crossX + crossSize, crossY, crossPaint);
            canvas.drawLine( crossX, crossY - crossSize,crossX, crossY + crossSize, crossPaint);
        }
    }

    //Called when the focus status of this view changes. Picks the focused section from the
    //direction focus arrived from.
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            if(showColorSelect) {
                // Focus is placed by the direction it arrived from. Backward or left lands on the
                // wheel, the last section. Up lands on the slider. Forward, right or down lands on
                // the row.
                switch (direction) {
                    case View.FOCUS_BACKWARD:
                    case View.FOCUS_LEFT:
                        setFocusMode(COLOR_WHEEL);
                        break;
                    case View.FOCUS_FORWARD:
                    case View.FOCUS_RIGHT:
                    case View.FOCUS_DOWN:
                        setFocusMode(OPEN_CLOSE);
                        break;
                    case View.FOCUS_UP:
                        setFocusMode(LIGHT_SLIDER);
                        break;
                }
            }
            else{
                // While collapsed, only the row section exists.
                setFocusMode(OPEN_CLOSE);
            }
        } else {
            // This view is losing focus, so the shift selection is cleared.
            shiftDown = false;
        }
    }

    //Set the focus rect to the section of the view focused by the keyboard
    public void setFocusMode(int mode){
        focusMode = mode;
        switch(mode){
            case OPEN_CLOSE:
                // The ripple background is limited to the collapsed row, so it highlights only
                // that section.
                ripple.setBounds(0, 0, width, heightP);
                break;
            case LIGHT_SLIDER:
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                    // In LTR the slider focus box is the left quarter, starting just above the
                    // expanded area at 0.9 × heightP. In RTL it is the right quarter.
                    focusRect.set(0, heightP * .9f, width * .25f, height);
                }
                else{
                    focusRect.set(width * .75f, heightP * .9f, width, height);
                }
                // Zero-sized bounds at the bottom-right corner make the ripple background draw
                // nothing while an inner section is focused.
                ripple.setBounds(width, height, width, height);
                break;

            case COLOR_WHEEL://focus box covers the colour wheel side: rectangle of length .75*width
                if(getLayoutDirection() == View.LAYOUT_DIRECTION_LTR){
                    focusRect.set(.25f*width , heightP * .9f, width, height);
                }
                else{
                    focusRect.set(0 , heightP * .9f, .75f*width, height);
                }
                ripple.setBounds(width, height, width, height);
                break;
        }
        // invalidate redraws with the new focusRect and ripple bounds.
        invalidate();
    }

    //Keyboard press of only the shift key has been lifted
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Releasing either shift key removes the selection overlay.
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT ||
                keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            shiftDown = false;
            invalidate();
        }

        // This runs for every key release, so letting go of an arrow restarts the step at 1px.
        multiTouchNum = 1; // reset the arrow key step size
        return super.onKeyUp(keyCode, keyEvent);
    }

    // Keyboard press actions. Consume the event or else it will be reused to shift to the next view.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the key. Falling through to super lets the system move focus to
        // another view.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (showColorSelect) {
                    if (keyEvent.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                        //move up the slide mask
                        switch (focusMode) {
                            case LIGHT_SLIDER:
                                // Moving up lowers vPosition, making the colour darker. setVSlider
                                // clamps it to the strip.
                                vPosition = vPosition - multiTouchNum;
                                multiTouchNum = Math.min(multiTouchNum + 1, 10);
                                setVSlider();
                                break;
                            case COLOR_WHEEL:
                                // The cross moves freely, and setColorWheel pulls it back onto the
                                // rim if it leaves the circle.
                                crossY = crossY - multiTouchNum;
                                multiTouchNum = Math.min(multiTouchNum + 1, 10);
                                setColorWheel();
                        }
                        // Shift+up is consumed whenever the picker is open, even if focusMode is
                        // OPEN_CLOSE and nothing moves.
                        return true;
                    }
                    else if(keyEvent.hasNoModifiers()){
                        // A plain up press from an inner section returns to the row. From the row
                        // it falls through to super so focus can leave the view.
                        if(focusMode == LIGHT_SLIDER || focusMode == COLOR_WHEEL){
                            setFocusMode(OPEN_CLOSE);
                            // Sound effects are switched on only around each playSoundEffect call
                            // and off again right after.
                            this.setSoundEffectsEnabled(true);
                            this.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                            this.setSoundEffectsEnabled(false);
                            return true;
                        }
                    }
                }
                return super.onKeyDown(keyCode, keyEvent);

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (showColorSelect) {
                    if(focusMode == COLOR_WHEEL && keyEvent.hasModifiers(KeyEvent.META_SHIFT_ON)){
                        crossX = crossX - multiTouchNum;
                        multiTouchNum = Math.min(multiTouchNum + 1, 10);
                        setColorWheel();
                        return true;
                    }
                    else if(keyEvent.hasNoModifiers()){
                        // The slider is on the left in LTR, so left moves from the wheel to the
                        // slider. The second check handles the mirrored RTL layout.
                        if(focusMode == COLOR_WHEEL && getLayoutDirection() == View.LAYOUT_DIRECTION_LTR){
                            setFocusMode(LIGHT_SLIDER);
                        }
                        if(focusMode == LIGHT_SLIDER && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                            setFocusMode(COLOR_WHEEL);
                        }
                        // A plain left press is consumed whenever the picker is open, even when
                        // focus does not change.
                        this.setSoundEffectsEnabled(true);
                        this.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                        this.setSoundEffectsEnabled(false);
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, keyEvent);

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (showColorSelect) {
                    if(focusMode == COLOR_WHEEL && keyEvent.hasModifiers(KeyEvent.META_SHIFT_ON)){
                        crossX = crossX + multiTouchNum;
                        multiTouchNum = Math.min(multiTouchNum + 1, 10);
                        setColorWheel();
                        return true;
                    }
                    else if(keyEvent.hasNoModifiers()){
                        // In LTR the wheel is on the right, so right moves from the slider to the
                        // wheel. In RTL it moves from the wheel to the slider.
                        if(focusMode == LIGHT_SLIDER && getLayoutDirection() == View.LAYOUT_DIRECTION_LTR){
                            setFocusMode(COLOR_WHEEL);
                        }
                        if(focusMode == COLOR_WHEEL && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
                            setFocusMode(LIGHT_SLIDER);
                        }
                        this.setSoundEffectsEnabled(true);
                        this.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                        this.setSoundEffectsEnabled(false);
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, keyEvent);

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (showColorSelect) {
                    if (keyEvent.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                        //move down the slide mask
                        switch (focusMode) {
                            case LIGHT_SLIDER:
                                // Moving down raises vPosition, making the colour brighter.
                                vPosition = vPosition + multiTouchNum;
                                multiTouchNum = Math.min(multiTouchNum + 1, 10);
                                setVSlider();
                                break;
                            case COLOR_WHEEL:
                                crossY = crossY + multiTouchNum;
                                multiTouchNum = Math.min(multiTouchNum + 1, 10);
                                setColorWheel();
                        }
                        return true;
                    }
                    else if(keyEvent.hasNoModifiers()){
                        // A plain down press from the row enters the slider. From an inner section
                        // it falls through to super.
                        if(focusMode == OPEN_CLOSE){
                            setFocusMode(LIGHT_SLIDER);
                            this.setSoundEffectsEnabled(true);
                            this.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                            this.setSoundEffectsEnabled(false);
                            return true;
                        }
                    }
                }
                return super.onKeyDown(keyCode, keyEvent);

            case KeyEvent.KEYCODE_TAB:
                if (showColorSelect) {
                    if (keyEvent.hasNoModifiers()) {
                        // Tab steps row → slider → wheel. Tab on the wheel falls through to super,
                        // so focus leaves the view.
                        if (focusMode == OPEN_CLOSE) {
                            setFocusMode(LIGHT_SLIDER);
                            this.setSoundEffectsEnabled(true);
                            this.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_FORWARD));
                            this.setSoundEffectsEnabled(false);
                            return true;
                        } else if (focusMode == LIGHT_SLIDER) {
                            setFocusMode(COLOR_WHEEL);
                            this.setSoundEffectsEnabled(true);
                            this.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_FORWARD));
                            this.setSoundEffectsEnabled(false);
                            return true;
                        }
                    } else if (keyEvent.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                        // Shift+tab steps back wheel → slider → row. Shift+tab on the row falls
                        // through to super.
                        if (focusMode == LIGHT_SLIDER) {
                            setFocusMode(OPEN_CLOSE);
                            this.setSoundEffectsEnabled(true);
                            this.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_BACKWARD));
                            this.setSoundEffectsEnabled(false);
                            return true;
                        }
                        else if(focusMode == COLOR_WHEEL){
                            setFocusMode(LIGHT_SLIDER);
                            this.setSoundEffectsEnabled(true);
                            this.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_BACKWARD));
                            this.setSoundEffectsEnabled(false);
                            return true;
                        }
                    }
                }
                return super.onKeyDown(keyCode, keyEvent);

            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                // Only records the state for drawing. The event is still passed to super.
                shiftDown = true;
                invalidate();
                return super.onKeyDown(keyCode, keyEvent);

            default:
                return super.onKeyDown(keyCode, keyEvent);
        }
    }

    //Applies the value slider position to the selected colour
    public void setVSlider(){
        // Clamps to the strip. For example, with a 300px strip, −5 becomes 0 and 320 becomes 300.
        if (vPosition < 0) {
            vPosition = 0;
        }
        if (vPosition > vSliderRect.height()) {
            vPosition = vSliderRect.height();
        }
        // The fraction of the strip becomes the value. 150 of 300 gives 0.5.
        hsv[2] = vPosition / vSliderRect.height();
        // At value 0 the colour is black whatever the hue, so saturation is reset to 0 and the
        // cross moves to the centre.
        if (hsv[2] == 0) {
            hsv[1] = 0;
            crossX = colourWheel.centerX();
            crossY = colourWheel.centerY();
        }
        // valueColor is rebuilt from all three hsv parts, and the listener receives it with this
        // element's index and id.
        valueColor = Color.HSVToColor(hsv);
        if(listener != null){
            listener.onColorChange(index, id, valueColor);
        }
        invalidate();
    }

    //When the color wheel is changed based on key presses or swipes
    public void setColorWheel(){
        // Hue comes from the cross's angle around the centre, and saturation from its distance
        // divided by the radius.
        float angle = getAngle(crossX, crossY, colourWheel.centerX(), colourWheel.centerY());
        float value = getValueRadius(crossX, crossY, colourWheel.centerX(), colourWheel.centerY(), colorWheelRadius);
        // Outside the rim the cross is projected back onto it along the same angle, and saturation
        // is capped at 1. For example, radius 200 and a touch 250px right of the centre give 1.25,
        // so the cross moves to 200px right.
        if (value > 1.0f) {
            crossX = (float) (colourWheel.centerX() + (colorWheelRadius
                    * 1.0f * Math.cos(angle * Math.PI / 180)));
            crossY = (float) (colourWheel.centerY() + (colorWheelRadius
                    * 1.0f * Math.sin(angle * Math.PI / 180)));
            value = 1.0f;
        }
        // hsv[0] holds the angle and hsv[1] the clamped distance ratio; the value in hsv[2] stays
        // as it was.
        hsv[0] = angle;
        hsv[1] = value;
        valueColor = Color.HSVToColor(hsv);
        if(listener != null){
            listener.onColorChange(index, id,valueColor);
        }
        invalidate();
    }

    //------------------------------------INTERACT WITH USER--------------------------------------//

    //Expands or collapses the colour picker when the collapsed button area is clicked
    @Override
    public void onClick(View v) {
        // The click sound plays even when the row is not the focused section. Only focusMode
        // OPEN_CLOSE toggles the picker.
        ButtonClick.playSound();
        if(focusMode == OPEN_CLOSE) {
            // Collapse: the cover fades in from 0 to 255 over 300ms, then the height shrinks from
            // 1 to 0 over 500ms. Clicks while animating are ignored.
            if (showColorSelect && !animating) {
                animating = true;
                animator = ValueAnimator.ofInt(0, 255);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator fadeAnimator) {
                        fadePaint.setAlpha((int) fadeAnimator.getAnimatedValue());
                        invalidate();
                    }

                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A cancelled animator still reaches onAnimationEnd, so this flag stops a
                        // cancelled fade from starting the shrink.
                        if (!animCancelled) {
                            showColorSelect = false;
                            animator2 = ValueAnimator.ofFloat(1, 0);
                            animator2.setDuration(500);//milliseconds
                            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    animateConst = (float) animation.getAnimatedValue();
                                    requestLayout();
                                }

                            });

                            animator2.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    animating = false;
                                    highMask = false;
                                }
                            });

                            animator2.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animCancelled = true;
                    }
                });
                // The flag is reset just before starting, so only a cancel of this run blocks the
                // chain.
                animCancelled = false;
                animator.start();

            } else if (!animating) {
                animating = true;
                animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(500);//milliseconds
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        animateConst = (float) animation.getAnimatedValue();
                        requestLayout();
                        // Every growth frame reports the expansion to the settings listener with
                        // this element's index.
                        if (settingsListener != null) {
                            settingsListener.elementExpand(index);
                        }
                    }

                });

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!animCancelled) {
                            // The picker is marked visible before the fade begins, so it is drawn
                            // beneath the still-opaque cover and is revealed as the cover fades.
                            showColorSelect = true;
                            animator2 = ValueAnimator.ofInt(255, 0);
                            animator2.setDuration(300);//milliseconds
                            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator fadeAnimator) {
                                    fadePaint.setAlpha((int) fadeAnimator.getAnimatedValue());
                                    invalidate();
                                }
                            });

                            animator2.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    animating = false;
                                    highMask = true;
                                }
                            });
                            animator2.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animCancelled = true;
                    }
                });
                animCancelled = false;
                animator.start();
            }
        }
    }

    private boolean isInButtonArea(MotionEvent event) {
        // The collapsed row is the area from 0 to width across and 0 to heightP down, with edges
        // excluded.
        return (event.getX() > 0 && event.getX() < width && event.getY() > 0 && event.getY() < heightP);
    }

    private boolean isInColorWheel(MotionEvent event) {
        // Compares squared distances, so no square root is needed. A margin of paddingRight
        // outside the rim still counts, and setColorWheel projects those touches onto the rim.
        return (Math.pow(event.getX() - colourWheel.centerX(), 2)
                + Math.pow(event.getY() - colourWheel.centerY(), 2)
                < (colorWheelRadius + paddingRight)*(colorWheelRadius + paddingRight));
    }

    private boolean isInVSlider(MotionEvent event){
        // The hit area is the knob plus a paddingRight margin, not the whole strip, so a value
        // drag must start on the knob.
        return (event.getX() > outsideVToggleCircle.left - paddingRight &&
                event.getX() < outsideVToggleCircle.right + paddingRight &&
                event.getY() > outsideVToggleCircle.top - paddingRight &&
                event.getY() < outsideVToggleCircle.bottom + paddingRight);
    }

    //Angle in degrees of the point around the centre, growing clockwise on screen
    private float getAngle(float eventX, float eventY,
                           float centerX, float centerY) {
        // Offsets are in screen coordinates, so a positive changeY is below the centre.
        final float changeX = eventX - centerX;
        final float changeY = eventY - centerY;
        final float magnitude = hypotenuse(changeX, changeY);
        if (magnitude == 0) {
            return 0f; //In center
        }
        // acos gives 0–180 degrees from the x offset over the magnitude. Math.min keeps the ratio
        // at most 1 so rounding cannot produce NaN.
        float angle = (float)(Math.acos(Math.min(changeX, magnitude) / magnitude)
                * 180 / Math.PI);
        // Points above the centre map to 180–360. For example, (0, −10) gives acos(0) = 90 and
        // then 270, while (10, 0) gives 0.
        if (changeY < 0) {
            angle = 360 - angle;
        }
        return angle;
    }

    private float hypotenuse(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    //Given an event and a radius this function will return the distance of the event from the
    //center relative to the radius. A value of 1.0f means that the touch was on the edge of the
    //circle and 0.0f is the exact center
    private float getValueRadius(float eventX, float eventY, float centerX,
                                 float centerY, float radius) {
        return hypotenuse(eventX - centerX, eventY - centerY) / radius;
    }

    //Scroll lock for swipes, actually selects the colour using the swipe.
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A press in the collapsed row is handed to View's handling, so the click and ripple
        // behave as for a normal button.
        if(isInButtonArea(event) && event.getAction() == MotionEvent.ACTION_DOWN){
            buttoning = true;
            return super.onTouchEvent(event);
        }
        else if(buttoning){
            // The button gesture ends on release or cancel.
            if(event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL){
                buttoning = false;
            }
            //Cancel if out of bounds
            if(event.getAction() == MotionEvent.ACTION_MOVE && !isInButtonArea(event)){
                // Turning a move outside the row into a cancel makes View drop the pending click.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
            return super.onTouchEvent(event);
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A press on the wheel locks scrolling through both listeners, so the parent does
                // not scroll while dragging, and the cross jumps to the touch.
                if(isInColorWheel(event)) {
                    if(settingsListener!= null){
                        settingsListener.scrollLock(true);
                    }
                    if(listener!= null){
                        listener.onScrollLockChange(true);
                    }
                    sliding = true;
                    crossX = event.getX();
                    crossY = event.getY();
                    setColorWheel();
                }
                // Slider drags are relative. Only the change in Y since the previous event moves
                // the knob, so grabbing the knob off-centre does not make it jump.
                if(isInVSlider(event)){
                    if(settingsListener!= null){
                        settingsListener.scrollLock(true);
                    }
                    if(listener!= null){
                        listener.onScrollLockChange(true);
                    }
                    vSliding = true;
                    lastPosition = event.getY();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                // Releasing or cancelling unlocks scrolling and ends both kinds of drag.
                if(listener!= null){listener.onScrollLockChange(false);}
                if(settingsListener!= null){settingsListener.scrollLock(false);}
                sliding = false;
                vSliding = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //If the colorwheel is being touched then make changes
                if(sliding){
                    crossX = event.getX();
                    crossY = event.getY();
                    setColorWheel();
                }
                if(vSliding) {
                    // Adds the vertical change since the previous event. setVSlider then clamps
                    // the result and applies it.
                    vPosition = vPosition + event.getY() - lastPosition;
                    lastPosition = event.getY();
                    setVSlider();
                }

                break;
            }
            default:
                // Other actions, such as extra pointers, are consumed and otherwise ignored.
                return true;
        }
        // Every gesture that does not start in the row is consumed.
        return true;
    }

    public void setColorBitmap() {
        // The wheel bitmap is loaded once from resources and then shared by all instances.
        if(colorBitmap == null){
            colorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.colour_wheel);
        }
    }

    public void setVBitmap() {
        // A 1×100 vertical gradient: pixel i is grey with value i/100, so the top is black and the
        // bottom is 0.99. Drawing stretches it over vSliderRect, which matches vPosition, where
        // the top means value 0.
        if(vBitmap == null) {
            //v bitmap
            vBitmap = Bitmap.createBitmap(1, 100, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 100; i++) {
                vBitmap.setPixel(0, i, Color.HSVToColor(new float[]{0, 0, i / (float) 100}));
            }
        }
    }
}
