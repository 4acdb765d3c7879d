/*
 * Shows a rating prompt with a rate button, a close button and a don't-show-again check box,
 * styled from the shared CalculatorColors and CalculatorTexts singletons. After the first layout
 * pass, one-shot listeners shrink the title, check box and button text to fit their views. onStart
 * positions the window. A tap on either button plays the click sound, reports the check box state
 * and whether rate was tapped to the RateAppListener given through setRateAppListener, then
 * dismisses. The listener must be set before a tap to receive the result.
 */
package zaltara.basiccalculator;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.DialogFragment;

public class RateAppDialogFragment extends DialogFragment implements View.OnClickListener {
	CheckBox checkBox;
	RateAppListener sendBack;
	/**
	 * Becomes true only when the rate button is tapped; the close button leaves it false, so
	 * onRateClose then receives false for rate.
	 */
	boolean rateApp = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialogtheme);
		// Back presses and outside touches can't dismiss the dialog, so it closes only through
		// onClick, which is where the listener is called.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_rate_app, container, false);

		// Get typefaces
		final TextView rate;
		final TextView close;
		final TextView titleBar;
		final Typeface reg = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

		view.findViewById(R.id.closeRate).setOnClickListener(this);
		view.findViewById(R.id.rateButton).setOnClickListener(this);

		titleBar = (TextView) view.findViewById(R.id.titleBar);
		rate = (TextView) view.findViewById(R.id.rateButton);
		close = (TextView) view.findViewById(R.id.closeRate);

		rate.setTypeface(reg);
		close.setTypeface(reg);

		checkBox = (CheckBox) view.findViewById(R.id.dontShowRate);
		checkBox.setTypeface(reg);
		checkBox.setOnClickListener(new CheckBoxClick());
		TextView rateText = (TextView) view.findViewById(R.id.rateText);
		rateText.setTypeface(reg);

		CalculatorColors cc = CalculatorColors.getInstance();
		CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(cc.themeColor));

		// Set colors
		rateText.setTextColor(cc.dialogText);
		checkBox.setTextColor(cc.dialogCheckText);
		view.findViewById(R.id.dialogtoprate).setBackgroundColor(cc.dialogBackground);
		titleBar.setBackgroundColor(cc.themeColor);
		titleBar.setTextColor(cc.themeTextColor);
		view.findViewById(R.id.rateDialogDiv1).setBackgroundColor(cc.dialogDividers);
		view.findViewById(R.id.rateDialogDiv2).setBackgroundColor(cc.dialogDividers);
		rate.setTextColor(cc.dialogText);
		close.setTextColor(cc.dialogText);

		titleBar.setTypeface(reg);

		// Set texts
		CalculatorTexts.getInstance().setRateAppTexts(view);

		// Set title filling correct amount of space
		titleBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Removing itself first makes the resize run only on the first layout; setTextSize
				// causes another layout pass, which would otherwise repeat this.
				v.removeOnLayoutChangeListener(this);
				TextView tv = (TextView) v;
				Paint p = new Paint();
				p.set(tv.getPaint());
				float width = v.getWidth() * 0.9F; // Subtract x padding
				float height = v.getHeight() * 0.5F; // Subtract y padding
				String str = tv.getText().toString();
				// Fits the text into 90% of the width and 50% of the height, so a 400 by 100 pixel
				// title gets a 360 by 50 box. The pixel result is divided by
				// MainActivity.scaledDensity because setTextSize takes scaled-pixel units.
				float realSize = TextSize.textSizeForRect(str, p, width, height);
				tv.setTextSize(realSize / MainActivity.scaledDensity);
			}
		});

		checkBox.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				v.removeOnLayoutChangeListener(this);
				CheckBox cb = (CheckBox) v;
				Paint p = new Paint();
				p.set(cb.getPaint());
				// Width left for the text beside the box graphic: the view width minus the left
				// and right compound paddings, of which 97% is used.
				int viewWidth = cb.getWidth() - cb.getCompoundPaddingLeft() - cb.getCompoundPaddingRight();
				float real = TextSize.textSizeForWidth(cb.getText().toString(), p, viewWidth * 0.97F);
				// Taking the minimum lets the label only shrink, never grow past the size it was
				// laid out with.
				float textSize = Math.min(cb.getTextSize(), real);
				cb.setTextSize(textSize / MainActivity.scaledDensity);
			}
		});

		rate.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				v.removeOnLayoutChangeListener(this);
				TextView tv = (TextView) v;
				Paint p = new Paint();
				p.set(tv.getPaint());
				float real = TextSize.textSizeForRect(tv.getText().toString(), p, v.getWidth() * 0.9F, v.getHeight() * 0.5F);
				// Both buttons get the same size. Whichever of the two listeners runs second
				// starts from the size the first one already set, so the end result is the
				// smallest of the starting size and both fitted sizes: starting at 18 sp with fits
				// of 16 and 14 ends at 14 on both.
				float textSize = Math.min(tv.getTextSize() / MainActivity.scaledDensity, real / MainActivity.scaledDensity);

				rate.setTextSize(textSize);
				close.setTextSize(textSize);
			}
		});

		close.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				v.removeOnLayoutChangeListener(this);
				TextView tv = (TextView) v;
				Paint p = new Paint();
				p.set(tv.getPaint());
				float real = TextSize.textSizeForRect(tv.getText().toString(), p, v.getWidth() * 0.9F, v.getHeight() * 0.5F);
				float textSize = Math.min(tv.getTextSize() / MainActivity.scaledDensity, real / MainActivity.scaledDensity);
				rate.setTextSize(textSize);
				close.setTextSize(textSize);
			}
		});


		// A fragment recreated from saved state is dismissed at once instead of being shown again.
		if (savedInstanceState != null) {
			dismissAllowingStateLoss();
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// With no dialog, showsDialog is turned off before super.onActivityCreated, which would
		// otherwise set up the view inside the dialog.
		if (getDialog() == null) {
			setShowsDialog(false);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		Point screenSize = new Point();
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		display.getSize(screenSize);

		Window window = getDialog().getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setGravity(Gravity.TOP);
		window.setDimAmount(0.35F);
		wlp.width = getActivity().getResources().getDimensionPixelSize(R.dimen.rate_dialog_width);
		// Pins the window to the top and pushes it down a quarter of the screen height: on a
		// 2000-pixel-tall display y is 500.
		wlp.y = (int) (screenSize.y * 0.25F);
		window.setAttributes(wlp);
	}

	@Override
	public void onClick(View v) {
		ButtonClick.playSound();
		if (v.getId() == R.id.rateButton) {
			rateApp = true;
		}
		// Without a listener the dialog still closes, but the check box state and rate choice go
		// nowhere.
		if (sendBack != null) {
			sendBack.onRateClose(checkBox.isChecked(), rateApp);
		}
		dismiss();
	}


	public class CheckBoxClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only plays the sound; the CheckBox toggles its own checked state, which onClick
			// reads when a button is tapped.
			ButtonClick.playSound();
		}
	}

	public interface RateAppListener {
		void onRateClose(boolean dontShow, boolean rate);
	}

	public void setRateAppListener(RateAppListener sendIt) {
		sendBack = sendIt;
	}

}
