/*
 * Draws a tappable settings row with an icon on the start side and two stacked lines of text, a
 * title and a smaller developer line, and reports each tap as a button press. Measuring makes the
 * icon a square sized from the text band height and builds both text layouts in the remaining
 * width. It then sums their heights into the row height and centres the icon in that height.
 * Drawing reuses those bounds and layouts, so onMeasureFunction must run before it.
 */
package SettingsPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import zaltara.basiccalculator.ButtonClick;
import zaltara.basiccalculator.R;

public class SettingsGoogleLink extends SettingsElement
{

	Drawable bitmap;
	String developerText;
	StaticLayout smallTextLayout;
	TextPaint smallTextPaint;
	float smallTextSize;
	float iconPadding;
	int developerTextColor;

	public SettingsGoogleLink(Context context, AttributeSet attrs) {
		super(context, attrs);
		type = 0;

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsGoogleLink, 0, 0);

		try {
			developerText = a.getString(R.styleable.SettingsGoogleLink_linkDeveloperText);
			developerTextColor = a.getInt(R.styleable.SettingsGoogleLink_linkDeveloperTextColor, 0xFF888888);
			// getDrawable returns null when linkIcon is absent, and measuring and drawing use
			// bitmap without a check, so this attribute is required.
			bitmap = a.getDrawable(R.styleable.SettingsGoogleLink_linkIcon);
		} finally {
			a.recycle();
		}

		if (developerText == null)
			developerText = "";

		smallTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		smallTextPaint.setColor(developerTextColor);
		setOnClickListener(this);
	}

    @Override
    public void setFont(Typeface t) {
        textPaint.setTypeface(t);
        smallTextPaint.setTypeface(t);
        requestLayout();
    }
	public void setSmallTextColor(int smallTextColor) {
		developerTextColor = smallTextColor;
		smallTextPaint.setColor(smallTextColor);
		invalidate();
	}


	@Override
	public void setDeveloperText(String s) {
		developerText = s;
		requestLayout();
	}

	@Override
	protected int onMeasureFunction(int heightForText, int width) {
		heightP = heightForText;
		smallTextSize = textSize*0.9f;
		smallTextPaint.setTextSize(smallTextSize);
		iconPadding = paddingLeft*0.2f;

		// The text gets the width left after the icon column and the right padding: with width
		// 1000, heightP 200 and paddingRight 50, each layout is 750 wide.
		setLayouts((int) (width - paddingRight - heightP));

		int heightAllowed = (int) (paddingTop +
				titleLayout.getHeight() + middlePadding + smallTextLayout.getHeight() + paddingBottom);
		// The icon sits a quarter of the side padding in from its edge: at width 1000 its left
		// edge is 12 in left-to-right and 812 in right-to-left.
		int bitmapLeft = (int) ((rtlText)?width - heightP + paddingLeft*0.25f:paddingLeft*0.25f);
		// The bounds form a square whose side is heightP minus twice iconPadding (200 - 20 = 180
		// at width 1000), centred vertically in the row height.
		bitmap.setBounds(bitmapLeft, (int) ((heightAllowed - heightP + iconPadding * 2) * 0.5f),
							(int) (bitmapLeft + heightP - iconPadding * 2),
                            (int) ((heightAllowed + heightP - iconPadding * 2) * 0.5f));

		return heightAllowed;
	}

    public void setLayouts(int width) {
        rtlText = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
		// The leading right-to-left or left-to-right mark sets the paragraph direction from the
		// view's layout direction, so ALIGN_NORMAL starts the text on the matching side.
		if (rtlText)
			layoutString = "\u200f" + titleText;
		else
			layoutString = "\u200e" + titleText;
        titleLayout = new StaticLayout(layoutString, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

		if (rtlText)
			layoutString = "\u200f" + developerText;
		else
			layoutString = "\u200e" + developerText;
		smallTextLayout = new StaticLayout(layoutString, smallTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
    }

    @Override
	protected void onSizeChangedFunction() {}

	@Override
	protected void onDrawFunction(Canvas canvas) {
		//Bitmap and texts.
		bitmap.draw(canvas);

		canvas.save();
		// In left-to-right the text starts past the icon column; in right-to-left, where the icon
		// is on the right, it starts at the left padding.
		if (rtlText)
			canvas.translate(paddingLeft, paddingTop);
		else
			canvas.translate(heightP, paddingTop);
		titleLayout.draw(canvas);

		canvas.translate(0, titleLayout.getHeight() + middlePadding);
		smallTextLayout.draw(canvas);

		canvas.restore();
	}

	@Override
	public void onClick(View v) {
		// Reports the row's index as the first argument and its captured view id as the button id.
		ButtonClick.playSound();
		if (listener != null)
			listener.onButtonPress(index, id);
	}
}
