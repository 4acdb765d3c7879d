package zaltara.basiccalculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base for settings page rows. Subclasses fill in measuring, layout and drawing through the
 * abstract hooks, which this class calls from onMeasure, onSizeChanged and onDraw in that
 * framework order.
 */
public abstract class SettingsElement extends View implements View.OnClickListener
{
    /**
     * The size of the text in this button
     */
    float textSize;

    /**
     * The text to draw
     */
    String titleText;

    /**
     * The text color
     */
    int textColor;

    /**
     * The paint for the text
     */
    Paint textPaint;

    /**
     * The width of the window of this view
     */
    int width;

    /**
     * The height of the window of this view
     */
    int height;

    /**
     * Stores the width of the text
     */
    float titleWidth;

    // The reference to the listener
    SettingsElementListener listener;

    /**
     * A listener for changes made through a settings element
     */
    public interface SettingsElementListener
    {
        /**
         * Every callback except the scroll lock one passes the element's page index first and its
         * view id second, taken from index and id.
         */
        void onScrollLockChange(boolean intercept);
        void onButtonPress(int page, int indexNumber);
        void onOnOffChange(int page, int indexNumber, boolean newState);
        void onColorChange(int page, int indexNumber, int newColor);
        void onSwitcherChange(int page, int indexNumber, int newValue, String newText);
        void onNumberChange(int page, int indexNumber, int newNumber);
        void onSliderChange(int page, int indexNumber, float percentage);
    }

    // Set the indexNumber on the settings page list, passed in from the settings page
    int index;

    // Make a global Settings reference to communicate between Settings page and this
    // element
    Settings settingsListener;

    /**
     * Layout id read once in the constructor. A later setId does not change what listeners
     * receive.
     */
    int id;

    /**
     * Row height is a fifth of the offered width. For example, 1000 px wide gives 200 px.
     */
    final float widthHeightRatio = 5F;

    /**
     * heightP is the row height each subclass records in onMeasureFunction and draws against.
     * heightForText is the width-derived height from the last measure.
     */
    int heightP;
    int heightForText;

    protected abstract int onMeasureFunction(int heightForText);
    protected abstract void onSizeChangedFunction();
    protected abstract void onDrawFunction(Canvas canvas);
    public abstract void setFont(Typeface fontType);
    public abstract void setSmallTextColor(int newColor);

    public static final int SWITCHER = 0;
    public static final int NUMBER = 1;
    public static final int TOGGLE = 2;
    public static final int COLOR_SELECT = 3;
    public static final int DOUBLE_BUTTON = 5;

    int type;

    float paddingLeft;
    float paddingRight;

    /**
     * Returns the type of settings element
     */
    public int getType()
    {
        return type;
    }


    /**
     * Public constructor
     */
    public SettingsElement(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The array must be recycled and not read afterwards, hence the finally block.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsElement, 0, 0);
        try
        {
            titleText = array.getString(R.styleable.SettingsElement_elementTitle);
            textColor = array.getInt(R.styleable.SettingsElement_elementTextColor, Color.BLACK);
        }
        finally
        {
            array.recycle();
        }

        // Make sure text is never null
        if (titleText == null)
        {
            titleText = "";
        }

        // Set up text paint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);

        // Find width text
        titleWidth = textPaint.measureText(titleText);

        // Get ID
        id = this.getId();
    }


    /**
     * Attach a listener for the current page
     */
    public void attachSettingsListener(Settings settingsListener)
    {
        this.settingsListener = settingsListener;
    }


    /**
     * Sets the current color of the text, possibly for switching themes
     */
    public void setTextColor(int color)
    {
        textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }


    /**
     * Returns the current index
     */
    public int getIndex()
    {
        return index;
    }


    /**
     * Sets the color of a slider; does nothing by default
     */
    public void setSliderColor(int color) {}


    /**
     * Sets the color of a toggle; does nothing by default
     */
    public void setToggleColor(int color) {}


    /**
     * Sets the color of a value; does nothing by default
     */
    public void setValueColor(int color) {}


    /**
     * Sets the on/off state; does nothing by default
     */
    public void setIsOn(boolean isOn) {}


    /**
     * This sets the text in the second text line
     */
    public void setSecondLabel(String secondText) {}


    /**
     * Slider position setting
     */
    public void setPosition(float percentage) {}


    /**
     * Sets the current and maximum value of a number element
     */
    public void setValueNumber(int currNumber, int maxNumber) {}


    /**
     * This sets the string value controled by the integer number
     */
    public void setTextValueStringArray(String[] textValueStringArray, int number) {}


    /**
     * Collapses the element; does nothing by default
     */
    public void collapse() {}


    /**
     * This sets the text in the smaller text area
     */
    public void setDeveloperText(String developerText) {}


    /**
     * Set the single title text
     */
    public void setTitleText(String newText)
    {
        // titleWidth is remeasured so centered or right-aligned drawing uses the new width.
        titleText = newText;
        titleWidth = textPaint.measureText(titleText);
        invalidate();
    }


    /**
     * Get the title text
     */
    public String getTitleText()
    {
        return titleText;
    }



    /**
     * Set the index
     */
    public void setIndex(int index)
    {
        this.index = index;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Calculate the size of the button text, based on the width and height of the layout
        // requested
        heightForText = (int) (widthSize / widthHeightRatio);
        // Subclasses get the width-derived height and return the height they want. It is only used
        // when the parent does not force an exact height. If the width spec size is 0, both are 0.
        int heightS = onMeasureFunction(heightForText);

        // All three width modes take the offered size, so the row always fills the width it is
        // given.
        int finalWidth, finalHeight;

        // Get the width measurement
        if (widthMode == MeasureSpec.EXACTLY)
        {
            //Must be this size
            finalWidth = widthSize;
        }
        else if (widthMode == MeasureSpec.AT_MOST)
        {
            //Can't be bigger than...
            finalWidth = widthSize;
        }
        else
        {
            //Be whatever you want
            finalWidth = widthSize;
        }

        // Get the height measurement
        if (heightMode == MeasureSpec.EXACTLY)
        {
            //Must be this size
            finalHeight = heightSize;
        }
        else if (heightMode == MeasureSpec.AT_MOST)
        {
            //Can't be bigger than...
            finalHeight = Math.min(heightS, heightSize);
        }
        else
        {
            //Be whatever you want
            finalHeight = heightS;
        }

        //MUST CALL THIS
        setMeasuredDimension(finalWidth, finalHeight);
    }


    /**
     * heightForText comes from the last measure, not from h, so text size follows width only. With
     * 1000 px width, the text size is 200 / 4 = 50 and each side padding is 50.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Set the values that depends on width and height
        width = w;
        height = h;

        textSize = heightForText / 4F;
        textPaint.setTextSize(textSize);

        // Find width text
        paddingLeft = width * 0.05F;
        paddingRight = width * 0.05F;
        titleWidth = textPaint.measureText(titleText);

        // Called last, so subclasses can read the new width, height, textSize and paddings.
        onSizeChangedFunction();
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        onDrawFunction(canvas);
    }


    /**
     * Sets the listener for the button press
     */
    public void addSettingsElementListener(SettingsElementListener listener)
    {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {}
}
