/*
 * Draws a settings row for choosing a color: a title, a small swatch of the current color, a
 * hue/saturation wheel and a value (brightness) slider, all sized from the width passed to
 * onMeasure. The current color is held in the hsv array. The constructor and setValueColor fill it
 * from an ARGB int, touches on the wheel set hue and saturation, and drags of the slider knob set
 * value. Each touch change is turned back into valueColor, copied into the paints and reported to
 * the listener. onSizeChanged builds its rectangles from heights that onMeasure computes, and
 * onDraw refreshes the knob rectangles that touch hit-testing reads later.
 */
package zaltara.basiccalculator;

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

@SuppressWarnings("SuspiciousNameCombination")
public class SettingsButtonColor extends View {

    int width;
    int height;
    /**
     * Height of the title strip, 0.875 of heightForText. The title, the swatch and the touch area
     * for the button all sit inside it.
     */
    float heightP;
    String titleText;
    int textColor;
    int valueColor;
    float heightForText;
    Paint textPaint;
    float textSize;
    final float widthHeightRatio = 5.0f;
    float paddingLeft;
    float paddingRight;
    float buttonWidth;
    Paint buttonPaint;
    Paint outsideButtonP;
    /**
     * Hue in degrees, then saturation and value in 0..1. It is the single source of the chosen
     * color; valueColor is always rebuilt from it.
     */
    float[] hsv = new float[3];
    /**
     * Set while a press that began in the title strip is being handed to View's own click
     * handling.
     */
    boolean buttoning = false;
    RectF colourWheel;
    RectF vSliderRect;
    RectF vToggleCircle;
    RectF outsideVToggleCircle;
    RectF overLay;
    /**
     * Distance of the value knob from the top of vSliderRect, from 0 at value 0 to the slider
     * height at value 1.
     */
    float vPosition;
    float colorWheelRadius;
    /**
     * Y of the previous touch event, so slider drags move the knob by the change in y rather than
     * jumping to the finger.
     */
    float lastPosition;
    Paint vPaint;
    Paint rectPaint;
    Paint vSliderOutline;
    Paint valueOverlay;
    int id;
    Path clipVPath;
    int backgroundColor;
    boolean sliding = false;
    boolean vSliding = false;
    float colWheelPadding;
    float vToggleWidth;
    float buttonEdgeMultiplier;
    float toggleEdgeWidth;
    int index;
    int type;
    SettingsElement.SettingsElementListener listener;

    public SettingsButtonColor(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The row's shared attributes (title and text color) and the color attribute come from two
        // separate styleable sets, so each TypedArray is read and recycled in turn.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsElement, 0, 0);

        try {
            titleText = a.getString(R.styleable.SettingsElement_elementTitle);
            textColor = a.getInt(R.styleable.SettingsElement_elementTextColor, Color.BLACK);
        } finally {
            a.recycle();
        }

        a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsColor, 0, 0);
        try {
            valueColor = a.getInt(R.styleable.SettingsColor_colorValue, Color.TRANSPARENT);
        } finally {
            a.recycle();
        }

        // drawText in onDraw would fail on a null title, so a missing attribute becomes an empty
        // string.
        if (titleText == null) {
            titleText = "";
        }

        textPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        textPaint.setColor(textColor);
        id = getId();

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
        // The knob is filled with a gray of the same value, so it shows brightness alone, without
        // hue.
        vPaint.setColor(Color.HSVToColor(new float[]{0f, 0f, hsv[2]}));
        vPaint.setStyle(Paint.Style.FILL);

        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setColor(valueColor);
        buttonPaint.setStyle(Paint.Style.FILL);

        // Both bitmaps are shared statics and are only created if no earlier instance has made
        // them.
        setVBitmap();
        setColorBitmap();

        clipVPath = new Path();

        valueOverlay = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueOverlay.setStyle(Paint.Style.FILL);
        // Black whose alpha rises as value falls, drawn over the wheel to darken it: value 1 gives
        // alpha 0 and value 0 gives 255, which is solid black.
        valueOverlay.setColor(Color.HSVToColor(Math.round((1f-hsv[2])*255), new float[]{0f, 0f, 0f}));

        outsideButtonP = new Paint(Paint.ANTI_ALIAS_FLAG);
        outsideButtonP.setStyle(Paint.Style.STROKE);
        outsideButtonP.setColor(Color.GRAY);

        backgroundColor = getResources().getColor(R.color.standardBackground);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Example: a width of 1000 gives heightForText 200 and heightP 175, so the desired height
        // is 175 * 5.5 = 962.
        heightForText = widthSize / widthHeightRatio;
        heightP = 0.875f * heightForText;

        int desiredWidth = widthSize;
        int desiredHeight = (int) (heightP * (widthHeightRatio + 0.5f)); //Color wheel is also 5x, but we want a little more than a square!

        int finalWidth, finalHeight; //Accounting for mode

        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            finalWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            finalWidth = widthSize;
        } else {
            //Be whatever you want
            finalWidth = desiredWidth;
        }

        //Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            finalHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            finalHeight = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            finalHeight = desiredHeight;
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        width = w;
        height = h;

        // heightForText and heightP are set in onMeasure, which runs before layout calls this
        // method.
        textSize = heightForText / 3.0f;
        textPaint.setTextSize(textSize);
        paddingLeft = width * 0.05f;
        paddingRight = width * 0.05f;

        buttonWidth = heightP * 0.8f;
        // buttonEdgeMultiplier is never assigned in this class, so the product is 0 and the knob
        // ring is 1 pixel wide.
        toggleEdgeWidth = Math.max(1.0f, buttonEdgeMultiplier * heightForText);

        colWheelPadding = heightP * 0.5f;

        // The wheel is always square: its width and its height both equal h - heightP -
        // paddingRight. With w 1000 and h 962 it spans 213..950 by 175..912, which gives 737 on
        // each side.
        colourWheel = new RectF(width - height + heightP, heightP, width - paddingRight, height-paddingRight);
        // One pixel larger on each side than the wheel, so the darkening overlay also covers the
        // wheel's anti-aliased rim.
        overLay = new RectF(colourWheel.left-1.0f, colourWheel.top-1.0f, colourWheel.right+1.0f, colourWheel.bottom+1.0f);
        colorWheelRadius = 0.5f*colourWheel.width();
        vToggleWidth = heightP * 0.6f;

        // A track vToggleWidth/2 wide, centred at x = (w - h + 0.9 * heightP) / 2 in the space
        // left of the wheel. It is inset by half a knob at the top and bottom, so the knob's
        // centre stays on the track. Example: w 1000 and h 962 give x 71.5..124 and y
        // 227.5..859.5.
        vSliderRect = new RectF((width - height + heightP*0.9f - vToggleWidth*0.5f) * 0.5f,
                heightP + vToggleWidth*0.5f,
                (width - height + heightP*0.9f + vToggleWidth*0.5f) * 0.5f,
                height - paddingRight - vToggleWidth*0.5f);

        clipVPath.reset();
        clipVPath.addRoundRect(vSliderRect, vSliderRect.width()*0.5f, vSliderRect.width()*0.5f, Path.Direction.CW);
        // Value 0 puts the knob at the top of the track and value 1 at the bottom, which matches
        // the dark-to-light gradient in vBitmap.
        vPosition = vSliderRect.height() * hsv[2];

        outsideButtonP.setStrokeWidth(Math.max(1.0f, heightP * 0.01f));
    }

    /**
     * This does not call the listener. vPosition is recomputed at the next draw, through
     * setVToggleRects.
     */
    public void setValueColor(int color) {
        valueColor = color;
        Color.colorToHSV(color, hsv);
        vPaint.setColor(Color.HSVToColor(new float[]{0f, 0f, hsv[2]}));
        valueOverlay.setColor(Color.HSVToColor(Math.round((1f-hsv[2])*255f), new float[]{0f,0f,0f}));
        buttonPaint.setColor(valueColor);
        invalidate();
    }

    public void setFont(Typeface typeFace) {
        textPaint.setTypeface(typeFace);
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setTitleText(String title) {
        titleText = title;
        invalidate();
    }

    /**
     * The outer circle is vToggleWidth on each side, and its top sits at heightP + vPosition. Its
     * centre therefore lies exactly on the track point at vPosition, since the track starts
     * vToggleWidth/2 below heightP.
     */
    public void setVToggleRects() {
        vPosition = vSliderRect.height() * hsv[2];
        outsideVToggleCircle = new RectF((width - height + heightP*0.9f - vToggleWidth)*0.5f,
                heightP + vPosition,
                (width - height + heightP*0.9f + vToggleWidth)*0.5f,
                heightP + vPosition + vToggleWidth);
        vToggleCircle = new RectF(outsideVToggleCircle.left + toggleEdgeWidth,
                outsideVToggleCircle.top + toggleEdgeWidth,
                outsideVToggleCircle.right - toggleEdgeWidth,
                outsideVToggleCircle.bottom - toggleEdgeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline sits at 0.625 * heightP, below the middle of the strip, and the swatch
        // spans 0.25..0.75 * heightP at the right edge.
        super.onDraw(canvas);
        //Draw Text
        canvas.drawText(titleText, paddingLeft, heightP-(0.375f*heightP), textPaint);
        //Draw rectangle
        canvas.drawRect(width - paddingRight - buttonWidth, 0.25f * heightP,
                width - paddingRight, 0.75f * heightP, buttonPaint);
        // The same rectangle is drawn a second time with the stroke paint, to outline the swatch.
        canvas.drawRect(width - paddingRight - buttonWidth, 0.25f * heightP,
                width - paddingRight, 0.75f * heightP, outsideButtonP);

        //Now the colour wheel!

        setVToggleRects();

        //ColourBitmap:
        canvas.drawBitmap(SettingsColor.colorBitmap, null, colourWheel, null);

        //Overlay
        canvas.drawOval(overLay, valueOverlay);

        // Draw V slider
        canvas.save();
        // The clip rounds the ends of the stretched 1x100 gradient to match the outline drawn
        // afterwards.
        canvas.clipPath(clipVPath);
        canvas.drawBitmap(SettingsColor.vBitmap, null, vSliderRect, null);
        canvas.restore();

        //And outline
        canvas.drawRoundRect(vSliderRect, vSliderRect.width()*0.5f, vSliderRect.width()*0.5f, vSliderOutline);

        //Circle to show current V
        canvas.drawOval(outsideVToggleCircle, rectPaint);
        canvas.drawOval(vToggleCircle, vPaint);
    }

    /**
     * The button area covers the whole title strip across the full width, not just the swatch.
     */
    private boolean isInButtonArea(MotionEvent e) {
        if (e.getX() > 0 && e.getX() < width && e.getY() > 0 && e.getY() < heightP) {
            return true; //Inside!
        } else {
            return false;
        }
    }

    private boolean isInColorWheel(MotionEvent e) {
        // Squared distances are compared, so no square root is taken. A touch up to paddingRight
        // outside the wheel's edge still counts as inside the wheel.
        double distance = Math.pow((e.getX() - colourWheel.centerX()), 2) + Math.pow((e.getY() - colourWheel.centerY()),2);
        return distance < (colorWheelRadius+paddingRight)*(colorWheelRadius+paddingRight);
    }

    /**
     * Only the knob, enlarged by paddingRight on each side, can be grabbed, not the whole track.
     * This reads the rectangles that onDraw last set.
     */
    private boolean isInVSlider(MotionEvent e) {
        return e.getX() > outsideVToggleCircle.left - paddingRight && e.getX() < outsideVToggleCircle.right + paddingRight
                && e.getY() > outsideVToggleCircle.top - paddingRight && e.getY() < outsideVToggleCircle.bottom + paddingRight;
    }

    private float getAngle(float x, float y, float centerX, float centerY) {
        x = x - centerX;
        y = y - centerY;
        float h = hypotenuse(x, y);

        if (h == 0) {
            return 0;
        }

        // min(x, h) keeps rounding from pushing the ratio above 1, where acos would return NaN.
        // The result is 0..180, measured from the +x axis.
        float angle = (float) (Math.acos(Math.min(x, h) / h) * 180 / Math.PI);

        // Screen y grows downward, so points above the centre map to 180..360. Example: a touch
        // straight up gives 360 - 90 = 270.
        if (y < 0) {
            angle = 360 - angle;
        }

        return angle;
    }

    private float hypotenuse(float a, float b) {
        return (float) Math.sqrt(a*a + b*b);
    }

    private float getValueRadius(float pointX, float pointY, float centerX, float centerY, float maxRadius) {
        pointX = pointX - centerX;
        pointY = pointY - centerY;
        // The distance as a fraction of the radius, capped at 1 for touches in the margin outside
        // the wheel, and it is stored as saturation. Example: 184 px from the centre with radius
        // 368.5 gives 0.5.
        return Math.min(1.0f, hypotenuse(pointX, pointY)/maxRadius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // A press in the title strip goes to View's own handling, so ordinary click listeners
        // fire. The wheel and slider are skipped for the whole gesture.
        if (isInButtonArea(event) && event.getAction() == MotionEvent.ACTION_DOWN) {
            buttoning = true;
            return super.onTouchEvent(event);
        }
        else if (buttoning) {
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                buttoning = false;
            }
            // Rewriting the event to CANCEL makes View drop the pressed state, so lifting the
            // finger later does not register a click.
            if(event.getAction() == MotionEvent.ACTION_MOVE && !isInButtonArea(event)) {
                //They have dragged out of the bounds of the button - cancel the click!
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A single down event may start both a wheel slide and a slider drag if the knob's
                // grab box overlaps the wheel.
                if (isInColorWheel(event)) {
                    sliding = true;
                    hsv[0] = getAngle(event.getX(), event.getY(), colourWheel.centerX(), colourWheel.centerY());
                    hsv[1] = getValueRadius(event.getX(), event.getY(), colourWheel.centerX(), colourWheel.centerY(), colorWheelRadius);
                    valueColor = Color.HSVToColor(hsv);
                    buttonPaint.setColor(valueColor);
                    if (listener != null)
                        listener.onColorChange(index, id, valueColor);
                    invalidate();
                }
                if (isInVSlider(event)) {
                    vSliding = true;
                    lastPosition = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (sliding) {
                    hsv[0] = getAngle(event.getX(), event.getY(), colourWheel.centerX(), colourWheel.centerY());
                    hsv[1] = getValueRadius(event.getX(), event.getY(), colourWheel.centerX(), colourWheel.centerY(), colorWheelRadius);
                    valueColor = Color.HSVToColor(hsv);
                    buttonPaint.setColor(valueColor);
                    if (listener != null)
                        listener.onColorChange(index, id, valueColor);
                    invalidate();
                }
                if (vSliding) {
                    // Example: with a track height of 632 and the knob at 316 (value 0.5),
                    // dragging down 63.2 px moves it to 379.2, so value becomes 0.6 and the
                    // overlay alpha becomes round(0.4 * 255) = 102.
                    vPosition += event.getY() - lastPosition;
                    if (vPosition < 0) {
                        vPosition = 0;
                    }
                    if (vPosition > vSliderRect.height()) {
                        vPosition = vSliderRect.height();
                    }

                    lastPosition = event.getY();
                    hsv[2] = vPosition / vSliderRect.height();
                    valueColor = Color.HSVToColor(hsv);
                    buttonPaint.setColor(valueColor);
                    valueOverlay.setColor(Color.HSVToColor(Math.round((1f-hsv[2])*255f), new float[]{0f,0f,0f}));
                    vPaint.setColor(Color.HSVToColor(new float[]{0f, 0f, hsv[2]}));
                    if (listener != null)
                        listener.onColorChange(index, id, valueColor);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                sliding = false;
                vSliding  = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                vSliding = false;
                break;
        }
        // Returning true for every event keeps the following move and up events of the gesture
        // coming to this view.
        return true;
    }

    public void setColorBitmap() {
        if (SettingsColor.colorBitmap == null) {
            SettingsColor.colorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.colour_wheel);
        }
    }

    public void setVBitmap() {
        if (SettingsColor.vBitmap == null) {
            // A 1-pixel-wide, 100-row column of grays with value i/100, stretched over the slider
            // when drawn.
            SettingsColor.vBitmap = Bitmap.createBitmap(1, 100, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 100; i++) {
                SettingsColor.vBitmap.setPixel(0, i, Color.HSVToColor(new float[]{0f, 0f, i / 100f}));
            }
        }
    }


}
