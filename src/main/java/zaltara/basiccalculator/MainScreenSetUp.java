/*
 * Runs once, after the first layout pass, when views have real pixel sizes: it loads one font,
 * sizes text on labels and keys from their measured width and height, places the settings dialog
 * and the screen block over the calculator screen, and then hands control back to the activity to
 * draw and calculate. The textSize field is shared state. Each setButton call reuses whatever size
 * was computed last, so the order of the sizing blocks decides which keys share a size.
 */
package zaltara.basiccalculator;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This sets up the fonts and text sizes of the main screen views and keys so that they adjust to the different screen sizes.
 * It also positions the settings window and the screen block over the screen.
 * Then at the bottom it calls the main calculator routines.
 * This only runs once, it removes itself as a listener.
 */
public class MainScreenSetUp implements ViewTreeObserver.OnGlobalLayoutListener
{
	MainActivity activity;
	Typeface font;
	float textSize;
	TextView textView;
	Key key;

	public MainScreenSetUp(MainActivity activity)
	{
		this.activity = activity;
	}

	public void onGlobalLayout()
	{
		// The listener is removed first because the setTextSize and requestLayout calls below
		// cause further layout passes, and these would otherwise run this set-up again.
		activity.findViewById(R.id.top_level).getViewTreeObserver().removeOnGlobalLayoutListener(this);

		font = Typeface.createFromAsset(activity.getAssets(),"Roboto-Regular.ttf");

		textView = (TextView) activity.findViewById(R.id.privacyPolicyShow);
		textView.setTypeface(font);
		// setTextSize(float) on a TextView takes sp, so the pixel figure is divided by
		// scaledDensity. For example, a 1000 px width gives 55 px, which is 22 sp at a
		// scaledDensity of 2.5.
		textSize = textView.getWidth() * 0.055f / MainActivity.scaledDensity;
		textView.setTextSize(textSize);

		textView = (TextView) activity.findViewById(R.id.consentChange);
		textView.setTypeface(font);
		textView.setTextSize(textSize);

		// Screen
		activity.screen.setFont(font);

		// Settings Window
		int windowScreenWidth = activity.screen.width;
		double windowScreenHeight = activity.screen.getHeight() - (1.9f * activity.getResources().getDimensionPixelSize(R.dimen.box_stroke));
		// The usable height is the screen height less 1.9 border strokes. For example, a usable
		// height of 930 px gives a width of 1600 px, which the next line caps at the screen width.
		int windowWidth = (int)(windowScreenHeight / 0.58125); // Ratio of height to width
		windowWidth = Math.min(windowScreenWidth,windowWidth);
		// Half the spare width is put on each side, which centres the dialog over the screen.
		activity.buttonColorDialog.setX((int)((activity.screen.width - windowWidth) * 0.5));
		activity.buttonColorDialog.setY(activity.screen.getY());
		activity.buttonColorDialog.getLayoutParams().width = windowWidth;
		activity.buttonColorDialog.requestLayout();

		// Screen block
		activity.screenBlock.setY(activity.screen.getY());
		activity.screenBlock.setX(activity.screen.getX());
		activity.screenBlock.getLayoutParams().width = activity.screen.getWidth();
		activity.screenBlock.getLayoutParams().height = activity.screen.getHeight();
		activity.screenBlock.requestLayout();

		Paint workingPaint = new Paint();

		// Settings
		textView = (TextView) activity.findViewById(R.id.settings_button);
		textView.setTypeface(font);
		// The paint is copied from the view so that the measuring helper uses the font just
		// applied to the view.
		workingPaint.set(textView.getPaint());
		textSize = TextSize.textSizeForHeight(textView.getText().toString(),workingPaint,textView.getHeight() * 0.3f);
		// The TextSize helpers work on the Paint, in pixels, so the result is converted to sp
		// here. Key.setTextSize sets its Paint directly and needs no conversion.
		textView.setTextSize(textSize / MainActivity.scaledDensity);

		// Answers
		textView = (TextView) activity.findViewById(R.id.answers_button);
		textView.setTypeface(font);
		workingPaint.set(textView.getPaint());
		textSize = TextSize.textSizeForHeight(textView.getText().toString(),workingPaint,textView.getHeight() * 0.35f);
		textView.setTextSize(textSize / MainActivity.scaledDensity);

		// Title
		textView = (TextView) activity.findViewById(R.id.appTitile);
		textView.setTypeface(font);
		workingPaint.set(textView.getPaint());
		textSize = TextSize.textSizeForWidth(textView.getText().toString(),workingPaint,textView.getWidth() * 0.8f);
		// The title takes the smaller of two sizes: one fits the text within 80% of the width, and
		// one keeps a capital H within 30% of the height.
		textSize = Math.min(textSize,TextSize.textSizeForHeight("H",workingPaint,textView.getHeight() * 0.3f));
		textView.setTextSize(textSize / MainActivity.scaledDensity);

		// Decimal key
		if(activity.decimalMarker == MainActivity.POINT)
		{
			((Key)activity.findViewById(R.id.key_dp)).setText(String.valueOf('\u00b7'));
		}
		else
		{
			((Key)activity.findViewById(R.id.key_dp)).setText(String.valueOf('\u1808'));
		}

		// AC key
		key = (Key) activity.findViewById(R.id.key_AC);
		key.setTypeface(font);
		workingPaint.set(key.getPaint());
		textSize = TextSize.textSizeForRect("ANS", workingPaint, key.getWidth() * 0.6f, key.getHeight() * 0.5f);
		key.setTextSize(textSize);

		// Number keys
		setButton(R.id.key_0);
		setButton(R.id.key_1);
		setButton(R.id.key_2);
		setButton(R.id.key_3);
		setButton(R.id.key_4);
		setButton(R.id.key_5);
		setButton(R.id.key_6);
		setButton(R.id.key_7);
		setButton(R.id.key_8);
		setButton(R.id.key_9);
		setButton(R.id.key_delete);

		// Various keys
		setButton(R.id.key_ans);
		setButton(R.id.key_dp);
		setButton(R.id.key_E);

		// Equals key
		key = (Key) activity.findViewById(R.id.key_equals);
		key.setTypeface(font);
		workingPaint.set(key.getPaint());
		textSize = TextSize.textSizeForRect("+", workingPaint, key.getWidth() * 0.45f, key.getHeight() * 0.37f);
		key.setTextSize(textSize);

		// Plus key
		key = (Key) activity.findViewById(R.id.key_plus);
		key.setTypeface(font);
		workingPaint.set(key.getPaint());
		textSize = TextSize.textSizeForRect("+", workingPaint, key.getWidth() * 0.5f, key.getHeight() * 0.27f);
		key.setTextSize(textSize);

		// These three operator keys reuse the size just computed for the plus key.
		setButton(R.id.key_subtract);
		setButton(R.id.key_multiply);
		setButton(R.id.key_divide);

		// Fraction key
		key =  (Key) activity.findViewById(R.id.key_fraction);
		key.setTypeface(font);
		workingPaint.set(key.getPaint());
		textSize = TextSize.textSizeForRect(key.getText(), workingPaint, key.getWidth() * 0.6f, key.getHeight() * 0.5f);
		key.setTextSize(textSize);

		// SD key
		key = (Key) activity.findViewById(R.id.key_sd);
		key.setTypeface(font);
		workingPaint.set(key.getPaint());
		textSize = TextSize.textSizeForRect("ANS", workingPaint, key.getWidth() * 0.6f, key.getHeight() * 0.5f);
		key.setTextSize(textSize);

		// Left key
		key = (Key) activity.findViewById(R.id.key_left);
		key.setTypeface(font);
		workingPaint.set(key.getPaint());
		textSize = TextSize.textSizeForRect("ANS", workingPaint, key.getWidth() * 0.7f, key.getHeight() * 0.6f);
		key.setTextSize(textSize);

		// Right key
		setButton(R.id.key_right);

		// Bracket key
		setButton(R.id.key_brack_right);
		setButton(R.id.key_brack_left);

		// Various keys
		setButton(R.id.key_percent);
		setButton(R.id.key_root);
		setButton(R.id.key_x2);
		setButton(R.id.key_power);
		setButton(R.id.key_PI);

		// Minus key
		key = (Key) activity.findViewById(R.id.key_minus);
		key.setTypeface(font);
		workingPaint.set(key.getPaint());
		textSize = TextSize.textSizeForRect("ANS",workingPaint,key.getWidth() * 0.9f,key.getHeight() * 0.8f);
		key.setTextSize(textSize);

		// Drawing and calculating wait until every font and size is set.
		activity.setScreen();

		activity.calculate();

		if(activity.savedScrolls != null)
		{
			activity.screen.setScrolls(activity.savedScrolls);
		}
	}

	/**
	 * Set the key font and the current text size.
	 *
	 * @param id The id of the key so that it is found
	 */
	public void setButton(int id)
	{
		// Depends on the font and textSize fields set in onGlobalLayout, so it must not be called
		// before them.
		key = (Key) activity.findViewById(id);
		key.setTypeface(font);
		key.setTextSize(textSize);
	}
}
