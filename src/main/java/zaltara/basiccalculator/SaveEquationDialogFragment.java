/*
 * Lets the user pick one of five save slots or a delete action in a styled dialog and reports the
 * choice as a number to a SaveEquationListener. onCreateView wires every button to onClick,
 * applies the shared font, colors and texts, and fits the title once after layout; onStart centers
 * the window horizontally near the top. onClick maps the tapped view to a number and, after a 100
 * ms delay, sendBack hands it to the listener and dismisses the dialog. The listener is set
 * through addSaveEquationListener and is called at most once.
 */
package zaltara.basiccalculator;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class SaveEquationDialogFragment extends DialogFragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setCancelable is not called, so a back press closes the dialog without reaching onClick
		// or the listener.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialogtheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_save_equation, container, false);

		// Get typefaces
		final Typeface reg = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

		TextView titleBar = (TextView) view.findViewById(R.id.titleBar);

		view.findViewById(R.id.dialogsave1).setOnClickListener(this);
		view.findViewById(R.id.dialogsave2).setOnClickListener(this);
		view.findViewById(R.id.dialogsave3).setOnClickListener(this);
		view.findViewById(R.id.dialogsave4).setOnClickListener(this);
		view.findViewById(R.id.dialogsave5).setOnClickListener(this);
		view.findViewById(R.id.deleteCalc).setOnClickListener(this);

		((TextView) view.findViewById(R.id.dialogsave1)).setTypeface(reg);
		((TextView) view.findViewById(R.id.dialogsave2)).setTypeface(reg);
		((TextView) view.findViewById(R.id.dialogsave3)).setTypeface(reg);
		((TextView) view.findViewById(R.id.dialogsave4)).setTypeface(reg);
		((TextView) view.findViewById(R.id.dialogsave5)).setTypeface(reg);
		((TextView) view.findViewById(R.id.deleteCalc)).setTypeface(reg);

		titleBar.setTypeface(reg);

		// Set the colors
		CalculatorColors cc = CalculatorColors.getInstance();

		view.findViewById(R.id.dialogsaveequationtop).setBackgroundColor(cc.dialogBackground);
		titleBar.setBackgroundColor(cc.themeColor);
		titleBar.setTextColor(cc.themeTextColor);

		((TextView) view.findViewById(R.id.dialogsave1)).setTextColor(cc.dialogText);
		((TextView) view.findViewById(R.id.dialogsave2)).setTextColor(cc.dialogText);
		((TextView) view.findViewById(R.id.dialogsave3)).setTextColor(cc.dialogText);
		((TextView) view.findViewById(R.id.dialogsave4)).setTextColor(cc.dialogText);
		((TextView) view.findViewById(R.id.dialogsave5)).setTextColor(cc.dialogText);
		((TextView) view.findViewById(R.id.deleteCalc)).setTextColor(cc.dialogText);

		CalculatorTexts.getInstance().setSaveEquationTexts(view);

		titleBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Set title filling correct amount of space
				v.removeOnLayoutChangeListener(this);
				TextView tv = (TextView) v;
				Paint p = new Paint();
				p.set(tv.getPaint());
				float width = v.getWidth() * 0.9F; // Subtract x padding
				float height = v.getHeight() * 0.5F; // Subtract y padding
				String str = tv.getText().toString();
				// Fits the title into 90% of the width by 50% of the height, converting the pixel
				// result through MainActivity.scaledDensity for setTextSize.
				float realSize = TextSize.textSizeForRect(str, p, width, height);
				tv.setTextSize(realSize / MainActivity.scaledDensity);
			}
		});

		// A recreated fragment is dismissed at once instead of being restored.
		if (savedInstanceState != null) {
			dismissAllowingStateLoss();
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Turning showsDialog off when there is no dialog keeps super.onActivityCreated from
		// setting up a dialog that doesn't exist.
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
		window.setGravity(Gravity.TOP|Gravity.LEFT);
		window.setDimAmount(0.35F);
		wlp.width = getActivity().getResources().getDimensionPixelSize(R.dimen.rate_dialog_width);
		// With LEFT gravity x is an absolute offset, so half the spare width centers the window: a
		// 1080-pixel screen and an 800-pixel dialog give x = 140.
		wlp.x = (int) ((screenSize.x - wlp.width) * 0.5F);
		wlp.y = (int) (screenSize.y * 0.25F);
		window.setAttributes(wlp);

	}

	@Override
	public void onClick(View v) {
		ButtonClick.playSound();
		final int index;
		// Slots 1 to 5 map to 10 to 14; the delete button, and any other view, falls to 15.
		switch (v.getId()) {
			case R.id.dialogsave2:
				index = 11;
				break;
			case R.id.dialogsave3:
				index = 12;
				break;
			case R.id.dialogsave4:
				index = 13;
				break;
			case R.id.dialogsave5:
				index = 14;
				break;
			case R.id.dialogsave1:
				index = 10;
				break;
			default:
				index = 15;
				break;
		}

		// Report the selected slot after a short delay
		new Handler().postDelayed(new Runnable() {
			// Runs 100 ms after the tap on the looper of the thread that created the Handler,
			// which for a click handler is the UI thread.
			@Override
			public void run() {
				sendBack(index);
			}
		}, 100L);
	}

	public void sendBack(int index) {
		if (listener != null) {
			listener.onSlotSelect(index);
			// Clearing the listener means several taps during the delay reach it only once; later
			// calls only dismiss.
			listener = null;
		}
		// The state-loss variant lets the delayed call dismiss even if the activity has already
		// saved its state.
		dismissAllowingStateLoss();
	}

	public interface SaveEquationListener {
		void onSlotSelect(int slot);
	}

	SaveEquationListener listener;

	public void addSaveEquationListener(SaveEquationListener s) {
		listener = s;
	}
}
