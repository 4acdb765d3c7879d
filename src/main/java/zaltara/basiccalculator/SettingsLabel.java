package zaltara.basiccalculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * An element on a Setting Page that is just with a line of text or two on the
 * left hand side of the page
 */
public class SettingsLabel extends SettingsElement
{
    // Align text constants
    final static int LEFT = 0;
    /**
     * align and secondAlign are read as plain ints and matched against these. Any other value
     * draws nothing for that line.
     */
    final static int CENTER = 1;
    final static int RIGHT = 2;

    /**
     * What the small text says underneath the title
     */
    String secondText;

    /**
     * The color of the second text line
     */
    int secondTextColor;

    /**
     * Stores the width of the second text
     */
    float secondWidth;

    /**
     * The paint for the smaller text beneath title
     */
    Paint secondTextPaint;

    /**
     * The text size of the second text
     */
    float secondTextSize;

    /**
     * The alignment
     */
    int align;
    int secondAlign;

    /**
     * Public constructor
     */
    public SettingsLabel(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsLabel, 0, 0);
        try
        {
            align = array.getInt(R.styleable.SettingsLabel_labelAlign, LEFT);
            secondText = array.getString(R.styleable.SettingsLabel_labelSecondText);
            secondAlign = array.getInt(R.styleable.SettingsLabel_labelSecondAlign, LEFT);
            secondTextColor = array.getInt(R.styleable.SettingsLabel_labelSecondTextColor, Color.GRAY);
        }
        finally
        {
            array.recycle();
        }

        // Set up the second text paint
        secondTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondTextPaint.setColor(secondTextColor);
    }


    @Override
    public void setFont(Typeface fontType)
    {
        // Set font for text
        textPaint.setTypeface(fontType);

        // Find width text
        titleWidth = textPaint.measureText(titleText);

        // Set font and size for second text
        if (secondText != null)
        {
            secondTextPaint.setTypeface(fontType);
            // The second line is capped at 90% of the title size and shrunk to fit between the
            // side paddings. Title width is remeasured because the typeface changes it, which
            // CENTER and RIGHT depend on.
            secondTextPaint.setTextSize(Math.min(secondTextSize, TextSize.textSizeForWidth(secondText, secondTextPaint, width - paddingLeft - paddingRight)));
            secondWidth = secondTextPaint.measureText(secondText);
        }

        invalidate();
    }


    /**
     * Set the color of the second text
     */
    public void setSmallTextColor(int newColor)
    {
        secondTextColor = newColor;
        secondTextPaint.setColor(secondTextColor);
        invalidate();
    }


    /**
     * Set the second line text
     */
    public void setSecondLabel(String newText)
    {
        // Passing null switches the row to the single-line layout. Before the first size change
        // secondTextSize is 0, so the text gets size 0 until onSizeChanged.
        secondText = newText;

        // Set the text size
        if (secondText != null)
        {
            secondTextPaint.setTextSize(Math.min(secondTextSize, TextSize.textSizeForWidth(secondText, secondTextPaint, width - paddingLeft - paddingRight)));
            secondWidth = secondTextPaint.measureText(secondText);
        }

        invalidate();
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
        secondTextSize = textSize * .9F;

        // Set font and size for second text
        if (secondText != null)
        {
            // Refit here because secondTextSize has just changed with the new title size.
            secondTextPaint.setTextSize(Math.min(secondTextSize, TextSize.textSizeForWidth(secondText, secondTextPaint, width - paddingLeft - paddingRight)));
            secondWidth = secondTextPaint.measureText(secondText);
        }
    }


    @Override
    protected void onDrawFunction(Canvas canvas)
    {
        // Without a second line the title baseline sits at 62.5% of the row height. With one, the
        // title sits at 45% and the second line at 75%, giving 125, 90 and 150 for a 200 px row.
        if (secondText == null) // Text value field is inactive
        {
            switch (align)
            {
                case LEFT:
                    canvas.drawText(titleText, paddingLeft, heightP - heightP * .375F, textPaint);
                    break;

                case CENTER:
                    // CENTER ignores the paddings and centers on the whole width.
                    canvas.drawText(titleText, (width - titleWidth) * .5F, heightP - heightP * .375F, textPaint);
                    break;

                case RIGHT:
                    // RIGHT ends the text paddingRight from the right edge, at 1000 - 50 -
                    // titleWidth for a 1000 px row.
                    canvas.drawText(titleText, width - paddingRight - titleWidth, heightP - heightP * .375F, textPaint);
                    break;
            }
        }
        else // Text value field is active
        {
            // Set title variables
            switch (align)
            {
                case LEFT:
                    canvas.drawText(titleText, paddingLeft, heightP - heightP * .55F, textPaint);
                    break;

                case CENTER:
                    canvas.drawText(titleText, (width - titleWidth) * .5F, heightP - heightP * .55F, textPaint);
                    break;

                case RIGHT:
                    canvas.drawText(titleText, width - paddingRight - titleWidth, heightP - heightP * .55F, textPaint);
                    break;
            }

            // Set value variables
            switch (secondAlign)
            {
                case LEFT:
                    canvas.drawText(secondText, paddingLeft, heightP - heightP * .25F, secondTextPaint);
                    break;

                case CENTER:
                    canvas.drawText(secondText, (width - secondWidth) * .5F, heightP - heightP * .25F, secondTextPaint);
                    break;

                case RIGHT:
                    canvas.drawText(secondText, width - paddingRight - secondWidth, heightP - heightP * .25F, secondTextPaint);
                    break;
            }
        }
    }
}
