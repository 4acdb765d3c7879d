/*
 * Lays out and draws a square root around a DrawLine, in the same order as the other drawables:
 * setHeights, setWidth, setYpoint, then draw. The sign is made of line segments rather than a
 * glyph, and its bar needs extra room above the inner line. The root claims one cursor spot before
 * the sign and one after the line. Hit testing and cursor drawing ask the inner line first.
 */
package zaltara.basiccalculator;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a square root sign with a bar over the line under the root
 */
public class DrawRoot extends ScreenDrawable {

    DrawLine line;

    int cursorStart;
    int cursorEnd;
    float signWidth;
    float extraWidth;

    public DrawRoot(String text, Paint textPaint) {
        // One spot before the sign and one after the inner line, whatever the line takes between
        // them. With a line of no positions, starting at 3 gives cursorStart 3, cursorEnd 4, and
        // leaves the count at 5.
        cursorStart = cursorPos;
        cursorPos += 1;
        this.type = ROOT;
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
        textPaint.setTextSize(hMultiplier * textSize);
        // The strokes are 5% of the scaled text size thick.
        textPaint.setStrokeWidth(textSize * 0.05f * hMultiplier);

        bounds.set(drawPosX, topBound, drawPosX + width, bottomBound);
        cursorDraw.set(drawPosX, (-1) * screenScale * (drawPosY + 2*hMultiplier) + screenHeight, drawPosX + width, (-1) * screenScale * drawPosY + screenHeight);

        // tick, down stroke to the bottom, up stroke to the bar, bar over the line
        float barY = (-1) * screenScale * (top - 0.2f*hMultiplier) + screenHeight;
        float baseY = (-1) * screenScale * bottom + screenHeight;
        float tickY = (-1) * screenScale * (bottom + 0.8f*hMultiplier) + screenHeight;
        float peakY = (-1) * screenScale * (bottom + 1.0f*hMultiplier) + screenHeight;
        // drawLines reads four numbers per segment, so each joint appears twice. The four segments
        // are a short rising tick, a stroke down to the bottom, a stroke up to the bar, and the
        // bar across the full width.
        canvas.drawLines(new float[]{
                drawPosX + 0.05f*signWidth, tickY, drawPosX + 0.3f*signWidth, peakY,
                drawPosX + 0.3f*signWidth, peakY, drawPosX + 0.6f*signWidth, baseY,
                drawPosX + 0.6f*signWidth, baseY, drawPosX + signWidth, barY,
                drawPosX + signWidth, barY, drawPosX + width, barY}, textPaint);

        line.draw(drawPosX + signWidth, canvas, screenHeight, screenScale, topBound, bottomBound);
    }

    @Override
    public int getCursorPos(float x, float y) {
        int cursorLocal = line.getCursorPos(x, y);
        if(cursorLocal != -1) {
            return cursorLocal;
        } else {
            if (bounds.contains(x, y)) {
                // A touch over the sign puts the cursor before the root. Anywhere else in the
                // bounds, outside the line, puts it after.
                if (x < bounds.left + signWidth)
                    return cursorStart;
                else
                    return cursorEnd + 1;
            } else {
                return -1;
            }
        }
    }

    @Override
    public void drawCursor(int cursorLocal, Paint paint, Canvas canvas) {
        // Only the spot after the root is drawn here, at the right edge. Every other spot is left
        // to the inner line.
        if(cursorEnd + 1 == cursorLocal) {
            paint.setStrokeWidth(cursorWidth * hMultiplier);
            canvas.drawLine(cursorDraw.right, cursorDraw.top, cursorDraw.right, cursorDraw.bottom, paint);
            cursorScreenPoint.set(cursorDraw.right, cursorDraw.bottom);
        }
        line.drawCursor(cursorLocal, paint, canvas);
    }

    @Override
    public float[] setHeights() {
        float[] lineHeights = line.setHeights();

        // room for the bar over the line
        topHeight = lineHeights[1] + 0.2f*hMultiplier;
        bottomHeight = lineHeights[2];

        height = topHeight + bottomHeight;
        return new float[]{height, topHeight, bottomHeight};
    }

    @Override
    public float setWidth(float hMultiplier, boolean shrinkOnce) {
        this.hMultiplier = hMultiplier;
        width = line.setWidth(hMultiplier, shrinkOnce);
        textPaint.setTextSize(hMultiplier * textSize);
        // The sign is as wide as a digit. extraWidth is added after the line so the bar overhangs
        // it slightly.
        signWidth = textPaint.measureText("5");
        extraWidth = textPaint.measureText("!") * 0.25f;
        width += signWidth + extraWidth;
        return width;
    }

    @Override
    public void setYpoint(float drawPosY, float topBound, float bottomBound) {
        this.drawPosY = drawPosY;
        top = drawPosY + hMultiplier + topHeight;
        // As in the bracket, top and bottom are measured from drawPosY + hMultiplier, so
        // setHeights must run first.
        bottom = drawPosY + hMultiplier - bottomHeight;
        line.setYpoint(drawPosY - line.getBottomHeight() + hMultiplier, 0, 0);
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
