package zaltara.basiccalculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * A calculator key that draws its background and a centred legend.
 * It uses XML options to set the required text, text colour and background colour.
 * The text size will be changed after set up.
 */
public class Key extends View
{
	String text; // The key legend
	int textColor; // The legend colour
	float textSize; // The legend size
	Paint textPaint;
	Paint backgroundPaint; // Background colour
	Rect textRect = new Rect(); // The size that represents the legend
	Rect backgroundRect;
	int keyBackgroundColor;
	int width;
	int height;

	@SuppressWarnings("unused")
	public Key(Context context,AttributeSet attrs)
	{
		super(context,attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.Key,0,0);
		try
		{
			text = a.getString(R.styleable.Key_keyText); // Legend text
			// The attribute is null when not set in XML; an empty string keeps text.length() and
			// the bounds measurement below from failing.
			if(text == null)
			{
				text = "";
			}
			//noinspection ResourceType
			textColor = a.getInt(R.styleable.Key_keyTextColor,0xff000000); // Legend colour
			//noinspection ResourceType
			textSize = a.getFloat(R.styleable.Key_keyTextSize,10.0f); // Legend size
			//noinspection ResourceType
			keyBackgroundColor = a.getInt(R.styleable.Key_keyBackgroundColor,0x00000000); // Background colour
		}
		finally
		{
			// Recycled in finally so the TypedArray is returned even if reading an attribute
			// throws.
			a.recycle();
		}

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		// textRect must match the current text, size and typeface, so every setter that changes
		// one of these measures it again.
		textPaint.getTextBounds(text,0,text.length(),textRect);
		backgroundPaint = new Paint();
		backgroundPaint.setColor(keyBackgroundColor);

		setClickable(true);
		setFocusable(true);
	}

	public void setText(String text)
	{
		this.text = text;
		textPaint.getTextBounds(text,0,text.length(),textRect);
		invalidate();
	}

	public String getText()
	{
		return(text);
	}

	public void setTextColor(int newColor)
	{
		textColor = newColor;
		textPaint.setColor(textColor);
		invalidate();
	}

	public int getTextColor()
	{
		return(textColor);
	}

	public void setTextSize(float size)
	{
		textSize = size;
		textPaint.setTextSize(textSize);
		textPaint.getTextBounds(text,0,text.length(),textRect);
		invalidate();
	}

	public void setKeyBackgroundColor(int newColor)
	{
		keyBackgroundColor = newColor;
		backgroundPaint.setColor(keyBackgroundColor);
		invalidate();
	}

	public void setTypeface(Typeface typeface)
	{
		textPaint.setTypeface(typeface);
		textPaint.getTextBounds(text,0,text.length(),textRect);
		invalidate();
	}

	public Paint getPaint()
	{
		// Returns a copy, so callers can measure or change it without altering this key's paint.
		return(new Paint(textPaint));
	}

	protected void onSizeChanged(int w,int h,int oldw,int oldh)
	{
		super.onSizeChanged(w,h,oldw,oldh);
		width = w;
		height = h;
		// The background covers the whole view and is rebuilt on every size change.
		backgroundRect = new Rect(0,0,width,height);
		textPaint.getTextBounds(text,0,text.length(),textRect);
	}

	public void draw(Canvas canvas)
	{
		// Drawn before super.draw so the legend from onDraw lands on top of the background.
		canvas.drawRect(backgroundRect,backgroundPaint);
		super.draw(canvas);
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		float centreX = width * 0.5f;
		float centreY = height * 0.5f;

		// textRect is relative to the baseline origin, so subtracting its centre centres the
		// glyphs themselves. E.g. height 100 with bounds top -30 and bottom 0 gives a baseline at
		// 50 + 15 = 65.
		canvas.drawText(text,centreX - textRect.centerX(),centreY - textRect.centerY(),textPaint);
	}
}
