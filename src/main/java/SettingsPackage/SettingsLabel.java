/*
 * Draws a settings label that does not respond to taps: a title and an optional smaller second
 * line, each aligned to the start, centre or end as set in XML. Measuring builds both layouts
 * across the width between the side paddings and returns their stacked height. A missing second
 * line is kept as null and is left out of both the height and the drawing. A lone title shorter
 * than the text band is centred in a row of the band's height by rewriting the vertical paddings.
 */
package SettingsPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import zaltara.basiccalculator.R;

public class SettingsLabel extends SettingsElement {

	String secondText;
	int secondAlign, align;
	TextPaint secondTextPaint;
	int secondTextColor;
	StaticLayout secondTextLayout;
	float secondTextSize;
	
	public SettingsLabel(Context context, AttributeSet attrs) {
		super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsLabel, 0, 0);

		try {
			// The title defaults to start alignment and the second line to end; the values are the
			// START, CENTER and END codes at the foot of the class.
			align = a.getInt(R.styleable.SettingsLabel_labelAlign, START);
			// Unlike the title, a missing second text stays null, which marks the second line as
			// absent.
			secondText = a.getString(R.styleable.SettingsLabel_labelSecondText);
			secondAlign = a.getInt(R.styleable.SettingsLabel_labelSecondAlign, END);
			secondTextColor = a.getInt(R.styleable.SettingsLabel_labelSecondTextColor, 0xFF888888);
		} finally {
			a.recycle();
		}

		secondTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		secondTextPaint.setColor(secondTextColor);

		// Labels do not react to taps, which undoes the setting made by the base class.
		setClickable(false);
		setFocusable(false);
	}

    @Override
    public void setFont(Typeface t) {
        textPaint.setTypeface(t);
        secondTextPaint.setTypeface(t);
        requestLayout();
    }

	@Override
	public void setSmallTextColor(int smallTextColor) {
		secondTextColor = smallTextColor;
		secondTextPaint.setColor(smallTextColor);
		invalidate();
	}

    @Override
    public void setSecondLabel(String s) {
        secondText = s;
        // Passing null removes the second line at the next layout.
        requestLayout();
    }

	@Override
	protected int onMeasureFunction(int heightForText, int width) {
		heightP = heightForText;
		secondTextSize = textSize*0.9f;
		secondTextPaint.setTextSize(secondTextSize);

		setLayouts((int) (width - paddingLeft - paddingRight));

		int heightAllowed;

		if (secondText!=null)
			heightAllowed = (int) ( paddingTop +
				titleLayout.getHeight() + middlePadding + secondTextLayout.getHeight() + paddingBottom);
		else
			heightAllowed = (int) ( paddingTop +
					titleLayout.getHeight() + paddingBottom);
		// For example, heightP 200 and a title 60 px tall give 40 + 60 + 40 = 140, so the row
		// grows to 200 and each vertical padding becomes 70, centring the title.
		if (heightP>heightAllowed&&secondText==null)
		{
			heightAllowed = heightP;
			// This overwrite lasts only until the next measure pass, where the base class resets
			// the paddings before calling here.
			paddingTop = paddingBottom = (heightAllowed-titleLayout.getHeight())*0.5f;
		}

		return heightAllowed;
	}

    public void setLayouts(int width) {
        rtlText = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
		if (rtlText)
			layoutString = "\u200f" + titleText;
		else
			layoutString = "\u200e" + titleText;

        Alignment a;
        // ALIGN_NORMAL and ALIGN_OPPOSITE follow the paragraph direction set by the leading mark,
        // so START and END track the layout direction; unknown codes fall back to start.
        switch (align) {
            case START:
                a = Alignment.ALIGN_NORMAL;
                break;
            case CENTER:
                a = Alignment.ALIGN_CENTER;
                break;
            case END:
                a = Alignment.ALIGN_OPPOSITE;
                break;
            default:
                a = Alignment.ALIGN_NORMAL;
                break;
        }
        titleLayout = new StaticLayout(layoutString, textPaint, width, a, 1, 0, false);

		// secondTextLayout is rebuilt only when text exists; measuring and drawing both check
		// secondText first, so an old layout is not used after the text is removed.
		if (secondText!=null)
		{
			if (rtlText)
				layoutString = "\u200f" + secondText;
			else
				layoutString = "\u200e" + secondText;
			switch (secondAlign) {
				case START:
					a = Alignment.ALIGN_NORMAL;
					break;
				case CENTER:
					a = Alignment.ALIGN_CENTER;
					break;
				case END:
					a = Alignment.ALIGN_OPPOSITE;
					break;
				default:
					a = Alignment.ALIGN_NORMAL;
					break;
			}
			secondTextLayout = new StaticLayout(layoutString, secondTextPaint, width, a, 1, 0, false);
		}
    }

    @Override
	protected void onSizeChangedFunction() {}

	@Override
	protected void onDrawFunction(Canvas canvas) {
		canvas.save();
		canvas.translate(paddingLeft, paddingTop);
		titleLayout.draw(canvas);

		if (secondText!=null)
		{
			canvas.translate(0, titleLayout.getHeight()+middlePadding);
			secondTextLayout.draw(canvas);
		}
		canvas.restore();
	}
	
	static final int START = 0, CENTER = 1, END = 2;
}
