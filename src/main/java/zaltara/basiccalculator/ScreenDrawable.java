/*
 * Abstract base for items drawn on a Canvas, each with its own width, heights, vertical position,
 * bounds and cursor rectangle. Static fields hold state shared by every item, such as the cursor
 * position and text size. Subclasses implement the sizing, positioning, cursor-hit and drawing
 * methods.
 */
package zaltara.basiccalculator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public abstract class ScreenDrawable {
	static String dp = ".";

	static PointF cursorScreenPoint = new PointF();
	static int cursorPos;
	static float cursorWidth;
	static float textSize;

	static int LINE = 1;
	static int FRACTION = 2;
	static int BRACKET = 3;
	static int ROOT = 4;
	static int POWER = 5;

	static int ELEMENT = 0;

	float drawPosY = 0F;
	int type;
	Paint textPaint;
	float width = 0F;
	float height = 0F;
	float topHeight = 0F;
	float bottomHeight = 0F;
	float top;
	float bottom;
	RectF bounds = new RectF();
	RectF cursorDraw = new RectF();

	static int SHRINK = 0;
	static int SHRINK_ONCE = 1;

	/**
	 * Starts as SHRINK; because it is static, a change applies to every item at once.
	 */
	static int shrinkType = SHRINK;

	float hMultiplier = 1F;

	public abstract void draw(float drawPosX, Canvas canvas, float screenHeight, float screenScale, float topBound, float bottomBound);

	public abstract float setWidth(float w, boolean shrink);

	public abstract float[] setHeights();

	public abstract void setYpoint(float y, float t, float b);

	public abstract int getCursorPos(float x, float y);

	public abstract void drawCursor(int pos, Paint p, Canvas can);

	public abstract float getWidth();

	public abstract float getHeight();

	public abstract float getTopHeight();

	public abstract float getBottomHeight();

}
