/*
 * Draws a settings row for picking a colour: a title and a swatch of the current colour in a top
 * strip, and below it a vertical brightness slider beside a hue and saturation wheel. The colour
 * is held in hsv, which touch drags, shift-arrow keys and setValueColor all update; setColorWheel
 * and setVSlider turn it into valueColor and pass that to listener.onColorChange. onMeasure must
 * run before onSizeChanged, which derives every rectangle and the text size from heightForText and
 * heightP. onDraw then resyncs the slider knob from hsv on each frame. The wheel and slider images
 * are static bitmaps on SettingsColor, created once and then reused by later instances.
 */
package SettingsPackage;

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
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import zaltara.basiccalculator.DimenConverter;
import zaltara.basiccalculator.R;

public class SettingsButtonColor extends View {
    /**
     * Passed unchanged as the first argument of each onColorChange call; nothing in this class
     * assigns it, so it stays 0 unless set from outside.
     */
    int index;
    /**
     * May be null; setColorWheel and setVSlider both check before notifying.
     */
    public SettingsElement.SettingsElementListener listener;
    int width;
    int height;
    String titleText;

    /**
     * Lays the title out in exactly its natural width, rounded up, so it stays on one line. It
     * must be rerun whenever the text, typeface or text size changes, which setTitleText, setFont
     * and onSizeChanged do.
     */
    public void setLayouts() {
        int titleWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(titleText, textPaint));

        titleLayout = new StaticLayout(titleText, textPaint, titleWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
    }

    StaticLayout titleLayout;
    int textColor, valueColor;
    float paddingLeft, paddingRight;
    /**
     * heightForText is set in onMeasure; textSize, buttonWidth and toggleEdgeWidth are derived
     * from it in onSizeChanged, so all are 0 until the first layout pass.
     */
    float textSize, heightForText, buttonWidth, toggleEdgeWidth, buttonEdgeMultiplier;
    TextPaint textPaint;
    /**
     * Copied from getId() once in the constructor and sent with each colour change; a later setId
     * does not update it.
     */
    int id;

    /**
     * Runs only when the colour actually changes. It updates hsv and the paints that depend on it:
     * the knob grey takes just the value channel, and the wheel's dark overlay gets alpha (1 -
     * value) * 255, so value 0.25 gives alpha 191. Unlike the touch and key paths, it does not
     * call the listener.
     */
    public void setValueColor(int color) {
        if (color != valueColor) {
            valueColor = color;
            Color.colorToHSV(valueColor, hsv);
            vPaint.setColor(Color.HSVToColor(new float[]{0, 0, hsv[2]}));
            valueOverlay.setColor(Color.HSVToColor(Math.round((1 - hsv[2]) * 255), new float[]{0, 0, 0}));
            buttonPaint.setColor(valueColor);

            // the cross is recomputed from hsv on the next draw
            crossX = Float.NaN;
            crossY = Float.NaN;
            invalidate();
        }


    }

    /**
     * Text width depends on the typeface, so the title layout is rebuilt before the redraw.
     */
    public void setFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        setLayouts();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTitleText(String text) {
        titleText = text;
        setLayouts();
        invalidate();
    }

    /**
     * Reads the title and text colour from the SettingsElement attributes and the starting colour
     * from SettingsColor, recycling each TypedArray in a finally block. A missing colorValue gives
     * 0, which colorToHSV turns into hue, saturation and value 0. Both cross coordinates start as
     * NaN, so the first onDraw places the cross from hsv.
     */
    public SettingsButtonColor(Context context, AttributeSet attrs) {
        super(context, attrs);

        vSliderRect = new RectF();
        vToggleCircle = new RectF();
        outsideVToggleCircle = new RectF();
        hsv = new float[3];
        buttoning = false;
        sliding = false;
        vSliding = false;
        colourWheel = new RectF();
        overLay = new RectF();
        // Keyboard focus starts on the brightness slider half.
        focusMode = LIGHT_SLIDER;
        crossX = Float.NaN;
        crossY = Float.NaN;
        // Step in pixels for shift-arrow nudges; it grows while a key repeats and returns to 1 on
        // any key release.
        multiTouchNum = 1;
        zerofloat = new float[]{0, 0, 0};
        vFloat = new float[]{0, 0, 0};
        focusRect = new RectF();
        shiftDown = false;

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SettingsElement,
                0, 0);

        try {
            titleText = a.getString(R.styleable.SettingsElement_elementTitle);
            textColor = a.getInt(R.styleable.SettingsElement_elementTextColor, Color.BLACK);
        } finally {
            a.recycle();
        }

        a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsColor, 0, 0);
        try {
            valueColor = a.getInt(R.styleable.SettingsColor_colorValue, 0);
        } finally {
            a.recycle();
        }

        // A title missing from the attributes becomes empty, so getDesiredWidth and StaticLayout
        // always receive a string.
        if (titleText == null) {
            titleText = "";
        }
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);

        id = this.getId();

        Color.colorToHSV(this.valueColor, hsv);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(Color.GRAY);
        rectPaint.setStyle(Paint.Style.FILL);

        vSliderOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
        vSliderOutline.setStyle(Paint.Style.STROKE);
        vSliderOutline.setColor(Color.GRAY);

        vPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        vPaint.setColor(Color.HSVToColor(new float[]{0, 0, hsv[2]}));
        vPaint.setStyle(Paint.Style.FILL);

        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.transparentfocus, null));
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.transparentselect, null));
        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setColor(this.valueColor);
        buttonPaint.setStyle(Paint.Style.FILL);

        // Fills the shared bitmaps before the first draw uses them; an earlier instance may
        // already have done so.
        setVBitmap();
        setColorBitmap();

        clipVPath = new Path();
        valueOverlay = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueOverlay.setStyle(Paint.Style.FILL);
        valueOverlay.setColor(Color.HSVToColor(Math.round((1 - hsv[2]) * 255), new float[]{0, 0, 0}));

        outsideButtonP = new Paint(Paint.ANTI_ALIAS_FLAG);
        outsideButtonP.setStyle(Paint.Style.STROKE);
        outsideButtonP.setColor(Color.GRAY);

        // Clickable so that a tap on the top strip goes through View's own click handling in
        // onTouchEvent; focusable so the key handlers receive D-pad and Tab input.
        this.setClickable(true);
        this.setFocusable(true);
        backgroundColor = getResources().getColor(R.color.standardBackground);
        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(DimenConverter.dpToPx(1.4f));
        crossPaint.setColor(Color.BLACK);
        crossSize = getResources().getDimension(R.dimen.cross_size);
    }

    Paint crossPaint;
    float crossSize;

    /**
     * Height is derived from the offered width: heightForText is a fifth of it, the top strip
     * heightP is 7/8 of that, and the wanted height is heightP * 5.5. For a width of 1000 px these
     * are 200, 175 and 962. Width takes the offered size in every mode. Height takes an exact size
     * as given, is capped by an AT_MOST size, and otherwise uses the wanted height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int heightUsed;

        heightForText = widthSize / widthHeightRatio;

        heightP = heightForText * 0.875f;
        heightUsed = (int) (heightP * (widthHeightRatio * 1.1f));

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = widthSize;
        } else {
            width = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightUsed, heightSize);
        } else {
            height = heightUsed;
        }

        this.setMeasuredDimension(width, height);
    }

    /**
     * Height of the top strip that holds the title and the swatch; the slider and the wheel sit
     * below it.
     */
    float heightP;
    final float widthHeightRatio = 5;


    /**
     * Knob offset in pixels from the top of vSliderRect, from 0 at value 0 to vSliderRect.height()
     * at value 1.
     */
    float vPosition;
    /**
     * Finger y at the previous move event, so a drag adds only the change since then.
     */
    float lastPosition;
    /**
     * Diameter of the slider knob, 0.6 of heightP.
     */
    float vToggleWidth;
    RectF vSliderRect;
    RectF outsideVToggleCircle, vToggleCircle;

    /**
     * Lays everything out from heightForText and heightP, which onMeasure left behind. The wheel
     * is a square of side height - heightP - paddingRight, set against the right edge in
     * left-to-right layouts and the left edge otherwise. The slider is 0.3 * heightP wide and
     * centred in the space on the other side. With width 1000, height 962 and heightP 175,
     * paddingRight is 50, the wheel spans x 213 to 950 and y 175 to 912 with radius 368.5, and the
     * slider spans x 71.5 to 124 and y 227.5 to 859.5.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        textSize = heightForText / 3;

        textPaint.setTextSize(textSize);

        paddingLeft = width * 0.05f;
        paddingRight = width * 0.05f;

        buttonWidth = heightP * 0.8f;
        // Width of the grey ring left visible around the knob's fill, never under 1 px.
        toggleEdgeWidth = Math.max(1f, buttonEdgeMultiplier * heightForText);

        colWheelPadding = heightP * 0.5f;
        vToggleWidth = heightP * 0.6f;

        if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            // The slider's centre x lies halfway between 0 and a point 0.1 * heightP left of the
            // wheel. Its ends are inset by half a knob, so a knob centred on either end still
            // stays between heightP and height - paddingRight.
            vSliderRect.set((width - height +  heightP * 0.9f - vToggleWidth * 0.5f)*1/2,
                    vToggleWidth * 0.5f + heightP,
                    (width - height + heightP * 0.9f + vToggleWidth * 0.5f)*1/2,
                    height - paddingRight -  vToggleWidth * 0.5f);
            colourWheel.set(width - height +  heightP, heightP,  width - paddingRight,  height - paddingRight);
        } else {
            // Mirror of the left-to-right case: the slider is centred between the right edge and a
            // point 0.1 * heightP right of the wheel.
            vSliderRect.set((width + height -  heightP * 0.9f -  vToggleWidth * 0.5f)*1/2,
                    vToggleWidth * 0.5f + heightP,
                    (width+ height - heightP * 0.9f +  vToggleWidth * 0.5f)*1/2,
                    height - paddingRight -  vToggleWidth * 0.5f);
            colourWheel.set(paddingRight, heightP,  height - heightP,  height - paddingRight);
        }
        // Extends 1 px beyond the wheel on each side, so the darkening oval also reaches the wheel
        // bitmap's rim.
        overLay.set(colourWheel.left - 1, colourWheel.top - 1, colourWheel.right + 1, colourWheel.bottom + 1);

        colorWheelRadius = colourWheel.width() * 0.5f;

        clipVPath.reset();
        // Pill shape used in onDraw to clip the gradient bitmap; a corner radius of half the width
        // makes both ends fully round.
        clipVPath.addRoundRect(vSliderRect, vSliderRect.width() * 0.5f, vSliderRect.width() * 0.5f, Path.Direction.CW);

        // Resynced from hsv because the track length may have changed.
        vPosition = vSliderRect.height() * hsv[2];

        outsideButtonP.setStrokeWidth(Math.max(1, heightP * 0.01f));

        setLayouts();
    }

    float colWheelPadding;
    float colorWheelRadius;

    /**
     * Top strip test; the strict comparisons leave the exact edges outside.
     */
    private boolean isInButtonArea(MotionEvent event) {
        return event.getX() > 0
                && event.getX() < width
                && event.getY() > 0
                && event.getY() < heightP;
    }

    /**
     * Inside the wheel circle grown by paddingRight, so a touch just past the rim still starts a
     * drag; setColorWheel then pulls it onto the rim.
     */
    private boolean isInColorWheel(MotionEvent event) {
        return Math.pow(event.getX() - colourWheel.centerX(), 2) + Math.pow(event.getY() - colourWheel.centerY(), 2) < (this.colorWheelRadius + paddingRight) * (this.colorWheelRadius + paddingRight);
    }

    /**
     * The hit box is the knob as placed by setVToggleRects in the last draw, grown by paddingRight
     * on each side, not the whole track, so a drag has to start on or near the knob.
     */
    private boolean isInVSlider(MotionEvent event) {
        return event.getX() > outsideVToggleCircle.left - paddingRight
                && event.getX() < outsideVToggleCircle.right + paddingRight
                && event.getY() > outsideVToggleCircle.top - paddingRight
                && event.getY() < outsideVToggleCircle.bottom + paddingRight;
    }


    /**
     * A press in the top strip goes to View's own handling, which turns it into a click, and
     * buttoning keeps the rest of that gesture on that path. Moving out of the strip is rewritten
     * as ACTION_CANCEL so that a release outside does not click. Every other gesture drives the
     * wheel and the slider and is always consumed. The wheel and knob tests are independent, so a
     * press where both hit starts both drags.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isInButtonArea(event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                buttoning = true;
                return super.onTouchEvent(event);
            }
        }

        if (buttoning) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                buttoning = false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!isInButtonArea(event)) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInColorWheel(event)) {
                    sliding = true;
                    crossX = event.getX();
                    crossY = event.getY();
                    setColorWheel();
                }
                if (isInVSlider(event)) {
                    vSliding = true;
                    lastPosition = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (sliding) {
                    crossX = event.getX();
                    crossY = event.getY();
                    setColorWheel();
                }
                if (vSliding) {
                    // Relative drag: with lastPosition 400 and a move to 410, vPosition grows by
                    // 10 and setVSlider clamps and converts it, so the knob does not jump to the
                    // finger on press.
                    vPosition += event.getY() - lastPosition;
                    lastPosition = event.getY();
                    setVSlider();
                }
                break;
            // A cancel ends both drags the same way a release does.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                vSliding = false;
                break;
        }
        return true;
    }

    /**
     * Current colour as hue in degrees with saturation and value in 0..1; the cross, the knob and
     * valueColor all follow it.
     */
    float[] hsv;
    boolean buttoning, sliding, vSliding;
    int backgroundColor;
    RectF colourWheel, overLay;
    /**
     * Values for focusMode, naming which half of the lower area keyboard input adjusts.
     */
    final int LIGHT_SLIDER = 0, COLOR_WHEEL = 1;

    Paint rectPaint, vSliderOutline, vPaint, focusPaint, selectPaint;
    Paint buttonPaint, valueOverlay, outsideButtonP;
    Path clipVPath;


    /**
     * Turns the cross position into hue and saturation and keeps the current value. Hue is the
     * angle from the wheel centre, running clockwise on screen from the right, and saturation is
     * distance divided by radius. With centre (581.5, 543.5) and radius 368.5, the point (581.5,
     * 912) gives hue 90 and saturation 1. A point beyond the rim is pulled back onto it along the
     * same angle, so saturation never exceeds 1.
     */
    public void setColorWheel() {
        double angle = getAngle(crossX, crossY, colourWheel.centerX(), colourWheel.centerY());
        float valueRadius = getValueRadius(crossX, crossY, colourWheel.centerX(), colourWheel.centerY(), colorWheelRadius);

        if (valueRadius > 1) {
            crossX = (float) (colourWheel.centerX() + (colorWheelRadius * 1) * Math.cos(angle * Math.PI / 180));
            crossY = (float) (colourWheel.centerY() + (colorWheelRadius * 1) * Math.sin(angle * Math.PI / 180));
            valueRadius = 1;
        }
        hsv[0] = (float) angle;
        hsv[1] = valueRadius;
        valueColor = Color.HSVToColor(hsv);
        if (listener != null) {
            listener.onColorChange(index, id, valueColor);
        }
        invalidate();
    }

    /**
     * Clamps vPosition to the track; value is then its fraction of the track length, so 316 of 632
     * px gives 0.5.
     */
    public void setVSlider() {
        if (vPosition < 0) {
            vPosition = 0;
        }
        if (vPosition > vSliderRect.height()) {
            vPosition = vSliderRect.height();
        }

        hsv[2] = vPosition / vSliderRect.height();
        // At value 0 every hue and saturation give black, so saturation is reset and the cross
        // moved to the centre, matching the triple colorToHSV gives for black.
        if (hsv[2] == 0) {
            hsv[1] = 0;
            crossX = colourWheel.centerX();
            crossY = colourWheel.centerY();
        }

        valueColor = Color.HSVToColor(hsv);
        if (listener != null) {
            listener.onColorChange(index, id, valueColor);
        }

        invalidate();
    }

    int focusMode;

    /**
     * Only redraws; onDraw recomputes the focus rectangle from focusMode at the start of each
     * frame.
     */
    public void setFocusMode(int mode) {
        focusMode = mode;
        invalidate();
    }

    RectF focusRect;

    /**
     * Covers either the slider half, the left 19% of the width in left-to-right layouts and the
     * right 19% otherwise, or the wheel half, the remaining 81%, from 0.9 * heightP down to the
     * bottom. For a width of 1000 px the split is at x 190 left-to-right and 810 otherwise. A
     * focusMode of neither value leaves the previous rectangle.
     */
    public void setFocusRects() {
        if (focusMode == LIGHT_SLIDER) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                focusRect.set(0, heightP * 0.9f, width * 0.19f, height);
            } else {
                focusRect.set(width * 0.81f, heightP * 0.9f, width, height);
            }
        } else if (focusMode == COLOR_WHEEL) {
            if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                focusRect.set(width * 0.19f, heightP * 0.9f, width, height);
            } else {
                focusRect.set(0, heightP * 0.9f, width * 0.81f, height);
            }
        }
    }

    /**
     * Derives the knob from hsv rather than from the drag, so a colour set in code moves the knob
     * too. The outer circle's top is heightP + vPosition, which centres it on vSliderRect.top +
     * vPosition. Its width, the slider width plus half a knob, equals vToggleWidth, so it is
     * round. The inner circle is inset by toggleEdgeWidth.
     */
    public void setVToggleRects() {
        vPosition = vSliderRect.height() * hsv[2];
        outsideVToggleCircle.set(vSliderRect.left - vToggleWidth * 0.25f, heightP + vPosition,
                vSliderRect.right + vToggleWidth * 0.25f, heightP + vPosition + vToggleWidth);

        vToggleCircle.set(outsideVToggleCircle.left + toggleEdgeWidth, outsideVToggleCircle.top + toggleEdgeWidth,
                outsideVToggleCircle.right - toggleEdgeWidth, outsideVToggleCircle.bottom - toggleEdgeWidth);
    }

    /**
     * Paint order matters: swatch and title first, then the focus tint, then the wheel with its
     * overlay, the clipped slider gradient and its outline, the knob, and the cross last so it
     * stays on top. The knob fill is the grey of the current value. The overlay is black with
     * alpha (1 - value) * 255 over the full-brightness wheel bitmap, so value 0.5 gives alpha 128.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setFocusRects();

        vFloat[2] = hsv[2];
        vPaint.setColor(Color.HSVToColor(vFloat));
        valueOverlay.setColor(Color.HSVToColor(Math.round((1 - hsv[2]) * 255), zerofloat));

        buttonPaint.setColor(valueColor);

        if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            canvas.drawRect(width - paddingRight - buttonWidth, heightP * 0.25f, width - paddingRight, heightP * 0.75f, buttonPaint);
            canvas.drawRect(width - paddingRight - buttonWidth, heightP * 0.25f, width - paddingRight, heightP * 0.75f, outsideButtonP);
            canvas.save();
            // Centres the title vertically in the top strip at the left padding; the other branch
            // right-aligns it to width - paddingRight using its laid-out width.
            canvas.translate(paddingLeft, (heightP - titleLayout.getHeight()) * 0.5f);
        } else {
            canvas.drawRect(paddingLeft, heightP * 0.25f, paddingLeft + buttonWidth, heightP * 0.75f, buttonPaint);
            canvas.drawRect(paddingLeft, heightP * 0.25f, paddingLeft + buttonWidth, heightP * 0.75f, outsideButtonP);
            canvas.save();
            canvas.translate(width - paddingRight - titleLayout.getWidth(), (heightP - titleLayout.getHeight()) * 0.5f);
        }

        titleLayout.draw(canvas);
        canvas.restore();

        if (this.hasFocus()) {
            canvas.drawRect(focusRect, focusPaint);
            // Holding shift while focused adds a second tint over the focus tint.
            if (shiftDown) {
                canvas.drawRect(focusRect, selectPaint);
            }
        }

        // Must run before the knob is drawn; it also sets the hit box isInVSlider uses for the
        // next touch.
        setVToggleRects();

        canvas.drawBitmap(SettingsColor.colorBitmap, null, colourWheel, null);
        canvas.drawOval(overLay, valueOverlay);

        canvas.save();
        canvas.clipPath(clipVPath);//need here so that toggle doesn't get clipped
        // The 1x100 gradient, black at the top and near white at the bottom, is stretched over the
        // track, so lower knob positions mean brighter values.
        canvas.drawBitmap(SettingsColor.vBitmap, null, vSliderRect, null);
        canvas.restore();
        canvas.drawRoundRect(vSliderRect, vSliderRect.width() * 0.5f, vSliderRect.width() * 0.5f, vSliderOutline);
        canvas.drawOval(outsideVToggleCircle, rectPaint);
        canvas.drawOval(vToggleCircle, vPaint);
        // A NaN cross means the colour was set without a touch, in the constructor or
        // setValueColor. It is placed from hue and saturation with the same angle rule
        // setColorWheel reads, so the two agree.
        if (Float.isNaN(crossX) || Float.isNaN(crossY)) {
            crossX = (float) (colourWheel.centerX() + (colorWheelRadius * hsv[1]) * Math.cos(hsv[0] * Math.PI / 180));
            crossY = (float) (colourWheel.centerY() + (colorWheelRadius * hsv[1]) * Math.sin(hsv[0] * Math.PI / 180));
        }
        canvas.drawLine(crossX - crossSize, crossY, crossX + crossSize, crossY, crossPaint);
        canvas.drawLine(crossX, crossY - crossSize, crossX, crossY + crossSize, crossPaint);
    }

    /**
     * In either direction, focus that arrives moving forward, downward or away from the slider's
     * edge lands on the slider, the side it enters from. Any other direction lands on the wheel.
     * Losing focus clears shiftDown so the select tint is not kept.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                if (direction == View.FOCUS_DOWN || direction == View.FOCUS_RIGHT || direction == View.FOCUS_FORWARD) {
                    setFocusMode(LIGHT_SLIDER);
                } else {
                    setFocusMode(COLOR_WHEEL);
                }
            } else {
                if (direction == View.FOCUS_DOWN || direction == View.FOCUS_LEFT || direction == View.FOCUS_FORWARD) {
                    setFocusMode(LIGHT_SLIDER);
                } else {
                    setFocusMode(COLOR_WHEEL);
                }

            }
        } else {
            shiftDown = false;
        }
    }

    int multiTouchNum;

    /**
     * Any key release restarts the nudge step at 1, so the speed-up applies only while one key
     * keeps repeating.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            shiftDown = false;
            invalidate();
        }
        multiTouchNum = 1;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Cross position in view pixels; NaN until it is placed.
     */
    float crossX, crossY;
    /**
     * Scratch arrays: zerofloat is black for the overlay colour, and vFloat holds hue 0 and
     * saturation 0 with the value written in on each draw.
     */
    float[] zerofloat, vFloat;

    /**
     * Shift with up or down nudges the focused half: the slider through vPosition, or the wheel
     * through the cross's y. Shift with left or right nudges only the wheel's x. Each repeat moves
     * one pixel further than the last, 1, 2, 3 up to 10, until onKeyUp resets it. Unmodified left
     * and right move focus between the halves with a navigation sound. Tab and Shift+Tab step from
     * slider to wheel and back, and other keys go to View.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                    switch (focusMode) {
                        case LIGHT_SLIDER:
                            // Moving the knob down raises the value, because the track runs from
                            // dark at the top to bright at the bottom.
                            vPosition += multiTouchNum;
                            multiTouchNum = Math.min(multiTouchNum + 1, 10);
                            setVSlider();
                            return true;
                        case COLOR_WHEEL:
                            crossY += multiTouchNum;
                            multiTouchNum = Math.min(multiTouchNum + 1, 10);
                            setColorWheel();
                            return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                    switch (focusMode) {
                        case LIGHT_SLIDER:
                            vPosition -= multiTouchNum;
                            multiTouchNum = Math.min(multiTouchNum + 1, 10);
                            setVSlider();
                            return true;
                        case COLOR_WHEEL:
                            crossY -= multiTouchNum;
                            multiTouchNum = Math.min(multiTouchNum + 1, 10);
                            setColorWheel();
                            return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (focusMode == COLOR_WHEEL && event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                    crossX += multiTouchNum;
                    multiTouchNum = Math.min(multiTouchNum + 1, 10);
                    setColorWheel();
                    return true;
                }
                if (event.hasNoModifiers()) {
                    if (focusMode == LIGHT_SLIDER && getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                        setFocusMode(COLOR_WHEEL);
                        // Sound effects are switched on just for this call and then off, which
                        // leaves them off for the view afterwards.
                        setSoundEffectsEnabled(true);
                        playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                        setSoundEffectsEnabled(false);
                        return true;
                    }
                    if (focusMode == COLOR_WHEEL && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                        setFocusMode(LIGHT_SLIDER);
                        setSoundEffectsEnabled(true);
                        playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                        setSoundEffectsEnabled(false);
                        return true;
                    }
                    // When the focused half already touches the edge the arrow points to, the key
                    // falls through to View so focus can leave this view; the else branch consumes
                    // the key.
                    if (focusMode == COLOR_WHEEL && getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                    } else if (focusMode == LIGHT_SLIDER && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    } else {
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (focusMode == COLOR_WHEEL && event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                    crossX -= multiTouchNum;
                    multiTouchNum = Math.min(multiTouchNum + 1, 10);
                    setColorWheel();
                    return true;
                }
                if (event.hasNoModifiers()) {
                    if (focusMode == COLOR_WHEEL && getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                        setFocusMode(LIGHT_SLIDER);
                        setSoundEffectsEnabled(true);
                        playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                        setSoundEffectsEnabled(false);
                        return true;
                    }
                    if (focusMode == LIGHT_SLIDER && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                        setFocusMode(COLOR_WHEEL);
                        setSoundEffectsEnabled(true);
                        playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                        setSoundEffectsEnabled(false);
                        return true;
                    }
                    // Same rule for the left edge: the slider in left-to-right layouts, the wheel
                    // in right-to-left ones.
                    if (focusMode == LIGHT_SLIDER && getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
                    } else if (focusMode == COLOR_WHEEL && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    } else {
                        return true;
                    }
                }
                break;

            // Marks shift as held for the select tint but still lets View process the key.
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                shiftDown = true;
                invalidate();
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_TAB:
                // Tab order is slider then wheel in both layout directions; Tab from the wheel and
                // Shift+Tab from the slider go to View.
                if (event.hasNoModifiers() && focusMode == LIGHT_SLIDER) {
                    setFocusMode(COLOR_WHEEL);
                    setSoundEffectsEnabled(true);
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(FOCUS_FORWARD));
                    setSoundEffectsEnabled(false);
                    return true;
                }
                if (event.hasModifiers(KeyEvent.META_SHIFT_ON) && focusMode == COLOR_WHEEL) {
                    setFocusMode(LIGHT_SLIDER);
                    setSoundEffectsEnabled(true);
                    playSoundEffect(SoundEffectConstants.getContantForFocusDirection(FOCUS_BACKWARD));
                    setSoundEffectsEnabled(false);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    boolean shiftDown;

    /**
     * Distance from the centre as a fraction of the radius: 0 at the centre, 1 on the rim, above 1
     * outside.
     */
    private float getValueRadius(float x1, float y1, float x2, float y2, float radius) {
        return hypotenuse(x1 - x2, y1 - y2) / radius;
    }

    /**
     * Returns degrees in [0, 360). acos of the x share gives 0..180, and points above the centre
     * (ry < 0) are mirrored to 360 - angle. Math.min keeps acos's argument at most 1 despite
     * rounding. A point at the centre returns 0 instead of dividing by zero. For example, offset
     * (0, -10) gives acos(0) = 90 and then 270.
     */
    private float getAngle(float x1, float y1, float x2, float y2) {
        float angle;

        float rx = x1 - x2;
        float ry = y1 - y2;

        float mag = hypotenuse(rx, ry);

        if (mag == 0) {
            return 0;
        }

        angle = (float) (180 * Math.acos(Math.min(rx, mag) / mag) / Math.PI);

        if (ry < 0) {
            angle = 360 - angle;
        }

        return angle;
    }

    private float hypotenuse(float x1, float y1) {
        return (float) Math.sqrt(x1 * x1 + y1 * y1);
    }

    /**
     * Loaded from a drawable into a static field only if no earlier instance did so; later
     * instances reuse it.
     */
    public void setColorBitmap(){
        if (SettingsColor.colorBitmap == null) {
            SettingsColor.colorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.colour_wheel);
        }
    }

    /**
     * Builds a 1x100 strip once: row i has hue 0, saturation 0 and value i/100, so row 0 is black
     * and row 99 is grey at 0.99.
     */
    public void setVBitmap() {
        if (SettingsColor.vBitmap == null) {
            SettingsColor.vBitmap = Bitmap.createBitmap(1, 100, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 100; i++) {
                float val = (float) i / 100;
                SettingsColor.vBitmap.setPixel(0, i, Color.HSVToColor(new float[]{0, 0, val}));
            }
        }
    }
}
