/*
 * Drives the answers drawer, the settings drawer and the colour pickers through real clicks and
 * touches on MainActivity. Each test then destroys the activity and starts a new one to check that
 * the state was kept. The helpers share the activity field, so each test sets it first and sets it
 * again after every restart. App.idle is run after each action so that posted work has finished
 * before an assertion reads the result.
 */
package zaltara.basiccalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The answers drawer, the settings and the colours, used as a user would; each kept over a restart.
 * Native graphics, so that text widths follow text sizes (power shrink).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest
{
	/**
	 * Shared by every helper; it must point at the live activity, including after each restart.
	 */
	MainActivity activity;

	/**
	 * Sends a down event and then an up event at the same point with the same down time. With hold
	 * set, the activity idles between the two events, which is how the tests open the save and
	 * delete dialogs on an answer.
	 */
	void touch(View view, float x, float y, boolean hold)
	{
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		if(hold)
		{
			App.idle(activity);
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		App.idle(activity);
	}

	void tap(int index, boolean hold)
	{
		// Touches answer row index at x 100 and y 5, near the top of the row.
		touch(activity.answers.previousAnswer[index], 100, 5, hold);
	}

	void press(int... ids)
	{
		App.press(activity, ids);
	}

	void set(int... ids)
	{
		for(int id : ids)
		{
			// Every id is clicked before a single idle, so two ids in one call act as two clicks
			// in a row.
			activity.settings.getSettingsElement(id).performClick();
		}
		App.idle(activity);
	}

	/** Taps the plus (0.95 of the width) or the minus (0.8) */
	void number(int id, float part)
	{
		View element = activity.settings.getSettingsElement(id);
		// The y coordinate also comes from the width, so the touch stays near the top edge of the
		// element.
		touch(element, element.getWidth() * part, element.getWidth() * 0.1f, false);
	}

	int background(int id)
	{
		// Throws ClassCastException if the view's background is not a plain ColorDrawable.
		return(((ColorDrawable) activity.findViewById(id).getBackground()).getColor());
	}

	@Test
	public void answersKeepTenForReuseSaveAndDelete()
	{
		ActivityController<MainActivity> controller = App.controller();
		activity = controller.get();
		// Eleven answers of one to eleven 1s; the newest is at index 0, and index 9 holds "11", so
		// the single "1" has been dropped from the ten kept.
		for(int length = 1; length <= 11; length++)
		{
			for(int digit = 0; digit < length; digit++)
			{
				activity.findViewById(R.id.key_1).performClick();
			}
			press(R.id.key_equals);
		}
		Answers answers = activity.answers;
		assertEquals("1".repeat(11), answers.previousCalculation[0]);
		assertEquals("11", answers.previousCalculation[9]);

		press(R.id.answers_button);
		// Index 2 is the third newest answer, nine 1s; reusing it loads it into the calculation
		// and closes the drawer.
		tap(2, false);
		App.idle(activity);
		assertEquals("1".repeat(9), activity.calculation.toString());
		assertFalse(activity.drawerLayout.isDrawerOpen(activity.answersDrawer));
		press(R.id.answers_button);
		tap(1, true);
		// Holding index 1, ten 1s, and choosing the third save button stores it in slot 12.
		App.click(activity, "tageqsavefrag", R.id.dialogsave3);
		assertEquals("1".repeat(10), answers.previousCalculation[12]);

		controller.pause().stop().destroy();
		activity = App.start();
		answers = activity.answers;
		assertEquals("1".repeat(10), answers.previousResult[12]);
		press(R.id.answers_button);
		tap(12, true);
		App.click(activity, "tagdelsavfrag", R.id.yes);
		assertEquals("", answers.previousCalculation[12]);
		// Deleting index 0 moves ten 1s up to index 0 and leaves index 9 empty.
		tap(0, true);
		App.click(activity, "tageqsavefrag", R.id.deleteCalc);
		App.click(activity, "tagdelsavfrag", R.id.yes);
		assertEquals("1".repeat(10), answers.previousCalculation[0]);
		assertEquals("", answers.previousCalculation[9]);
	}

	@Test
	public void settingsTakeEffectAndAreKept()
	{
		ActivityController<MainActivity> controller = App.controller();
		activity = controller.get();
		Screen screen = activity.screen;
		press(R.id.settings_button, R.id.key_6, R.id.key_divide, R.id.key_2, R.id.key_brack_left, R.id.key_3, R.id.key_brack_right);
		// 6 ÷ 2(3) gives 1 by default; with hidden multiplication turned off it gives 9 = (6 ÷ 2)
		// × 3.
		assertEquals("1", activity.answer);
		set(R.id.hiddenMultiplySelect);
		assertEquals("9", activity.answer);

		set(R.id.autoBrack);
		press(R.id.key_AC, R.id.key_brack_left, R.id.key_1, R.id.key_equals);
		// With auto brackets off, the unclosed "(1" gives this one-character answer; once they are
		// turned back on, equals closes it to "(1)".
		assertEquals("\ue9ea", activity.answer);
		set(R.id.autoBrack);
		press(R.id.key_equals);
		assertEquals("(1)", activity.calculation.toString());

		press(R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4);
		set(R.id.thouSep);
		// U+2009 is the thin space used as the first thousands separator; the next click changes
		// it to another separator character.
		assertEquals("1\u2009234", activity.calculation.toString());
		set(R.id.thouSepType);
		assertEquals("1\ue921234", activity.answer);

		set(R.id.defaultOutput);
		press(R.id.key_AC, R.id.key_2, R.id.key_divide, R.id.key_3);
		// The default output shows 2/3 to 15 places. A tap on the minus of dps drops it to 14,
		// precision cuts it to 10, and the decimal marker turns the point into a comma.
		assertEquals("0.666666666666667", activity.answer);
		number(R.id.dps, 0.8f);
		assertEquals("0.66666666666667", activity.answer);
		set(R.id.precision);
		assertEquals("0.6666666667", activity.answer);
		set(R.id.decimalMarker);
		assertEquals("0,6666666667", activity.answer);

		press(R.id.key_AC, R.id.key_2, R.id.key_power, R.id.key_2);
		float shrunk = screen.textWidth;
		set(R.id.powerShrink, R.id.powerShrink);
		assertTrue(screen.textWidth > shrunk);
		// Equals is expected to put a zoomed size back to 1 until reset zoom has been clicked
		// twice; after that, the zoom of 2 stays.
		screen.sizeMult = 2;
		press(R.id.key_equals);
		assertEquals(1, screen.sizeMult, 0);
		set(R.id.resetZoom, R.id.resetZoom);
		screen.sizeMult = 2;
		press(R.id.key_equals);
		assertEquals(2, screen.sizeMult, 0);

		set(R.id.fadeCalculation, R.id.keepPhoneOn, R.id.showButtonDividers, R.id.language, R.id.language);
		number(R.id.volume, 0.95f);
		number(R.id.hapticFeedback, 0.95f);
		// The sound must be marked as loaded before the key press so that the shadow SoundPool
		// records the tick.
		shadowOf(ButtonClick.soundPool).notifyResourceLoaded(R.raw.keytick, true);
		press(R.id.key_1);
		List<ShadowSoundPool.Playback> sounds = shadowOf(ButtonClick.soundPool).getResourcePlaybacks(R.raw.keytick);
		assertEquals(0.4f, sounds.get(sounds.size() - 1).leftVolume, 0);
		assertEquals(10, shadowOf(ButtonClick.vibrator).getMilliseconds());

		controller.pause().stop().destroy();
		activity = App.start();
		// After the restart, each setting from above is expected back: zoom, fading, screen on,
		// dividers, Spanish and one more step of volume and vibration.
		assertEquals(2, activity.screen.sizeMult, 0);
		assertFalse(activity.screen.fadeCalculation);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(View.GONE, activity.findViewById(R.id.outline_bar_1).getVisibility());
		assertEquals("Idioma", activity.settings.getSettingsElement(R.id.language).getTitleText());
		assertEquals(MainActivity.INITIAL_VOLUME + 1, MainActivity.volume);
		assertEquals(1, MainActivity.vibLength);
		assertEquals("\u1808", ((Key) activity.findViewById(R.id.key_dp)).getText());
		press(R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_dp, R.id.key_5, R.id.key_power, R.id.key_2);
		// 1234.5² = 1523990.25, shown with the chosen separator, the decimal marker from the
		// Spanish keypad and the set number of places.
		assertEquals("1\ue922523\ue922990,25000000", activity.answer);
	}

	@Test
	public void coloursFollowSchemeCustomSetsAndButtons()
	{
		ActivityController<MainActivity> controller = App.controller();
		activity = controller.get();
		int blue = activity.getColor(R.color.blueTheme);
		press(R.id.settings_button);
		set(R.id.colorScheme);
		assertEquals(blue, background(R.id.action_bar));
		set(R.id.customNumber);
		// The index of the custom colour set just picked; every colour and slider change below
		// goes to that set.
		int index = activity.settings.getSettingsElement(R.id.themeColor).getIndex();
		activity.onColorChange(index, R.id.themeColor, Color.GREEN);
		activity.onColorChange(index, R.id.screenColor, Color.YELLOW);
		activity.onColorChange(index, R.id.cursorColor, Color.CYAN);
		activity.onColorChange(index, R.id.keyPadDividerColor, Color.GRAY);
		// An opacity of 0.5 comes back as 127 after the restart.
		activity.onSliderChange(index, R.id.opacity, 0.5f);
		set(R.id.button_colors_on);
		activity.onBackPressed();
		press(R.id.key_7);
		// With button colours on, key 7 is picked and given red and blue; copying and pasting
		// carries these colours to key 8.
		activity.buttonColorBox.listener.onColorChange(0, R.id.buttonColorBox, Color.RED);
		activity.buttonTextColorBox.listener.onColorChange(0, R.id.buttonTextColorBox, Color.BLUE);
		activity.copyButtons.performClick();
		press(R.id.key_8);
		activity.pasteButtons.performClick();
		activity.onBackPressed();
		press(R.id.key_8);
		// Only the press after leaving button-colour mode types a digit, so the calculation is
		// just "8".
		assertEquals("8", activity.calculation.toString());

		controller.pause().stop().destroy();
		activity = App.start();
		Key key = activity.findViewById(R.id.key_8);
		assertEquals(Color.GREEN, background(R.id.action_bar));
		assertEquals(Color.YELLOW, background(R.id.calculationBox));
		assertEquals(Color.GRAY, background(R.id.outline_bar_1));
		assertEquals(Color.CYAN, activity.screen.cursorColor);
		assertEquals(127, activity.screen.opacity);
		assertEquals(Color.RED, key.keyBackgroundColor);
		assertEquals(Color.BLUE, key.getTextColor());

		press(R.id.settings_button);
		set(R.id.resetColors);
		App.click(activity, "tagynfrag", R.id.yes);
		assertEquals(blue, background(R.id.action_bar));
		// Resetting colours and confirming brings back the blue theme and the default number key
		// colour.
		assertEquals(activity.getColor(R.color.blueNumbers), key.keyBackgroundColor);
		set(R.id.customNumber, R.id.customNumber, R.id.customNumber, R.id.customNumber, R.id.customNumber);
		// After five more clicks on the custom set, a change sent to the old index no longer
		// reaches the action bar.
		activity.onColorChange(index, R.id.themeColor, Color.GREEN);
		assertEquals(blue, background(R.id.action_bar));
	}

	@Test
	public void eachLanguageShowsItsOwnSettingsAndHelpTexts()
	{
		activity = App.start();
		CalculatorTexts texts = CalculatorTexts.getInstance();
		SettingsPackage.SettingsElement language = activity.settings.getSettingsElement(R.id.language);
		Set<String> seen = new HashSet<>();
		seen.add(texts.getString(R.string.bodmas_message));
		set(R.id.language);
		assertEquals("Language", language.getTitleText());
		// Each click from the third language on must show a title other than the English one and a
		// BODMAS help text not seen before, so no two languages share it.
		for(int index = 2; index < texts.langCodes.length; index++)
		{
			set(R.id.language);
			assertTrue(language.getTitleText(), !language.getTitleText().equals("Language") && seen.add(texts.getString(R.string.bodmas_message)));
		}
		assertEquals(20, texts.langCodes.length);
		set(R.id.language);
		assertEquals("Language", language.getTitleText());
	}
}
