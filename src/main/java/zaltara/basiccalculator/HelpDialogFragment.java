/*
 * Shows a help dialog that cannot be cancelled and is set up from its arguments. onCreate reads
 * helpText, index and isWide, so the arguments must be set before the fragment is shown.
 * onCreateView styles the views, fills the texts through CalculatorTexts and fits the title and
 * check box text on first layout. onStart places the window, using the wide width when isWide is
 * set. Closing reports the check box state and index to the HelpListener, if one is set, and then
 * dismisses.
 */
package zaltara.basiccalculator;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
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

/**
 * Shows a help message with a "don't show again" check box and a close button.
 * The message is chosen by the "helpText" argument, "index" is sent back on close
 * and "isWide" asks for the wide window.
 */
public class HelpDialogFragment extends DialogFragment implements View.OnClickListener
{
	HelpListener sendBack;
	/**
	 * Kept as a field because onClick reads its checked state when the dialog closes.
	 */
	CheckBox checkBox;
	int helpText;
	int index;
	/**
	 * Chooses between the two width dimensions in onStart.
	 */
	boolean isWide;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL,R.style.Dialogtheme);
		helpText = getArguments().getInt("helpText");
		index = getArguments().getInt("index");
		isWide = getArguments().getBoolean("isWide");
		// Back and outside touches can't close it, so the close text is the only way out and the
		// choice is always reported.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View dialog = inflater.inflate(R.layout.dialog_help, container, false);
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Regular.ttf");
		final TextView titleBar = (TextView) dialog.findViewById(R.id.titleBar);
		final TextView messagePlace = (TextView) dialog.findViewById(R.id.helpText);
		final TextView close = (TextView) dialog.findViewById(R.id.closeHelp);
		checkBox = (CheckBox) dialog.findViewById(R.id.dontShowHelp);
		close.setOnClickListener(this);
		// Ticking the box only plays the sound. Its state is read when close is clicked.
		checkBox.setOnClickListener(v -> ButtonClick.playSound());

		titleBar.setTypeface(font);
		messagePlace.setTypeface(font);
		checkBox.setTypeface(font);
		close.setTypeface(font);

		CalculatorColors colors = CalculatorColors.getInstance();
		CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(colors.dialogCheck));
		dialog.findViewById(R.id.dialogtopHelp).setBackgroundColor(colors.dialogBackground);
		titleBar.setBackgroundColor(colors.themeColor);
		titleBar.setTextColor(colors.themeTextColor);
		messagePlace.setTextColor(colors.dialogText);
		checkBox.setTextColor(colors.dialogCheckText);
		dialog.findViewById(R.id.helpDialogDiv1).setBackgroundColor(colors.dialogDividers);
		close.setTextColor(colors.dialogText);

		CalculatorTexts.getInstance().setHelpTexts(dialog,helpText);

		titleBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			public void onLayoutChange (View v,int left,int top,int right,int bottom,int oldLeft,int oldTop,int oldRight,int oldBottom)
			{
				// The listener removes itself, so the sizing runs once, on the first layout, and
				// changing the size does not call it again.
				v.removeOnLayoutChangeListener(this);
				TextView title = (TextView) v;
				Paint workingPaint = new Paint();
				workingPaint.set(title.getPaint());
				// Fits the title into 90% of the bar's width and half its height. setTextSize
				// takes sp, hence the division by scaledDensity.
				float textSize = TextSize.textSizeForRect(title.getText().toString(),workingPaint,v.getWidth() * 0.9f,v.getHeight() * 0.5f);
				title.setTextSize(textSize / MainActivity.scaledDensity);
			}
		});

		checkBox.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			public void onLayoutChange (View v,int left,int top,int right,int bottom,int oldLeft,int oldTop,int oldRight,int oldBottom)
			{
				v.removeOnLayoutChangeListener(this);
				Paint workingPaint = new Paint();
				workingPaint.set(checkBox.getPaint());
				// The text width is the box width less the compound padding on both sides, which
				// holds the check mark.
				int textWidth = checkBox.getWidth() - checkBox.getCompoundPaddingLeft() - checkBox.getCompoundPaddingRight();
				float textSize = TextSize.textSizeForWidth(checkBox.getText().toString(),workingPaint,textWidth * 0.97f);
				// The smaller size wins, so the text only ever shrinks to fit 97% of that width.
				// getTextSize is in pixels, so the minimum is taken before converting to sp.
				checkBox.setTextSize(Math.min(checkBox.getTextSize(),textSize) / MainActivity.scaledDensity);
			}
		});

		if(savedInstanceState != null)
		{
			dismissAllowingStateLoss(); // Recreated from saved state
		}

		return(dialog);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		Point size = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(size);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		window.setGravity(Gravity.TOP | Gravity.LEFT);
		window.setDimAmount(0.35f);

		layoutParams.width = getActivity().getResources().getDimensionPixelSize(isWide ? R.dimen.help_dialog_wide_width : R.dimen.help_dialog_width);
		// Centred horizontally: a 1080 px screen and an 800 px dialog give x = 140. y is a quarter
		// of the screen height down from the top.
		layoutParams.x = (int) ((size.x - layoutParams.width) * 0.5f);
		layoutParams.y = (int) (size.y * 0.25f);
		window.setAttributes(layoutParams);
	}

	public void onClick(View view)
	{
		ButtonClick.playSound();
		if(sendBack != null)
		{
			// Only the close text uses this listener, so every call here is a close.
			sendBack.onHelpClose(checkBox.isChecked(),index);
		}
		dismiss();
	}

	public void setHelpListener(HelpListener listener)
	{
		sendBack = listener;
	}

	public interface HelpListener
	{
		void onHelpClose(boolean dontShowAgain,int index);
	}
}
