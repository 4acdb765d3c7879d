package zaltara.basiccalculator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app, clicks the keys named by id in -Dkeys, prints the calculation and the answer
 * and saves a picture of the window to target/screen.png. Not part of the test run:
 * mvn -q test -Dtest=Launcher -Dkeys=key_1,key_plus,key_2,key_equals
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
	@Test
	public void launch() throws Exception
	{
		ShadowChoreographer.setPaused(true); // frames only as the clock moves: the app's TimeAnimator never ends
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for(String key : System.getProperty("keys", "").split(","))
		{
			if(!key.isEmpty())
			{
				activity.findViewById(activity.getResources().getIdentifier(key, "id", activity.getPackageName())).performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
		}
		System.out.println("calculation: " + activity.calculation);
		System.out.println("answer: " + activity.answer);

		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try(FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
