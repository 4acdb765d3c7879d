/*
 * Shows a non-cancelable dialog whose message is picked by the integer "messageText" argument read
 * in onCreate and handed to CalculatorTexts when the view is built. The view gets its font and
 * colors from the CalculatorColors singleton, and its title text is shrunk to fit once the title
 * bar has been laid out. onStart places the window near the top of the screen, and the close
 * button notifies an optional listener before dismissing.
 */
package zaltara.basiccalculator;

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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Shows a message with a title bar and a close button.
 * The message is chosen by the "messageText" argument.
 */
public class InterMessageDialogFragment extends DialogFragment implements View.OnClickListener
{
	/**
	 * Optional; onClick skips the callback when it is null.
	 */
	InterMessageListener sendBack;
	int messageText;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL,R.style.Dialogtheme);
		// getArguments() must be set before the fragment is created, or this line throws.
		messageText = getArguments().getInt("messageText");
		// Back and outside taps are ignored, so the close button is the only way out.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View dialog = inflater.inflate(R.layout.dialog_inter_message, container, false);
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Regular.ttf");
		dialog.findViewById(R.id.closeHelp).setOnClickListener(this);
		((TextView)dialog.findViewById(R.id.closeHelp)).setTypeface(font);

		final TextView titleBar = (TextView) dialog.findViewById(R.id.titleBar);
		final TextView messagePlace = (TextView) dialog.findViewById(R.id.helpText);
		messagePlace.setTypeface(font);
		CalculatorColors colors = CalculatorColors.getInstance();

		((TextView)dialog.findViewById(R.id.helpText)).setTextColor(colors.dialogText);
		dialog.findViewById(R.id.dialogtopInterMess).setBackgroundColor(colors.dialogBackground);
		titleBar.setBackgroundColor(colors.themeColor);
		titleBar.setTextColor(colors.themeTextColor);
		dialog.findViewById(R.id.dialogDiv1).setBackgroundColor(colors.dialogDividers);

		((TextView)dialog.findViewById(R.id.closeHelp)).setTextColor(colors.dialogText);

		titleBar.setTypeface(font);

		// Fills in the title and message for messageText after the colors are applied.
		CalculatorTexts.getInstance().setInterMessageTexts(dialog,messageText);

		titleBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			public void onLayoutChange (View v,int left,int top,int right,int bottom,int oldLeft,int oldTop,int oldRight,int oldBottom)
			{
				// Removing the listener first makes the fit run on the first layout only, so
				// setting the size cannot retrigger it.
				v.removeOnLayoutChangeListener(this);
				TextView title = (TextView) v;
				Paint workingPaint = new Paint();
				workingPaint.set(title.getPaint());
				// Fits the title into 90% of the bar's width and half its height.
				float textSize = TextSize.textSizeForRect(title.getText().toString(),workingPaint,v.getWidth() * 0.9f,v.getHeight() * 0.5f);
				// The fitted size is in pixels while setTextSize expects scaled units, so it is
				// divided by the density.
				title.setTextSize(textSize / MainActivity.scaledDensity);
			}
		});

		if(savedInstanceState != null)
		{
			// A dialog rebuilt after a configuration change closes itself instead of coming back.
			dismissAllowingStateLoss(); // Recreated from saved state
		}

		return(dialog);
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		// With no dialog, turning off dialog mode lets super treat this as a plain fragment.
		if(getDialog() == null)
		{
			setShowsDialog(false);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		Point size = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(size);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		// Top-left gravity makes x and y offsets from the screen's top-left corner.
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		window.setDimAmount(0.35f);

		layoutParams.width = getActivity().getResources().getDimensionPixelSize(R.dimen.help_dialog_width);
		// Centers the window horizontally: on a 1080-wide screen with an 800 width, x is 140.
		layoutParams.x = (int) ((size.x - layoutParams.width) * 0.5f);
		// Puts the top edge a quarter of the way down: 480 on a 1920-high screen.
		layoutParams.y = (int) (size.y * 0.25f);
		window.setAttributes(layoutParams);
	}

	public void onClick(View view)
	{
		ButtonClick.playSound();
		if(sendBack != null)
		{
			sendBack.onInterMessageClose();
		}
		dismiss();
	}

	public void setInterMessageListener(InterMessageListener listener)
	{
		sendBack = listener;
	}

	public interface InterMessageListener
	{
		void onInterMessageClose();
	}
}
