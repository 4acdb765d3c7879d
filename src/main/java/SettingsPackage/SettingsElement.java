/*
 * Provides the common base for settings rows drawn as custom views. It reads a title and a text
 * colour from XML attributes and sizes everything from the width it is offered. The actual height,
 * the reaction to size changes and the drawing are left to subclass hooks. While measuring, the
 * base class sets the text size and paddings first and then asks onMeasureFunction for the height
 * the subclass wants. Change events go out through the single SettingsElementListener.
 */
package SettingsPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import zaltara.basiccalculator.R;

public abstract class SettingsElement extends View implements View.OnClickListener {
	/**
	 * id holds the view id captured in the constructor; index is a position assigned by the caller
	 * and is reported by clicks in SettingsGoogleLink.
	 */
	int id, index;
	
	/**
	 * These kind codes can be read through getType; a subclass may store one in type, which
	 * otherwise stays 0.
	 */
	static public final int SWITCHER = 0;
	static public final int NUMBER = 1;
	static public final int TOGGLE = 2;
	static public final int COLOR_SELECT = 3;
	static public final int SLIDER = 4;
	static public final int DOUBLE_BUTTON = 5;

	int type;

	public int getType() {
		return type;
	}

	/**
	 * The width is divided by this to get the text band height, so a row 1000 px wide gets a
	 * heightForText of 200.
	 */
	final float widthHeightRatio = 5;

	/**
	 * layoutString is scratch storage, reused while each StaticLayout is built.
	 */
	String layoutString, titleText;
	boolean rtlText;

	float paddingTop, paddingBottom, paddingLeft, paddingRight;
	float textSize;
	float middlePadding;
	TextPaint textPaint;
	StaticLayout titleLayout;

	int height, heightP, width, heightForText, textColor;

	SettingsElementListener listener;

	public SettingsElement(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsElement, 0, 0);

		try {
			titleText = a.getString(R.styleable.SettingsElement_elementTitle);
			// Falls back to opaque black when the attribute is absent.
			textColor = a.getInt(R.styleable.SettingsElement_elementTextColor, 0xFF000000);
		} finally {
			a.recycle();
		}

		//Fill all empty Strings with ""
		if (titleText == null)
			titleText = "";

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);

		setClickable(true);
		setFocusable(true);
		// Captures the id that the View constructor took from the attributes; a later setId does
		// not update this field.
		id = getId();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		textPaint.setColor(textColor);
		invalidate();
	}
	
	Settings settingsListener;
	/**
	 * Set the settings to listen to this element.
	 *
	 * @param s The settings to attach this element's button press events to.
	 */
	public void attachSettingsListener(Settings s) {
		settingsListener = s;
	}

	/** Update the text for this element
	 *
	 * @param s New text to replace the current text with.
	 */
	public void setTitleText(String s) {
		titleText = s;
		requestLayout();
	}

	public String getTitleText() {
		return titleText;
	}

	public int getIndex(){
		return index;
	}
	public void setIndex(int i){
        index = i;
    }

	//Developer
	public void setDeveloperText(String s){ }
	public void setPosition(float p){}

	/**
	 * These no-op hooks let callers treat every row as one type; a subclass overrides only the
	 * ones it supports, and the rest ignore the call.
	 */
	public void collapse(){}

	//Double button
	public void setIsOn(boolean b){}
	//Slider
	public void setSliderColor(int c){ }

	//Toggle/text
	public void setValueTextIndex(int i){ }
	//Toggler
	public void setToggleColor(int c){ }
	//Number
	public void setValueNumber(int i, int iN, int d){ }
	public void setValueNumber(int i, int d){ }
	//Color
	public void setValueColor(int c){ }

	public void setTextValueStringArray(String[] s, int num){ }

	public abstract void setFont(Typeface t);
	public abstract void setSmallTextColor(int c);


	/** Update the secondary text for this element.
	 *
	 * @param s New text to replace the current text with.
	 */
	public void setSecondLabel(String s){}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// All sizing follows from the offered width: for a widthSize of 1000 this gives
		// heightForText 200, textSize 50, side paddings 50, top and bottom paddings 40, and
		// middlePadding 8.
		heightForText = (int) (widthSize / widthHeightRatio);

		textSize = heightForText/4f;
		textPaint.setTextSize(textSize);

		paddingLeft = paddingRight = widthSize*0.05f;
		paddingTop = paddingBottom = widthSize*0.04f;
		middlePadding = paddingTop*0.2f;
		// The subclass hook runs after textSize and the paddings are set, because it builds
		// layouts from them and may overwrite paddingTop and paddingBottom; these are recomputed
		// on every measure pass.
		int heightAllowed = onMeasureFunction(heightForText, widthSize);
		// The width always takes the size in the spec, whatever the mode.
		if (widthMode == MeasureSpec.EXACTLY)
			width = widthSize;
		else if (widthMode == MeasureSpec.AT_MOST)
			width = widthSize;
		else
			width = widthSize;
		// The height honours an exact spec, caps the subclass height at an AT_MOST limit, and uses
		// the subclass height as it is when the spec is unspecified.
		if (heightMode == MeasureSpec.EXACTLY)
			height = heightSize;
		else if (heightMode == MeasureSpec.AT_MOST)
			height = Math.min(heightAllowed, heightSize);
		else
			height = heightAllowed;

		setMeasuredDimension(width, height);
	}

	protected abstract int onMeasureFunction(int heightForText, int width);

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps width and height in step with the final size before the subclass reacts to it.
		width = w;
		height = h;
		onSizeChangedFunction();
	}

	protected abstract void onSizeChangedFunction();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		onDrawFunction(canvas);
	}

	protected abstract void onDrawFunction(Canvas canvas);

	/**
	 * Add a listener to this settings element to handle change events.
	 *
	 * @param l The listener to attach.
	 */
	public void addSettingsElementListener(SettingsElementListener l) {
		// Replaces any previous listener, since only one is held.
		listener = l;
	}

	@Override
	public void onClick(View view) { }

	public interface SettingsElementListener {
		void onSwitcherChange(int id, int width, int value, String text);
		void onOnOffChange(int id, int width, boolean on);
		void onButtonPress(int id, int buttonID);
		void onNumberChange(int id, int width, int value);
		void onSliderChange(int id, int width, float progress);
		void onColorChange(int id, int width, int color);
		void onScrollLockChange(boolean lock);
	}
}
