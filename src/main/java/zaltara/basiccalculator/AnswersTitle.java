/*
 * AnswersTitle draws one title string centred on a solid background whose colour is set in the
 * constructor. The title and text colour come from styled XML attributes, and a fitted text size
 * is computed through TextSize.textSizeForRect, using a box 85% of the view width by 35% of its
 * height, whenever the size, font or title changes. Each change also refreshes textRect, which
 * onDraw needs for centring.
 */
package zaltara.basiccalculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class AnswersTitle extends View {

    String title;
    int titleColor;
    Paint textPaint;
    Rect textRect = new Rect();
    int height, width;

    public AnswersTitle(Context context, AttributeSet attrSet){
        super(context, attrSet);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrSet, R.styleable.AnswersTitle, 0, 0);

        try {
            title = a.getString(R.styleable.AnswersTitle_answersTitleText);
            // As an ARGB int, -1 has every bit set, which gives opaque white.
            titleColor = a.getInt(R.styleable.AnswersTitle_answersTitleTextColor, -1);   // white default
        } finally {
            a.recycle();
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(titleColor);

        setBackgroundColor(getContext().getResources().getColor(R.color.red_theme));    // red is default

    }

    // sets text color
    public void setTextColor(int textColor){
        titleColor = textColor;
        textPaint.setColor(titleColor);
    }

    // sets font and resizes title to fit
    public void setFont(Typeface font){
        textPaint.setTypeface(font);
        float tSize = TextSize.textSizeForRect(title, textPaint, width*.85f, height*.35f);
        textPaint.setTextSize(tSize);
        textPaint.getTextBounds(title, 0, title.length(), textRect);
        invalidate();
    }

    // title set
    public void setTitle(String titleName){
        title = titleName;
        float tSize = TextSize.textSizeForRect(title, textPaint, width*.85f, height*.35f);
        textPaint.setTextSize(tSize);
        textPaint.getTextBounds(title, 0, title.length(), textRect);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        float tSize = TextSize.textSizeForRect(title, textPaint, width*.85f, height*.35f);

        textPaint.setTextSize(tSize);
        textPaint.getTextBounds(title, 0, title.length(), textRect);
    }

    // sets text size of title
    public void setTextSize(float textSize){
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(title, 0, title.length(), textRect);
    }

    public float getTextSize(){
        return textPaint.getTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // textRect is measured from the baseline origin, so subtracting its centre moves the
        // text's centre to the view's centre. For example, with width 400, height 100 and bounds
        // left 2, right 102, top -30, bottom 0, x = 200 - 52 = 148 and y = 50 + 15 = 65.
        canvas.drawText(title, width*.5f - textRect.centerX(), height*.5f - textRect.centerY(), textPaint);
    }
}
