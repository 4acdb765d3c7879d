package zaltara.basiccalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screen draws a calculation with brackets, powers, fractions and roots,
 * and every cursor slot is drawn and can be reached by a tap
 */
@RunWith(RobolectricTestRunner.class)
public class DrawLineTest
{
	@Test
	public void cursorReachesEverySlot()
	{
		cursorReachesEverySlot("(1+\u221a2@)^2\u00bf+{3\u231f4}");
		// a root, power or fraction not yet closed, with more after it
		cursorReachesEverySlot("\u221a12^3{4\u231f5");
	}

	private static void cursorReachesEverySlot(String text)
	{
		Paint paint = new Paint();
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
		// The cursor position and text size are static, shared by all lines, so they are set
		// before each draw.
		ScreenDrawable.cursorPos = 0;
		ScreenDrawable.textSize = 30;
		DrawLine line = new DrawLine(text, paint);
		line.isFirstLine = true;
		// The layout steps, width, heights and y point, come before draw.
		line.setWidth(1, false);
		line.setHeights();
		line.setYpoint(0, 0, 0);
		line.draw(10, canvas, 150, 20, 0, 200);
		// Every character gives a cursor slot, so the slots end at the text length.
		assertEquals(text.length(), line.cursorEnd);
		PointF point = ScreenDrawable.cursorScreenPoint;
		for(int slot = 0; slot <= text.length(); slot++)
		{
			// Reset to -1, so that a slot drawCursor leaves undrawn fails the check against 10,
			// the left edge passed to draw.
			point.set(-1, -1);
			line.drawCursor(slot, paint, canvas);
			assertTrue("slot " + slot + " is drawn", point.x >= 10);
			// a tap just left or right of the cursor, inside the row the cursor stands in
			float y = point.y - 5;
			// Either side counts, as a tap right on the cursor may go to the slot on either side
			// of it.
			assertTrue("slot " + slot + " is reached", line.getCursorPos(point.x - 0.1f, y) == slot || line.getCursorPos(point.x + 0.1f, y) == slot);
		}
	}
}
