/*
 * Builds a consent dialog that cannot be cancelled. onCreateView inflates the layout and applies
 * the Roboto font, the CalculatorColors colours and the CalculatorTexts strings. onStart sizes and
 * places the window. The three choice texts all go through onClick, which plays the click sound,
 * calls the matching ConsentListener method if one was set with setConsentListener, and then
 * dismisses. The privacy link calls MainActivity instead and leaves the dialog open.
 */
package zaltara.basiccalculator;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Asks for consent to personalised ads, offering unpersonalised ads or the ad free version instead.
 * A link opens the privacy policy.
 */
public class ConsentDialogFragment extends DialogFragment implements View.OnClickListener
{
	/**
	 * Null until setConsentListener is called. Until then onClick skips the callback but still
	 * dismisses.
	 */
	ConsentListener sendBack;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL,R.style.Dialogtheme);
		// Back and outside touches can't close the dialog, so it ends only through one of the
		// three choices.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View dialog = inflater.inflate(R.layout.dialog_consent, container, false);
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Regular.ttf");
		final TextView titleBar = (TextView) dialog.findViewById(R.id.titleBar);
		final TextView message = (TextView) dialog.findViewById(R.id.consentText);
		final TextView personalised = (TextView) dialog.findViewById(R.id.consentPersonalised);
		final TextView unpersonalised = (TextView) dialog.findViewById(R.id.consentUnpersonalised);
		final TextView adFree = (TextView) dialog.findViewById(R.id.consentAdFree);
		final TextView privacy = (TextView) dialog.findViewById(R.id.consentPrivacy);
		// These three share onClick, which tells them apart by view id.
		personalised.setOnClickListener(this);
		unpersonalised.setOnClickListener(this);
		adFree.setOnClickListener(this);
		privacy.setOnClickListener(v -> ((MainActivity) getActivity()).privacyPolicyShow(v)); // The dialog stays until a choice is made

		titleBar.setTypeface(font);
		message.setTypeface(font);
		personalised.setTypeface(font);
		unpersonalised.setTypeface(font);
		adFree.setTypeface(font);
		privacy.setTypeface(font);

		CalculatorColors colors = CalculatorColors.getInstance();
		dialog.findViewById(R.id.dialogtopConsent).setBackgroundColor(colors.dialogBackground);
		titleBar.setBackgroundColor(colors.themeColor);
		titleBar.setTextColor(colors.themeTextColor);
		message.setTextColor(colors.dialogText);
		dialog.findViewById(R.id.consentDiv1).setBackgroundColor(colors.dialogDividers);
		dialog.findViewById(R.id.consentDiv2).setBackgroundColor(colors.dialogDividers);
		dialog.findViewById(R.id.consentDiv3).setBackgroundColor(colors.dialogDividers);
		personalised.setTextColor(colors.dialogText);
		unpersonalised.setTextColor(colors.dialogText);
		adFree.setTextColor(colors.dialogText);
		// ColorStateList takes the first state set that matches, so pressed wins over focused.
		// StateSet.NOTHING matches any state, so it must stay last as the default.
		int[][] states = new int[][] {new int[] {android.R.attr.state_pressed},new int[] {android.R.attr.state_focused},StateSet.NOTHING};
		privacy.setTextColor(new ColorStateList(states,new int[] {colors.dialogLinkPressed,colors.dialogLinkFocused,colors.dialogLink}));

		CalculatorTexts texts = CalculatorTexts.getInstance();
		titleBar.setText(texts.getString(R.string.app_name));
		message.setText(texts.getString(R.string.consent_message));
		personalised.setText(texts.getString(R.string.personalised_ads));
		unpersonalised.setText(texts.getString(R.string.unpersonalised_ads));
		adFree.setText(texts.getString(R.string.ad_free_version));
		privacy.setText(texts.getString(R.string.privacy_policy));

		titleBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			public void onLayoutChange (View v,int left,int top,int right,int bottom,int oldLeft,int oldTop,int oldRight,int oldBottom)
			{
				// The listener removes itself first, so the sizing runs once, on the first layout,
				// when the width and height are known, and changing the text size here does not
				// call it again.
				v.removeOnLayoutChangeListener(this);
				TextView title = (TextView) v;
				Paint workingPaint = new Paint();
				workingPaint.set(title.getPaint());
				// Fits the title into 90% of the bar's width and half its height. For example, a
				// 400 by 60 px bar gives a 360 by 30 px box.
				float textSize = TextSize.textSizeForRect(title.getText().toString(),workingPaint,v.getWidth() * 0.9f,v.getHeight() * 0.5f);
				// textSizeForRect works in pixels, but setTextSize(float) takes sp, hence the
				// division by scaledDensity.
				title.setTextSize(textSize / MainActivity.scaledDensity);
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

		// With TOP|LEFT gravity, the x and y below are offsets from the screen's top left corner.
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		window.setDimAmount(0.35f);

		layoutParams.width = getActivity().getResources().getDimensionPixelSize(R.dimen.help_dialog_width);
		// Centres the dialog horizontally: a 1080 px screen and an 800 px dialog give x = 140.
		layoutParams.x = (int) ((size.x - layoutParams.width) * 0.5f);
		// The top edge sits a quarter of the way down, for example 480 px on a 1920 px screen.
		layoutParams.y = (int) (size.y * 0.25f);
		window.setAttributes(layoutParams);
	}

	public void onClick(View view)
	{
		ButtonClick.playSound();
		if(sendBack != null)
		{
			if(view.getId() == R.id.consentPersonalised)
			{
				sendBack.setPersonalised();
			}
			else if(view.getId() == R.id.consentUnpersonalised)
			{
				sendBack.setUnpersonalised();
			}
			else
			{
				// Any other id counts as the ad free choice, since only the three choice views use
				// this listener.
				sendBack.setAdFree();
			}
		}
		dismiss();
	}

	public void setConsentListener(ConsentListener listener)
	{
		sendBack = listener;
	}

	public interface ConsentListener
	{
		void setPersonalised();
		void setUnpersonalised();
		void setAdFree();
	}
}
