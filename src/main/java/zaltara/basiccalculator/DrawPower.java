/*
 * Lays out and paints an exponent: a DrawLine raised above the baseline, optionally scaled down,
 * followed by a narrow right margin. The constructor claims one cursor index before the line and
 * one after it. setWidth, setHeights and setYpoint store the sizes and positions that draw turns
 * into the bounds and cursorDraw rectangles used for hit tests and the caret.
 */
package zaltara.basiccalculator;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawPower extends ScreenDrawable {

    DrawLine line;

    int cursorStart;
    int cursorEnd;
    float extraWidth;

    float offSet;

    public DrawPower(String text, Paint textPaint) {
        cursorStart = cursorPos;
        cursorPos += 1;
        this.type = POWER;
        line = new DrawLine(text, textPaint);
        cursorEnd = cursorPos;
        cursorPos += 1;
        this.textPaint = textPaint;

    }

    @Override
    public float getHeight(){
        return height;
    }

    @Override
    public void draw(float drawPosX, Canvas canvas, float screenHeight, float screenScale, float topBound, float bottomBound) {
        bounds.set(drawPosX, topBound, drawPosX + width, bottomBound);
        // The caret box runs from bottom up by 2*hMultiplier world units, then flips into screen
        // coordinates.
        cursorDraw.set(drawPosX, (-1) * screenScale * (bottom + 2*hMultiplier) + screenHeight, drawPosX + width, (-1) * screenScale * bottom + screenHeight);
        line.draw(drawPosX, canvas, screenHeight, screenScale, topBound, bottomBound);
    }

    @Override
    public int getCursorPos(float x, float y) {
        int cursorLocal = line.getCursorPos(x, y);
        if(cursorLocal != -1) {
            return cursorLocal;
        } else {
            if (bounds.contains(x, y)) {
                // Outside the line, only the right margin strip is a tap target; the rest of the
                // bounds returns -1.
                if (x > bounds.right - extraWidth)
                    return cursorEnd;
                else
                    return -1;
            } else {
                return -1;
            }
        }
    }

    @Override
    public void drawCursor(int cursorLocal, Paint paint, Canvas canvas) {
        // Draws its own caret only for the index just past the exponent, at the right edge.
        if(cursorEnd + 1 == cursorLocal) {
            paint.setStrokeWidth(cursorWidth * hMultiplier);
            canvas.drawLine(cursorDraw.right, cursorDraw.top, cursorDraw.right, cursorDraw.bottom, paint);
            cursorScreenPoint.set(cursorDraw.right, cursorDraw.bottom);
        }
        line.drawCursor(cursorLocal, paint, canvas);
    }


    @Override
    public float[] setHeights() {
        // offSet takes bottomHeight as it stood before this call; the next lines reset
        // bottomHeight to hMultiplier.
        offSet = bottomHeight;

        topHeight = offSet + line.setHeights()[0];
        bottomHeight = hMultiplier;

        height = topHeight + bottomHeight;

        return new float[]{height, topHeight, bottomHeight};
    }

    @Override
    public float setWidth(float hMultiplier, boolean shrinkOnce) {

        this.hMultiplier = hMultiplier;
        // SHRINK always scales the line to 0.8, and SHRINK_ONCE only when no enclosing element has
        // shrunk yet; passing true stops nested SHRINK_ONCE exponents shrinking again, so
        // hMultiplier 1 gives 0.8.
        if(shrinkType == SHRINK || (shrinkType == SHRINK_ONCE && !shrinkOnce)) {
            width = line.setWidth(0.8f * hMultiplier, true);
        } else {
            width = line.setWidth(hMultiplier, shrinkOnce);
        }
        // The text size is set after measuring the line so the margin is measured at this
        // element's own scale.
        textPaint.setTextSize(hMultiplier * textSize);
        float baseWidth = textPaint.measureText("!");
        extraWidth = baseWidth * 0.25f;
        width += extraWidth;
        return width;
    }

    @Override
    public void setYpoint(float drawPosY, float topBound, float bottomBound) {
        this.drawPosY = drawPosY;
        top = height + bottomBound;
        bottom = bottomBound;
        line.setYpoint(drawPosY, 0, 0);
    }

    @Override
    public float getBottomHeight(){
        return bottomHeight;
    }

    @Override
    public float getTopHeight(){
        return topHeight;
    }

    @Override
    public float getWidth(){
        return width;
    }
}
