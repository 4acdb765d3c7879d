/*
 * Draws a one-row settings entry: a caption at the left and two colour swatches side by side at
 * the right, the rightmost filled with the foreground colour and the one to its left with the
 * background colour, each outlined in grey. The view's height follows its width at a 1:5 ratio
 * unless the parent fixes it. All drawing geometry is recomputed from the size in onSizeChanged. A
 * tap plays the click sound and reports the view's type and its current colour pair to the
 * registered listener; setType and setValueColor change what is drawn and what is reported.
 */
package zaltara.basiccalculator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class CopyPasteButtonColors extends View implements View.OnClickListener {

    /**
     * Width is divided by this to get the preferred height, so a 500 px wide view asks for 100 px.
     */
    final float widthHeightRatio = 5;

    String titleText = getContext().getString(R.string.copy);
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint buttonPaint;
    Paint buttonTextPaint;
    Paint outsideButtonP;

    static final int COPY = 0;
    static final int PASTE = 1;
    /**
     * Holds COPY or PASTE; setType treats any value other than COPY as paste.
     */
    int type;

    CopyPasteButtonColorsListener listener;
    int width, height;
    int textColor = Color.BLACK;
    float textSize;
    int buttonColor;
    int buttonTextColor;
    float paddingLeft, paddingRight, buttonWidth;

    public CopyPasteButtonColors(Context context, AttributeSet attrs) {
        super(context, attrs);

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

        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The preferred height is derived from the width before the height mode is checked;
        // EXACTLY overrides it, and AT_MOST only caps it.
        int desiredHeight = (int) (widthSize / widthHeightRatio);
        int desiredWidth;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            desiredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            desiredWidth = widthSize;
        } else {
            // UNSPECIFIED also takes widthSize, so all three width branches give the same result.
            desiredWidth = widthSize;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            desiredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            desiredHeight = Math.min(desiredHeight, heightSize);
        }

        width = desiredWidth;
        height = desiredHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        // Worked example: at 500 x 100 px this gives a 33.3 px text size, 25 px side padding and
        // 80 px swatch width.
        textSize = height / 3f;
        textPaint.setTextSize(textSize);

        paddingLeft = width * 0.05f;
        paddingRight = width * 0.05f;

        buttonWidth = height * 0.8f;

        // Math.min caps the outline at 1 px; views shorter than 100 px get a thinner stroke.
        outsideButtonP.setStrokeWidth(Math.min(1, height * 0.01f));
    }

    public void addCopyPasteButtonColorsListener(CopyPasteButtonColorsListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;

        if (type == COPY) {
            titleText = getContext().getString(R.string.copy);
        } else {
            titleText = getContext().getString(R.string.paste);
        }

        invalidate();
    }

    public void setTitleText(String s) {
        titleText = s;

        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(textColor);

        invalidate();
    }

    /**
     * The stored ints are what onClick reports, and the paints are what onDraw uses, so both pairs
     * are updated together.
     */
    public void setValueColor(int bgColor, int fgColor) {
        buttonColor = bgColor;
        buttonPaint.setColor(bgColor);
        buttonTextColor = fgColor;
        buttonTextPaint.setColor(fgColor);

        invalidate();
    }

    public void setFont(Typeface typeface) { //Sets the font to be used
        textPaint.setTypeface(typeface);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // At 500 x 100 px the text baseline is at y 62.5, both swatches span y 25 to 75, the right
        // swatch spans x 395 to 475 and the left swatch spans x 290 to 370.
        super.onDraw(canvas);

        //Draw text
        canvas.drawText(titleText, paddingLeft, height - (height * 0.375f), textPaint);

        //Draw button background
        //Copy/Paste Button
        canvas.drawRect(width - paddingRight - buttonWidth, height * 0.25f,
                width - paddingRight , height * 0.75f, buttonTextPaint);

        // Each outline is drawn after its fill so the grey border stays on top.
        canvas.drawRect(width - paddingRight - buttonWidth, height * 0.25f,
                width - paddingRight , height * 0.75f, outsideButtonP);

        //Button Button
        canvas.drawRect(width - paddingRight - buttonWidth - paddingRight - buttonWidth,
                height * 0.25f, width - paddingRight - buttonWidth - paddingRight
                , height * 0.75f, buttonPaint);

        //Draw around Button
        canvas.drawRect(width - paddingRight - buttonWidth - paddingRight - buttonWidth,
                height * 0.25f, width - paddingRight - buttonWidth - paddingRight
                , height * 0.75f, outsideButtonP);
    }

    @Override
    public void onClick(View v) {
        // The sound plays even when no listener is registered.
        ButtonClick.playSound();

        if (listener != null) {
            listener.onButtonColorsChange(type, buttonColor, buttonTextColor);
        }
    }

    public interface CopyPasteButtonColorsListener {
        public void onButtonColorsChange(int type, int bgColor, int fgColor);
    }
}
