package zaltara.basiccalculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An element on a Setting Page that takes a number value
 */
public class SettingsNumber extends SettingsElement
{
    /**
     * The color of the small text underneath the title
     */
    int smallTextColor;

    /**
     * Stores the widths of the plus and minus signs
     */
    float plusWidth, minusWidth;

    /**
     * Vertical position of plus and minus signs
     */
    float plusVertPosition, minusVertPosition;

    /**
     * Horizontal plus and minus padding
     */
    float plusMinusPadding;

    /**
     * The paint for the smaller text on the button
     */
    Paint smallTextPaint;

    /**
     * The current value
     */
    int valueNumber;

    /**
     * Maximum value - used for clock
     */
    int maxValueNumber;

    /**
     * Minimum value - used for clock
     */
    int minValueNumber;

    /**
     * Whether this clock can wrap or not
     */
    boolean clockable;

    // The size of the smaller text
    float smallTextSize;

    /**
     * Paint and Rect for the plus and minus
     */
    Paint plusMinusPaint;
    Rect plusMinusRect;

    /**
     * A boolean that indicates if this variable controls the sound volume
     */
    boolean isVolume;

    /**
     * A boolean that indicates if this variable controls the vibration length
     */
    boolean isVibration;

    /**
     * RectF of the plus and minus button
     */
    RectF plusRect, minusRect;

    /**
     * Rect for the mask of the ripple effect
     */
    Rect maskRect;

    /**
     * Drawable for the background
     */
    Drawable drawable;

    /**
     * A handler for the repeated actions
     */
    Handler handler = new Handler();

    /**
     * Flags telling whether the long press keeps repeating
     */
    boolean plussing = false;
    /**
     * Both flags are cleared on up or cancel. A pending runnable that finds its flag false stops
     * without reposting.
     */
    boolean minusing = false;

    // These control how fast the repetition happens
    final long repeat = 100;
    /**
     * The first repeat comes 500 ms after the press, then one step every 100 ms while held.
     */
    final long firstRepeat = 500;

    /**
     * Public constructor
     */
    public SettingsNumber(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        type = NUMBER;

        // Retrieve and set the values in the attributes.xml
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsNumber, 0, 0);
        try
        {
            valueNumber = array.getInt(R.styleable.SettingsNumber_numberValue, 0);
            // Defaults give a range of 0 to 10. The starting value is not clamped here.
            maxValueNumber = array.getInt(R.styleable.SettingsNumber_numberMax, 10);
            minValueNumber = array.getInt(R.styleable.SettingsNumber_numberMin, 0);
            clockable = array.getBoolean(R.styleable.SettingsNumber_numberLoops, false);
            smallTextColor = array.getInt(R.styleable.SettingsNumber_numberSmallTextColor, Color.GRAY);
            isVolume = array.getBoolean(R.styleable.SettingsNumber_numberIsVolume, false);
            isVibration = array.getBoolean(R.styleable.SettingsNumber_numberIsVibration, false);
        }
        finally
        {
            array.recycle();
        }

        // Set up the second text paint
        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(smallTextColor);

        // Set up the plus minus paint
        plusMinusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        plusMinusPaint.setColor(Color.DKGRAY);

        // Runnables for long clicks
        minusRunnable = new MinusRunnable();
        plusRunnable = new PlusRunnable();

        // Set up Rect
        maskRect = new Rect();
        plusMinusRect = new Rect();

        // Set up drawables
        drawable = getBackground();
    }


    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Make sure all delayed events are stopped if this view isn't in use
        handler.removeCallbacks(minusRunnable);
        // A pending runnable would otherwise keep firing after detach.
        handler.removeCallbacks(plusRunnable);
    }


    @Override
    public void setFont(Typeface fontType)
    {
        // Set font for text

        textPaint.setTypeface(fontType);
        smallTextPaint.setTypeface(fontType);
        plusMinusPaint.setTypeface(fontType);

        invalidate();
    }


    /**
     * Sets the color of the smaller text
     */
    public void setSmallTextColor(int newColor)
    {
        smallTextColor = newColor;
        smallTextPaint.setColor(smallTextColor);
        invalidate();
    }


    /**
     * Set the color of the plus and minus sign
     */
    public void setPlusMinusColor(int newColor)
    {
        plusMinusPaint.setColor(newColor);
        invalidate();
    }


    /**
     * This sets the value of the settings number
     */
    public void setValueNumber(int currNumber, int maxNumber)
    {
        // Values above maxNumber become maxNumber, then values below the minimum become the
        // minimum, so if maxNumber is below the minimum the minimum wins. Neither listeners nor
        // MainActivity are told of this change.
        valueNumber = currNumber;
        maxValueNumber = maxNumber;

        // Redo if past limits
        if (currNumber > maxNumber)
        {
            valueNumber = maxNumber;
        }
        if (currNumber < minValueNumber)
        {
            valueNumber = minValueNumber;
        }

        // Update
        invalidate();
    }


    /**
     * Returns the number that is the current value
     */
    public int getValueNumber()
    {
        return valueNumber;
    }


    @Override
    protected int onMeasureFunction(int heightForText)
    {
        heightP = heightForText;
        return heightForText;
    }


    @Override
    protected void onSizeChangedFunction()
    {
        // Set the second text size
        smallTextSize = textSize * (.9F);
        smallTextPaint.setTextSize(smallTextSize);

        // Set the number and width of the plus and minus words
        plusMinusPaint.setTextSize(heightP * .5F);
        // Sizes derive from the row. For example, heightP 200 and width 1000 give signs at 100 px
        // and a padding of 70.
        plusMinusPadding = width * .07F;
        plusWidth = plusMinusPaint.measureText("+");
        minusWidth = plusMinusPaint.measureText("\u2212");
        plusMinusPaint.getTextBounds("+", 0, 1, plusMinusRect);
        // Subtracting the glyph bounds' center from the middle centers the glyph itself. Bounds
        // from -30 to 0 give centerY -15 and a baseline at 115 in a 200 px row.
        plusVertPosition = heightP * .5F - plusMinusRect.centerY();
        // The same Rect is reused, so each position must be taken before the next getTextBounds.
        plusMinusPaint.getTextBounds("\u2212", 0, 1, plusMinusRect);
        minusVertPosition = heightP* .5F - plusMinusRect.centerY();
        // These rects only set the ripple bounds. Touches are tested by isInPlus and isInMinus.
        plusRect = new RectF(width - paddingRight * 2 - plusWidth - plusMinusPadding * .5F, 0F, width + paddingRight, heightP);
        minusRect = new RectF(width - paddingRight * 2 - plusWidth - plusMinusPadding - minusWidth - plusMinusPadding * .5F, 0F, width - plusWidth - plusMinusPadding * .5F, heightP);
    }


    @Override
    protected void onDrawFunction(Canvas canvas)
    {
        // Set the mask in the background drawable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // On Lollipop and later the background is confined to the last pressed sign's rect, so
            // the ripple shows over that sign only. maskRect is empty until the first press.
            drawable.setBounds(maskRect);
        }

        // Draw the text
        canvas.drawText(Integer.toString(valueNumber), paddingLeft, heightP - heightP * .25F, smallTextPaint);
        canvas.drawText(titleText, paddingLeft, heightP - heightP * .55F, textPaint);

        // Draw the plus and minus signs
        canvas.drawText("+", width - paddingRight - plusWidth, plusVertPosition, plusMinusPaint);
        canvas.drawText("\u2212", width - paddingRight - plusWidth - plusMinusPadding - minusWidth, minusVertPosition, plusMinusPaint);
    }


    /**
     * Check if event is in plus button
     */
    private boolean isInPlus(MotionEvent event)
    {
        // The plus area runs from half the gap left of the sign to the right edge. The minus area
        // ends where it starts, so an x hits at most one. Both exclude y at exactly 0 and heightP.
        return event.getX() > width - paddingRight - plusWidth - plusMinusPadding * .5F
            && event.getX() < width &&
            event.getY() > 0 && event.getY() < heightP;
    }


    /**
     * Check if event is in minus button
     */
    private boolean isInMinus(MotionEvent event)
    {
        return event.getX() > width - paddingRight - plusWidth - plusMinusPadding - minusWidth - plusMinusPadding * .5F
                && event.getX() < width - paddingRight - plusWidth - plusMinusPadding * .5F &&
                event.getY() > 0 && event.getY() < heightP;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Both callbacks are removed first so a runnable still queued from an earlier
                // press cannot run alongside the new one and double the step rate.
                if (isInPlus(event))
                {
                    // Stop any repetition still pending
                    handler.removeCallbacks(plusRunnable);
                    handler.removeCallbacks(minusRunnable);

                    doPlus();

                    // Set the repeat controller boolean
                    plussing = true;

                    // Tell parent scroll view to let go for a while
                    if (listener != null)
                    {
                        // Released only on up or cancel, so it stays held even if the finger
                        // slides off the sign.
                        listener.onScrollLockChange(true);
                    }

                    // Start repeat runnable
                    handler.postDelayed(plusRunnable, firstRepeat);

                    // Set up the mask drawable
                    plusRect.round(maskRect);

                    return super.onTouchEvent(event);
                }
                else if (isInMinus(event))
                {
                    // Stop any repetition still pending
                    handler.removeCallbacks(plusRunnable);
                    handler.removeCallbacks(minusRunnable);

                    doMinus();

                    // Set the repeat controller boolean
                    minusing = true;

                    // Tell parent scroll view to let go for a while
                    if (listener != null)
                    {
                        listener.onScrollLockChange(true);
                    }

                    // Start repeat runnable
                    handler.postDelayed(minusRunnable, firstRepeat);

                    // Set up the mask drawable
                    minusRect.round(maskRect);

                    return super.onTouchEvent(event);
                }
                else
                {
                    // Returning true on down keeps the rest of the gesture coming here even
                    // outside the signs.
                    return true;
                }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Tell parent scroll view that it can be active again
                if (listener != null)
                {
                    listener.onScrollLockChange(false);
                }

                // Stop repeating this button
                plussing = false;
                minusing = false;

                // Pass the event up to be interpreted as a click
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                // Stop repeated action if no longer in button - this is here to
                // make the ripple effect work
                if (plussing && !isInPlus(event))
                {
                    plussing = false;
                    // Rewriting the action lets super end the pressed state and ripple. The repeat
                    // stops at its next run since the flag is now false.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }

                if (minusing && !isInMinus(event))
                {
                    minusing = false;
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }

                return super.onTouchEvent(event);

            default:
                // Other actions are consumed without reaching super.
                return true;
        }
    }


    // The repeating runnable for plus
    private class PlusRunnable implements Runnable
    {
        @Override
        public void run()
        {
            if (plussing)
            {
                // Reposts itself only while the flag holds.
                doPlus();

                // Repeat after a given time
                handler.postDelayed(plusRunnable, repeat);
            }
        }
    }


    // The repeating runnable for minus
    private class MinusRunnable implements Runnable
    {
        @Override
        public void run()
        {
            if (minusing)
            {
                doMinus();

                // Repeat after a given time
                handler.postDelayed(minusRunnable, repeat);
            }
        }
    }


    /**
     * Runnable used when plus button is held
     */
    PlusRunnable plusRunnable;


    /**
     * Runnable used when minus button is held
     */
    MinusRunnable minusRunnable;


    /**
     * Code for plus button press
     */
    private void doPlus()
    {
        // Increment current valueNumber number
        valueNumber++;

        // Wrap around if at max
        if (valueNumber > maxValueNumber)
        {
            // Example with a range of 0 to 10 at value 10: plus gives 11, which becomes 0 when
            // looping and 10 otherwise.
            if (clockable)
            {
                valueNumber = minValueNumber;
            }
            else
            {
                valueNumber = maxValueNumber;
            }
        }

        // If volume, also change the MainActivity.volume variable
        if (isVolume)
        {
            // Volume and vibration elements write the value into MainActivity and skip the
            // listener.
            MainActivity.volume = valueNumber;
        }

        // If vibration, also change the MainActivity.vibLength
        if (isVibration)
        {
            MainActivity.vibLength = valueNumber;
        }

        // Send to listeners
        if (!isVolume && !isVibration && listener != null)
        {
            listener.onNumberChange(index, id, valueNumber);
        }

        // Play click sound
        ButtonClick.playSound();

        invalidate();
    }


    /**
     * Code for minus button press
     */
    private void doMinus()
    {
        // Decrement current valueNumber number
        valueNumber--;

        // Wrap around if below min
        if (valueNumber < minValueNumber)
        {
            // Mirror of doPlus: going below the minimum jumps to the maximum when looping and
            // stays at the minimum otherwise.
            if (clockable)
            {
                valueNumber = maxValueNumber;
            }
            else
            {
                valueNumber = minValueNumber;
            }
        }

        // If volume, also change the MainActivity.volume variable
        if (isVolume)
        {
            MainActivity.volume = valueNumber;
        }

        // If vibration, also change the MainActivity.vibLength
        if (isVibration)
        {
            MainActivity.vibLength = valueNumber;
        }

        // Send to listeners
        if (!isVolume && !isVibration && listener != null)
        {
            listener.onNumberChange(index, id, valueNumber);
        }

        // Play click sound
        ButtonClick.playSound();

        invalidate();
    }


    @Override
    public void onClick(View v) {}
}
