/*
 * Smoke tests. One starts the app and checks that the action bar, the screen and two keys are laid
 * out and shown, then that the settings button and the answers button each open their own drawer.
 * The other measures, lays out and draws both title views made with no attributes, so it passes as
 * long as none of these steps throws.
 */
package zaltara.basiccalculator;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		// Back closes the settings drawer, and the idle lets that finish before the answers drawer
		// is opened.
		activity.onBackPressed();
		App.idle(activity);
		App.press(activity, R.id.answers_button);
		assertTrue(activity.drawerLayout.isDrawerOpen(activity.answersDrawer));
	}

	@Test
	public void titleBarsWithoutTitleOrImageAreLaidOutAndDrawn()
	{
		Context context = RuntimeEnvironment.getApplication();
		for(View title : new View[]{new TitleView(context, null), new SettingsPackage.TitleView(context, null)})
		{
			// The width is fixed at 320 and the height is left free, so the view picks its own
			// height without a title or an image.
			title.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			title.layout(0, 0, title.getMeasuredWidth(), title.getMeasuredHeight());
			title.draw(new Canvas(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888)));
		}
	}
}
