/*
 * Draws a settings row with a title on one side and two gray-outlined swatches on the other, one
 * in the button colour and one in the button text colour, and reports taps to a single listener.
 * Size drives everything: onMeasure asks for a height of one fifth of the width, onSizeChanged
 * derives text size, padding, swatch width and stroke from the final size and rebuilds the title
 * layout, and onDraw reads those fields. The setters update a paint or rebuild the layout and then
 * redraw. A tap plays a sound and passes the row type and both stored colours to the listener.
 */
package SettingsPackage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import zaltara.basiccalculator.ButtonClick;
import zaltara.basiccalculator.R;

public class CopyPasteButtonColors extends View implements View.OnClickListener{

    /**
     * Receives the row's type and the two colours last given to setValueColor when the row is
     * tapped.
     */
    public interface CopyPasteButtonColorsListener{
        void onButtonColorsChange(int type, int buttonColor, int buttonTextColor);
    }

    /**
     * Values for type; setType treats any value other than COPY as PASTE when choosing the title.
     */
    public static final int COPY = 0;
    public static final int PASTE = 1;

    Paint buttonPaint;
    Paint buttonTextPaint;
    Paint outsideButtonP;
    CopyPasteButtonColorsListener listener;

    float buttonWidth;
    int type;
    float textSize;
    /**
     * buttonColor and buttonTextColor stay 0 until setValueColor runs, so both swatch fills start
     * out fully transparent.
     */
    int buttonColor;
    int buttonTextColor;
    String titleText;
    TextPaint textPaint;
    int textColor;
    StaticLayout titleLayout;
    int width;
    int height;
    /**
     * Width divided by this gives the preferred height, e.g. 500 px wide asks for 100 px.
     */
    final float widthHeightRatio = 5.0f;
    float paddingLeft;
    float paddingRight;

    public CopyPasteButtonColors(Context context, AttributeSet attrs) {
        super(context, attrs);

        titleText = getContext().getString(R.string.copy);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textColor = Color.BLACK;
        textPaint.setColor(Color.BLACK);

        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setColor(buttonColor);
        buttonPaint.setStyle(Paint.Style.FILL);

        buttonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonTextPaint.setColor(buttonTextColor);
        buttonTextPaint.setStyle(Paint.Style.FILL);

        outsideButtonP = new Paint(Paint.ANTI_ALIAS_FLAG);
        outsideButtonP.setStyle(Paint.Style.STROKE);
        outsideButtonP.setColor(Color.GRAY);

        setClickable(true);
        setFocusable(true);
        setOnClickListener(this);

        // Builds a first title layout with the default text size; onSizeChanged rebuilds it once
        // the real size is known.
        setLayouts();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        // height is preset to width/5 so that an UNSPECIFIED height spec keeps this value, since
        // neither branch below writes height in that mode.
        int heightNeeded = height = (int) (measureWidth/widthHeightRatio);

        // Width is the spec's size in every mode.
        if (measureWidthMode == MeasureSpec.EXACTLY) {
            width = measureWidth;
        } else if (measureWidthMode == MeasureSpec.AT_MOST) {
            width = measureWidth;
        } else {
            width = measureWidth;
        }

        if (measureHeightMode == MeasureSpec.EXACTLY) {
            height = measureHeight;
        } else if (measureHeightMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the preferred height is capped by the parent's limit, e.g. width 500
            // with a limit of 80 gives 80.
            height = Math.min(heightNeeded, measureHeight);
        }

        setMeasuredDimension(width, height);
    }

    public void setLayouts(){
        // The layout width is the title's own measured width rounded up, so the text fits on one
        // line; it must be rebuilt after any change to the text, font or text size.
        int titleTextWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(titleText, textPaint));
        titleLayout = new StaticLayout(titleText, textPaint, titleTextWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Every dimension follows the size: for a 500 by 100 view, text size is about 33.3, each
        // padding is 25, each swatch is 80 wide and the stroke is min(1, 1) = 1.
        textSize = height/(float) 3;
        textPaint.setTextSize(textSize);
        paddingLeft = width * 0.05f;
        paddingRight = width * 0.05f;
        buttonWidth = height * 0.8f;
        // The outline is never thicker than 1 px and gets thinner for views under 100 px tall.
        outsideButtonP.setStrokeWidth(Math.min(1.0f, height*0.01f));
        setLayouts();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addCopyPasteButtonColorsListener(CopyPasteButtonColorsListener listener){
        this.listener = listener;
    }

    public void setType(int type){
        this.type = type;
        if (type == COPY){
            titleText = getContext().getString(R.string.copy);
        } else {
            titleText = getContext().getString(R.string.paste);
        }
        setLayouts();
        invalidate();
    }

    public void setTitleText(String text){
        titleText = text;
        setLayouts();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setValueColor(int buttonColor, int buttonTextColor){
        this.buttonColor = buttonColor;
        this.buttonPaint.setColor(buttonColor);
        this.buttonTextColor = buttonTextColor;
        this.buttonTextPaint.setColor(buttonTextColor);
        invalidate();
    }

    public void setFont(Typeface typeface){
        textPaint.setTypeface(typeface);
        setLayouts();
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In right-to-left layouts the text-colour swatch sits at the left, the button-colour
        // swatch follows after a gap of paddingLeft, and the title is right-aligned; each swatch
        // is filled first and then outlined so the border stays on top.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            canvas.drawRect(paddingLeft, height * 0.25f,
                    paddingLeft + buttonWidth, height * 0.75f, buttonTextPaint);
            canvas.drawRect(paddingLeft, height * 0.25f,
                    paddingLeft + buttonWidth, height * 0.75f, outsideButtonP);
            canvas.drawRect(paddingLeft + buttonWidth + paddingLeft, height * 0.25f,
                    paddingLeft + buttonWidth + paddingLeft + buttonWidth, height * 0.75f, buttonPaint);
            canvas.drawRect(paddingLeft + buttonWidth + paddingLeft, height * 0.25f,
                    paddingLeft + buttonWidth + paddingLeft + buttonWidth, height * 0.75f, outsideButtonP);
            canvas.save();
            canvas.translate(width - paddingRight - titleLayout.getWidth(), (height - titleLayout.getHeight()) * 0.5f);
        } else {
            // Left-to-right mirrors this: with width 500 and height 100 the text-colour swatch
            // spans x 395 to 475, the button-colour swatch 290 to 370, both from y 25 to 75, and
            // the title starts at x 25.
            canvas.drawRect(width - paddingRight - buttonWidth, height * 0.25f,
                    width - paddingRight, height * 0.75f, buttonTextPaint);
            canvas.drawRect(width - paddingRight - buttonWidth, height * 0.25f,
                    width - paddingRight, height * 0.75f, outsideButtonP);
            canvas.drawRect(width - paddingRight - buttonWidth - paddingRight - buttonWidth, height * 0.25f,
                    width - paddingRight - buttonWidth - paddingRight, height * 0.75f, buttonPaint);
            canvas.drawRect(width - paddingRight - buttonWidth - paddingRight - buttonWidth, height * 0.25f,
                    width - paddingRight - buttonWidth - paddingRight, height * 0.75f, outsideButtonP);
            canvas.save();
            // Centres the title vertically within the view's height.
            canvas.translate(paddingLeft, (height - titleLayout.getHeight()) * 0.5f);
        }

        titleLayout.draw(canvas);

        // Undoes the translate from whichever branch ran, so later drawing uses the view's own
        // coordinates.
        canvas.restore();
    }

    @Override
    public void onClick(View v) {
        // The sound plays even when no listener is attached.
        ButtonClick.playSound();
        if (listener != null){
            listener.onButtonColorsChange(type, buttonColor, buttonTextColor);
        }
    }
}
