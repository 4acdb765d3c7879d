package zaltara.basiccalculator;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void opensWithKeypadScreenAndBothDrawers()
	{
		MainActivity activity = App.start();
		for(int id : new int[]{R.id.action_bar, R.id.calculationBox, R.id.key_0, R.id.key_equals})
		{
			View view = activity.findViewById(id);
			assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
		}
		App.press(activity, R.id.settings_button);
		assertTrue(activity.drawerLayout.isDrawerOpen(activity.settingsDrawer));
		activity.onBackPressed();
		App.idle(activity);
		App.press(activity, R.id.answers_button);
		assertTrue(activity.drawerLayout.isDrawerOpen(activity.answersDrawer));
	}
}
