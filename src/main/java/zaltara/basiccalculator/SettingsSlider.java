/*
 * Draws a settings row with a title and a horizontal slider whose knob the user drags to pick a
 * value between 0 and 1. The fraction starts from the XML attribute, clamped to 0..1.
 * onSizeChangedFunction turns it into a pixel offset, and the touch handler turns drag offsets
 * back into the fraction. That fraction is reported through listener.onSliderChange on every move
 * and once more on release. setSliderRects rebuilds the knob ovals from sliderPosition before each
 * draw, and setEnabled fades the text, track and knob paints through alphaConstant.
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

//custom view for slider in settings menu
public class SettingsSlider extends SettingsElement {

    int sliderColor;
    Paint sliderPaint, sliderRectPaint;
    Paint coverPaint;

    RectF sliderRect;
    RectF outsideCircle,sliderCircle;
    final float buttonEdgeMultiplier = .01f;
    /**
     * sliderPosition is the knob's pixel offset from sliderStart, kept between 0 and
     * sliderMaxPosition, and position is the same value as a 0..1 fraction; lastPosition holds the
     * previous touch x so each move applies only the delta.
     */
    float buttonWidth, sliderEdgeWidth, sliderStart, sliderSize, sliderPosition, sliderMaxPosition, position;
    float lastPosition;
    boolean sliderSliding;
    /**
     * Current fade level that onDrawFunction copies into the text, track and knob paints: 255 when
     * enabled, animated toward 50 when disabled.
     */
    int alphaConstant = 255;
    ValueAnimator alphaAnimator = new ValueAnimator();


    public SettingsSlider(Context context, AttributeSet attrs) {
        super(context,attrs);

        sliderSliding = false;
        type = 2;
        //parse user inputs
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SettingsSlider,
                0, 0);
        try {
            position = a.getFloat(R.styleable.SettingsSlider_sliderPosition, 1);
            sliderColor = a.getInt(R.styleable.SettingsSlider_sliderTint,  getContext().getResources().getColor(R.color.red_theme));
        } finally {
            a.recycle();
        }

        //keep position between 0 and 1
        if(position > 1)
            position = 1;
        if(position < 0)
            position = 0;

        //make paints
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

        // Animates alphaConstant from its current value to the target chosen in setEnabled over
        // 300 ms, redrawing on each frame.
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


    /**
     * No invalidate here, so a new cover color only shows at the next redraw.
     */
    public void setCoverPaint(int coverColor) {
        coverPaint.setColor(coverColor);
    }

    //set slider color
    @Override
    public void setSliderColor(int newColor) {
        sliderColor = newColor;
        sliderPaint.setColor(newColor);
        invalidate();
    }

    //get slider color
    public int getSliderColor() {
        return sliderColor;
    }

    //set slider position
    @Override
    public void setPosition(float newPosition) {
        // Not clamped, unlike the XML value. Before the view is sized sliderMaxPosition is still
        // 0, so the pixel offset stays 0 until onSizeChangedFunction recomputes it from position.
        position = newPosition;
        sliderPosition = position * sliderMaxPosition;
        invalidate();
    }

    //get slider position
    public float getPosition() {
        return position;
    }

    @Override
    protected int onMeasureFunction(int heightForText){

        // Row height is 1.2 times the text height, which leaves room for the track drawn below the
        // title; the returned value is still the plain text height.
        heightP = (int) (heightForText * 1.2f);
        return heightForText;
    }

    @Override
    protected void onSizeChangedFunction(){
        // Worked through with width 1000 and both paddings 20: buttonWidth = 1000 - 80 = 920 and
        // sliderStart = 1000 - 40 - 920 = 40. The track rect then runs from 49.2 to 941.6.
        buttonWidth = width-paddingLeft-paddingLeft-paddingRight-paddingRight;
        sliderStart = width-paddingRight-paddingRight-buttonWidth;
        sliderEdgeWidth = Math.max(1,heightForText * buttonEdgeMultiplier);
        sliderRect = new RectF(width-paddingRight-paddingRight-buttonWidth*.99f,
                heightP * .5f,
                (width-paddingRight-paddingRight-buttonWidth*.02f),
                heightP * .65f);
        sliderSize = heightP * .27f;

        // Knob travel is 92% of buttonWidth (846.4 in that example), and the starting offset is
        // the fraction scaled onto it, so a position of 0.5 gives 423.2.
        sliderMaxPosition = buttonWidth * .92f;
        sliderPosition = buttonWidth * .92f * position;

        setSliderRects();

    }

    @Override
    public void setEnabled (boolean enabled) {
        // Enabled targets alpha 255 and disabled targets 50. The fade starts from the current
        // alphaConstant, so switching again mid-fade continues from the level already reached.
        int alpha = 255;
        if(enabled)
            alpha = 255;
        else
            alpha = 50;
        alphaAnimator.setIntValues(alphaConstant,alpha);
        alphaAnimator.start();
        super.setEnabled(enabled);
    }
    //function to set the sliders rects for parsing in onDraw
    public void setSliderRects() {
        // The outline spans sliderSize across and 0.44 to 0.71 of heightP down, which is also 0.27
        // of heightP, so it is a circle. The inner oval is inset by sliderEdgeWidth on every side,
        // leaving a gray rim.
        outsideCircle = new RectF(sliderStart + sliderPosition,
                heightP * .44f,
                sliderStart + sliderSize + sliderPosition,
                heightP * .71f);
        sliderCircle = new RectF(outsideCircle.left + sliderEdgeWidth,
                outsideCircle.top + sliderEdgeWidth,
                outsideCircle.right - sliderEdgeWidth,
                outsideCircle.bottom - sliderEdgeWidth);

    }

    @Override
    protected void onDrawFunction(Canvas canvas) {

        textPaint.setAlpha(alphaConstant);
        sliderRectPaint.setAlpha(alphaConstant);
        sliderPaint.setAlpha(alphaConstant);

        // Rebuilt on every draw so that offsets changed by dragging or setPosition show without a
        // separate call.
        setSliderRects();
        canvas.drawText(titleText,
                paddingLeft,
                heightP*.33f,
                textPaint);

        canvas.drawRoundRect(sliderRect,heightP*.1f,heightP*.1f,sliderRectPaint);
        // Order matters: the cover-colored oval hides the track behind the knob, the gray oval
        // forms the rim, and the tinted inner oval is drawn on top. coverPaint gets no
        // alphaConstant, so it is not faded with the others.
        canvas.drawOval(outsideCircle,coverPaint);
        canvas.drawOval(outsideCircle,sliderRectPaint);
        canvas.drawOval(sliderCircle,sliderPaint);
    }

    public boolean isInCircle (MotionEvent event) {
        // Only x is tested, and the grab zone reaches one knob width left of the knob and one knob
        // width past its right edge. With sliderStart 40, offset 100 and sliderSize 30, any x
        // strictly between 110 and 200 starts a drag.
        if((sliderStart + sliderPosition - sliderSize) < event.getX() && (sliderStart + sliderPosition + sliderSize*2) > event.getX())
            return true;
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isEnabled()) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing the knob consumes the event without calling super and requests a
                    // scroll lock from both listeners for the length of the drag.
                    if(isInCircle(event)) {
                        lastPosition = event.getX();
                        sliderSliding = true;
                        if(listener != null)
                            listener.onScrollLockChange(true);
                        settingsListener.scrollLock(true);
                        return true;
                    }

                    return super.onTouchEvent(event);

                case MotionEvent.ACTION_MOVE:
                    if(sliderSliding) {
                        // Adds the finger's x movement since the last event, then clamps the
                        // result to 0..sliderMaxPosition. With a max of 846.4, an offset of 423.2
                        // reports position 0.5.
                        sliderPosition = sliderPosition + (event.getX() - lastPosition);
                        lastPosition = event.getX();
                        if(sliderPosition > sliderMaxPosition) {
                            sliderPosition = sliderMaxPosition;
                        }
                        if(sliderPosition < 0) {
                            sliderPosition = 0;
                        }
                        position = sliderPosition/sliderMaxPosition;
                        if(listener != null) {
                            listener.onSliderChange(index, id, position);
                        }
                        invalidate();
                        return true;
                    }

                    return super.onTouchEvent(event);

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The scroll lock is released on every up or cancel, whether or not a drag was
                    // active. The final fraction is reported again only when a drag actually ends.
                    if(listener != null)
                        listener.onScrollLockChange(false);
                    settingsListener.scrollLock(false);
                    if(sliderSliding) {
                        sliderSliding = false;
                        if(listener != null) {
                            listener.onSliderChange(index, id, position);
                        }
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
