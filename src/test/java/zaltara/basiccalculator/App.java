package zaltara.basiccalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Starts MainActivity as Android does and presses its keys and its dialogs' buttons. Frames come only
 * as the clock moves, because the app's TimeAnimator never ends, and each frame is drawn, which runs
 * the drawers' slides.
 */
class App
{
	static ActivityController<MainActivity> controller()
	{
		// Paused before setup, so that every frame comes only from idle moving the clock.
		ShadowChoreographer.setPaused(true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle(controller.get());
		return(controller);
	}

	static MainActivity start()
	{
		return(controller().get());
	}

	static void idle(MainActivity activity)
	{
		View window = activity.getWindow().getDecorView();
		// A 1×1 bitmap is enough: the window is drawn to run the drawers' slides, not for the
		// picture.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// Ten frames of 50 ms move the clock half a second on every call.
		for(int frame = 0; frame < 10; frame++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			window.draw(canvas);
		}
	}

	static void press(MainActivity activity, int... ids)
	{
		for(int id : ids)
		{
			activity.findViewById(id).performClick();
			idle(activity);
		}
	}

	/** A finger going down or up on the key: the cursor and delete keys answer touches, not clicks */
	static void touch(MainActivity activity, int id, int action)
	{
		View key = activity.findViewById(id);
		// The touch lands at the key's centre, so that it falls inside the key's bounds.
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, key.getWidth() / 2f, key.getHeight() / 2f, 0));
	}

	static void tap(MainActivity activity, int id, int times)
	{
		for(int i = 0; i < times; i++)
		{
			touch(activity, id, MotionEvent.ACTION_DOWN);
			touch(activity, id, MotionEvent.ACTION_UP);
			idle(activity);
		}
	}

	static Dialog dialog(MainActivity activity, String tag)
	{
		DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		// Null when nothing was ever shown under the tag; the tests take null as "not shown".
		return(fragment == null ? null : fragment.getDialog());
	}

	/** Clicks views of the dialog shown under the tag */
	static void click(MainActivity activity, String tag, int... ids)
	{
		// The dialog must be shown under the tag, or the lookup below fails.
		Dialog dialog = dialog(activity, tag);
		for(int id : ids)
		{
			dialog.findViewById(id).performClick();
		}
		// One idle after all the clicks, not one per click.
		idle(activity);
	}
}
