/*
 * Edits a calculation through MainActivity's keys, hardware keys and touches on the Screen, then
 * checks the calculation string, the cursor position and the answer text. The cursor and delete
 * keys are pressed with touches because they repeat while held, and each App.idle moves the clock
 * half a second. Later tests check that Ans outlives a restart, the calculation outlives a
 * rotation, and that pinch and drag change the screen's zoom and scroll.
 */
package zaltara.basiccalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditingTest
{
	/** A touch with one finger at each x, all on the line y of the screen */
	static void fingers(Screen screen, int action, float y, float... x)
	{
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[x.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[x.length];
		for(int i = 0; i < x.length; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			// Each finger's id is its index, so the same id keeps one finger across the down, move
			// and up events.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x[i];
			coords[i].y = y;
		}
		// The count of pointers is x.length; meta and button state are 0, precision 1, and device,
		// edge, source and flags 0.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void editingMovesDeletesPairsRepeatsWhileHeldAndClears()
	{
		MainActivity activity = App.start();
		App.press(activity, R.id.key_1, R.id.key_2, R.id.key_root, R.id.key_3, R.id.key_plus, R.id.key_4);
		App.tap(activity, R.id.key_left, 3);
		// The cursor stands just after √, so delete removes the root and its closing @, leaving
		// 123+4, cursor 2 and answer 127.
		App.tap(activity, R.id.key_delete, 1); // after √: the root goes with its closing @
		assertEquals("123+4", activity.calculation.toString());
		assertEquals(2, activity.screen.cursorPosition);
		assertEquals("127", activity.screen.answerText);
		App.touch(activity, R.id.key_right, MotionEvent.ACTION_DOWN);
		App.idle(activity);
		App.idle(activity);
		App.touch(activity, R.id.key_right, MotionEvent.ACTION_UP);
		// Held for two idles, the right key repeats until the cursor reaches 5, the end of 123+4.
		assertEquals(5, activity.cursorPosition);
		App.touch(activity, R.id.key_delete, MotionEvent.ACTION_DOWN);
		App.idle(activity); // one repeat after half a second
		App.touch(activity, R.id.key_delete, MotionEvent.ACTION_UP);
		App.idle(activity);
		// The press deletes 4 and the one repeat deletes +, leaving 123.
		assertEquals("123", activity.calculation.toString());
		App.press(activity, R.id.key_AC);
		assertEquals("", activity.screen.text);
		assertEquals(0, activity.screen.cursorPosition);
	}

	@Test
	public void deleteTakesPairedSymbolsTogetherAndCursorKeysSkipSeparators()
	{
		MainActivity activity = App.start();
		App.press(activity, R.id.key_3, R.id.key_x2, R.id.key_plus, R.id.key_fraction, R.id.key_1);
		StringBuilder seen = new StringBuilder();
		for(int i = 0; i < 6; i++)
		{
			App.tap(activity, R.id.key_delete, 1);
			seen.append(activity.calculation).append(' ').append(activity.cursorPosition).append(';');
		}
		// From 3^2¿+{1⌟}: delete takes 1, then the empty fraction with its braces and separator,
		// then +; next it only steps over the closing ¿; then it takes 2, and last ^ together with
		// its ¿.
		assertEquals("3^2\u00bf+{\u231f} 6;3^2\u00bf+ 5;3^2\u00bf 4;3^2\u00bf 3;3^\u00bf 2;3 1;", seen.toString());
		App.press(activity, R.id.key_AC, R.id.thouSep, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4);
		App.tap(activity, R.id.key_left, 3);
		// With the separator on, 1234 shows as 1, thin space, 234, and positions count the thin
		// space; the cursor keys pass over it without stopping beside it.
		assertEquals(1, activity.cursorPosition); // 1|\u2009234
		App.tap(activity, R.id.key_right, 1);
		assertEquals(3, activity.cursorPosition); // 1\u20092|34
		App.tap(activity, R.id.key_delete, 1);
		// Delete at 1 2|34 removes the 2, not the separator.
		assertEquals("134", activity.calculation.toString());
	}

	@Test
	public void hardwareKeysTypeIntoTheFocusedScreen()
	{
		MainActivity activity = App.start();
		for(int code : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PLUS, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_EQUALS})
		{
			// dispatchKeyEvent returns true for both the down and the up, as the screen takes the
			// keys.
			assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code)));
			assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code)));
			App.idle(activity);
		}
		assertEquals("1+2", activity.screen.text);
		// Equals leaves the text as typed and shows its answer.
		assertEquals("3", activity.screen.answerText);
	}

	@Test
	public void ansSurvivesARestartAndTheCalculationARotation()
	{
		ActivityController<MainActivity> controller = App.controller();
		MainActivity activity = controller.get();
		App.press(activity, R.id.key_7, R.id.key_multiply, R.id.key_6, R.id.key_equals);
		controller.pause().stop().destroy();
		// Constants.answer is static and outlives the destroyed activity, so it is reset here; the
		// 43 below shows the stored 42 is read back on start.
		Constants.answer = new Decimal(0); // a new process starts with Ans 0
		controller = App.controller();
		activity = controller.get();
		App.press(activity, R.id.key_ans, R.id.key_plus, R.id.key_1);
		assertEquals("43", activity.screen.answerText);
		App.tap(activity, R.id.key_left, 1);
		// controller.recreate() needs a frame between the new window and its focus, which the
		// paused Choreographer never gives; so the rotation is done as recreate does it
		Bundle state = new Bundle();
		controller.saveInstanceState(state).pause().stop().destroy();
		activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		App.idle(activity);
		assertEquals("\ue882+1", activity.screen.text);
		// The cursor was one left of the end of Ans+1, slot 2, and comes back there with the text
		// and answer.
		assertEquals(2, activity.screen.cursorPosition);
		assertEquals("43", activity.screen.answerText);
	}

	@Test
	public void pinchZoomsAndDragScrollsTheScreen()
	{
		MainActivity activity = App.start();
		for(int i = 0; i < 60; i++)
		{
			// Clicks without idling between them; one idle after the loop draws all 60 digits.
			activity.findViewById(R.id.key_7).performClick();
		}
		App.idle(activity);
		// Robolectric measures a digit 1 px wide, so the 60 digits fit until zoomed far in
		Screen screen = activity.screen;
		float y = screen.height / 2, middle = screen.getWidth() / 2f;
		fingers(screen, MotionEvent.ACTION_DOWN, y, middle - 100);
		fingers(screen, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), y, middle - 100, middle + 100);
		// The gap between the two fingers doubles each move, 400, 800, 1600, 3200, which zooms in.
		for(int span = 400; span <= 3200; span *= 2)
		{
			fingers(screen, MotionEvent.ACTION_MOVE, y, middle - span / 2f, middle + span / 2f);
		}
		fingers(screen, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), y, middle - 1600, middle + 1600);
		fingers(screen, MotionEvent.ACTION_UP, y, middle - 1600);
		assertTrue(screen.sizeMult > 5);
		float before = screen.xScroll;
		fingers(screen, MotionEvent.ACTION_DOWN, y, middle);
		fingers(screen, MotionEvent.ACTION_MOVE, y, middle + 40);
		fingers(screen, MotionEvent.ACTION_MOVE, y, middle + 80);
		// A one-finger drag of 80 px after the zoom moves xScroll by more than 1.
		assertNotEquals(before, screen.xScroll, 1);
	}
}
