package zaltara.basiccalculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * An element on a Setting Page that is just a button that goes to Google
 */
public class SettingsGoogleLink extends SettingsElement implements View.OnClickListener
{
    /**
     * The bitmap image on the left side of the button
     */
    Drawable bitmap;

    /**
     * Amount of space on the left side of the bitmap
     */
    int iconPadding;

    /**
     * The paint for the small text in the upper right
     */
    Paint smallTextPaint;

    /**
     * A string for text in the upper-right hand corner of the button
     */
    String developerText;
    
    /**
     * The color of the developer text
     */
    int developerTextColor;

    /**
     * The size of the title text
     */
    float defaultTextSize;

    /**
     * The size of the smaller text
     */
    float smallTextSize;

    /**
     * Public constructor
     */
    public SettingsGoogleLink(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        type = SWITCHER;

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsGoogleLink, 0, 0);
        try
        {
            developerText = array.getString(R.styleable.SettingsGoogleLink_linkDeveloperText);
            developerTextColor = array.getInt(R.styleable.SettingsGoogleLink_linkDeveloperTextColor, Color.GRAY);
            bitmap = array.getDrawable(R.styleable.SettingsGoogleLink_linkIcon);
        }
        finally
        {
            array.recycle();
        }
        
        // Make sure text is never null
        if (developerText == null)
        {
            developerText = "";
        }
        
        // Set up the small text paint
        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(developerTextColor);

        // Set the click listener
        setOnClickListener(this);
    }

    
    /**
     * The title starts at the same x used in onDrawFunction. It is shrunk to fit between there and
     * a right margin of paddingLeft, and never grows past defaultTextSize. Before the first size
     * change defaultTextSize is 0, so the size stays 0 until onSizeChanged.
     */
    @Override
    public void setFont(Typeface fontType)
    {
        // Set font for text
        textPaint.setTypeface(fontType);
        smallTextPaint.setTypeface(fontType);

        // Set the text size
        float maxTitleWidth = width - (paddingLeft * .5F - iconPadding * 2F + height + paddingLeft);
        // A copy of the paint is passed, so changes made while fitting do not reach textPaint.
        textSize = Math.min(defaultTextSize, TextSize.textSizeForWidth(titleText, new Paint(textPaint), maxTitleWidth));
        textPaint.setTextSize(textSize);

        // Get the width of the text
        titleWidth = textPaint.measureText(titleText);

        invalidate();
    }


    /**
     * Set the color of the second text
     */
    public void setSmallTextColor(int newColor)
    {
        developerTextColor = newColor;
        smallTextPaint.setColor(developerTextColor);
        invalidate();
    }


    /**
     * This sets the text in the smaller text area
     */
    public void setDeveloperText(String newText)
    {
        developerText = newText;
        invalidate();
    }


    /**
     * Set the single-line text
     */
    public void setTitleText(String newText)
    {
        titleText = newText;

        // Reset the maximum text size and the smaller text size
        float maxTitleWidth = width - (paddingLeft * .5F - iconPadding * 2F + height + paddingLeft);
        textSize = Math.min(defaultTextSize, TextSize.textSizeForWidth(titleText, new Paint(textPaint), maxTitleWidth));
        textPaint.setTextSize(textSize);

        titleWidth = textPaint.measureText(titleText);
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
        // Find the height the smaller text
        defaultTextSize = textSize;
        // Developer text is 90% of the title size before fitting. For example, 50 gives 45.
        smallTextSize = textSize * .9f;
        smallTextPaint.setTextSize(smallTextSize);

        // Set the icon padding, which the maximum text size leaves room for
        iconPadding = (int) (paddingLeft * .2f);

        // Set the maximum text size
        float maxTitleWidth = width - (paddingLeft * .5F - iconPadding * 2F + height + paddingLeft);
        // Example: width 1000, height 200, paddingLeft 50 and iconPadding 10 give a text x of 25 -
        // 20 + 200 = 205 and a limit of 1000 - (205 + 50) = 745.
        textSize = Math.min(textSize, TextSize.textSizeForWidth(titleText, new Paint(textPaint), maxTitleWidth));
        textPaint.setTextSize(textSize);

        // Set the bitmap boundaries
        bitmap.setBounds((int) (paddingLeft * .25f), iconPadding, (int) (paddingLeft * .25f + height - iconPadding * 2), height - iconPadding);
    }


    /**
     * Icon bounds come from onSizeChangedFunction. With height 200, paddingLeft 50 and iconPadding
     * 10, the icon spans x 12 to 192 and y 10 to 190.
     */
    @Override
    protected void onDrawFunction(Canvas canvas)
    {
        bitmap.draw(canvas);
        // Baselines at 75% and 45% of the row height put the developer text under the title.
        canvas.drawText(developerText, paddingLeft * .5F - iconPadding * 2F + height, heightP - heightP * .25F, smallTextPaint);
        canvas.drawText(titleText, paddingLeft * .5F - iconPadding * 2F + height, heightP - heightP * .55F, textPaint);
    }


    @Override
    public void onClick(View v)
    {
        // Make a click noise
        ButtonClick.playSound();

        // Send a message to all listeners
        if (listener != null)
        {
            // Reports the page index and the layout id.
            listener.onButtonPress(index, id);
        }
    }
}
