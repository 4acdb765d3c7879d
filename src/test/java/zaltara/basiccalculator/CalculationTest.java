/*
 * Drives a started MainActivity through App's key presses and checks the calculation string and
 * the answer text the activity holds. The answer is worked out while typing, and equals also fills
 * the history arrays and Ans. Settings keys switch roots, pi and the answer between exact and
 * decimal forms.
 */
package zaltara.basiccalculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculationTest
{
	/**
	 * JUnit makes a new instance for each test method, so every test begins with a fresh activity
	 * and an empty calculation.
	 */
	MainActivity activity = App.start();

	void shows(String calculation, String answer)
	{
		assertEquals(calculation, activity.calculation.toString());
		assertEquals(answer, activity.answer);
	}

	@Test
	public void keysInsertAndTheAnswerFollowsTyping()
	{
		App.press(activity, R.id.key_brack_left, R.id.key_1, R.id.key_plus, R.id.key_2, R.id.key_brack_right);
		// No equals was pressed: the answer already follows the typed calculation.
		shows("(1+2)", "3");
		App.press(activity, R.id.key_multiply, R.id.key_1, R.id.key_E, R.id.key_1, R.id.key_subtract, R.id.key_5, R.id.key_0, R.id.key_percent);
		// × binds before −, so 3×10 − 0.5 = 29.5, shown as the mixed number 29 1/2.
		shows("(1+2)\u00d71\ue86d1\u221250%", "29{1\u231f2}");
		App.press(activity, R.id.key_AC, R.id.key_2, R.id.key_dp, R.id.key_5, R.id.key_PI);
		shows("2.5\u03c0", "7.85398163397448");
	}

	@Test
	public void equalsGivesAnswerHistoryAnsAndErrorMarkers()
	{
		App.press(activity, R.id.key_7, R.id.key_multiply, R.id.key_6, R.id.key_equals, R.id.key_plus, R.id.key_ans, R.id.key_equals);
		// A plus right after equals puts Ans in front of it, so Ans+Ans is 42+42.
		shows("\ue882+\ue882", "84");
		assertEquals("\ue882+\ue882", activity.answers.previousCalculation[0]);
		assertEquals("7\u00d76", activity.answers.previousCalculation[1]);
		assertEquals("84", activity.answers.previousResult[0]);
		App.press(activity, R.id.key_1, R.id.key_plus, R.id.key_multiply, R.id.key_2, R.id.key_equals);
		// × straight after + is a syntax error: the answer becomes the error marker and the cursor
		// moves to index 2, where the error is.
		shows("1+\u00d72", "\ue9ea");
		assertEquals(2, activity.cursorPosition);
		App.press(activity, R.id.key_AC, R.id.key_0, R.id.key_divide, R.id.key_0, R.id.key_equals);
		assertEquals("\ue9e0", activity.answer);
		App.press(activity, R.id.key_AC, R.id.key_minus, R.id.key_1, R.id.key_divide, R.id.key_0, R.id.key_equals);
		assertEquals("\ue91c", activity.answer);
		// Neither error result went into the history, so 84 is still the newest entry.
		assertEquals("84", activity.answers.previousResult[0]);
	}

	@Test
	public void fractionKeyMixedAndDecimalAnswersCycle()
	{
		App.press(activity, R.id.key_brack_left, R.id.key_3, R.id.key_brack_right, R.id.key_fraction, R.id.key_2, R.id.key_equals);
		// The fraction key after a closing bracket takes the whole bracket as the numerator, and
		// 3/2 is first shown mixed.
		shows("{(3)\u231f2}", "1{1\u231f2}");
		App.press(activity, R.id.key_sd);
		assertEquals("1.5", activity.answer);
		App.press(activity, R.id.key_sd);
		assertEquals("{3\u231f2}", activity.answer);
		App.press(activity, R.id.key_sd);
		assertEquals("1{1\u231f2}", activity.answer);
		App.press(activity, R.id.key_AC, R.id.key_1, R.id.key_divide, R.id.key_2, R.id.key_equals);
		assertEquals("{1\u231f2}", activity.answer);
		// 1/2 has no whole part and so no separate mixed form: two presses go to decimal and back
		// to the same fraction.
		App.press(activity, R.id.key_sd, R.id.key_sd);
		assertEquals("{1\u231f2}", activity.answer);
	}

	@Test
	public void powersRootsAndPiAreExactOrDecimalAsTheSettingSays()
	{
		App.press(activity, R.id.key_root, R.id.key_8);
		// A root is closed by @ and shown as a decimal until the output setting is switched.
		shows("\u221a8@", "2.82842712474619");
		App.press(activity, R.id.rootPiOutput);
		assertEquals("2\u221a2@", activity.answer);
		App.press(activity, R.id.key_AC, R.id.key_2, R.id.key_PI, R.id.key_equals);
		assertEquals("2\u03c0", activity.answer);
		App.press(activity, R.id.key_1, R.id.key_0, R.id.key_power, R.id.key_2, R.id.key_0, R.id.key_equals);
		// 10^20 is shown in scientific form.
		shows("10^20\u00bf", "1\u00d710^20\u00bf");
		App.press(activity, R.id.key_x2, R.id.key_equals);
		shows("\ue882^2\u00bf", "1\u00d710^40\u00bf");
		// before a bracket, the root and the power take in all of it, inner brackets too
		int[] bracket = {R.id.key_brack_left, R.id.key_brack_left, R.id.key_1, R.id.key_plus, R.id.key_2, R.id.key_brack_right, R.id.key_multiply, R.id.key_3, R.id.key_brack_right};
		App.press(activity, R.id.key_AC, R.id.key_2);
		App.press(activity, bracket);
		// Nine left taps pass the nine characters of the outer bracket, so the power and root keys
		// are pressed just before it and take it all in: 2^9 = 512 and √9 = 3.
		App.tap(activity, R.id.key_left, 9);
		App.press(activity, R.id.key_power);
		shows("2^((1+2)\u00d73)\u00bf", "512");
		App.press(activity, R.id.key_AC);
		App.press(activity, bracket);
		App.tap(activity, R.id.key_left, 9);
		App.press(activity, R.id.key_root);
		shows("\u221a((1+2)\u00d73)@", "3");
	}
}
