package zaltara.basiccalculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app, taps the keys named by id in -Dkeys, prints the calculation and the answer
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
		MainActivity activity = App.start();
		// With no -Dkeys the empty string splits into one empty name, which is skipped.
		for(String key : System.getProperty("keys", "").split(","))
		{
			if(!key.isEmpty())
			{
				// Names are looked up as id resources, so they must match the R.id names, such as
				// key_plus.
				App.tap(activity, activity.getResources().getIdentifier(key, "id", activity.getPackageName()), 1);
			}
		}
		System.out.println("calculation: " + activity.calculation);
		System.out.println("answer: " + activity.answer);

		View window = activity.getWindow().getDecorView();
		// A bitmap the size of the window, which setup has measured and laid out.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// target must exist; the stream is closed even if compress throws.
		try(FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
