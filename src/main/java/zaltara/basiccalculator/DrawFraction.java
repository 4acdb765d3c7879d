/*
 * Lays out and paints a fraction: a top DrawLine centred above a horizontal bar and a bottom
 * DrawLine centred below it, and maps taps and caret indices onto that shape. The constructor
 * claims three cursor indices from cursorPos, placed before, between and after the two lines.
 * setWidth, setHeights and setYpoint must run before draw, because draw reads the width,
 * extraWidth, hMultiplier and drawPosY they store; getCursorPos and drawCursor then rely on the
 * bounds and cursorDraw rectangles that draw fills.
 */
package zaltara.basiccalculator;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawFraction extends ScreenDrawable {

    DrawLine topLine;
    Paint textPaint;
    DrawLine bottomLine;


    int cursorStart;
    int cursorMiddle;
    int cursorEnd;
    float extraWidth;

    float midPoint;

    public DrawFraction(String top, String bottom, Paint textPaint) {
        cursorStart = cursorPos;
        cursorPos += 1;
        this.type = FRACTION;
        topLine = new DrawLine(top, textPaint);
        // Read after the top line is built, so cursorMiddle follows whatever indices the top
        // line's construction took from cursorPos.
        cursorMiddle = cursorPos;
        cursorPos += 1;
        bottomLine = new DrawLine(bottom, textPaint);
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
        textPaint.setStrokeWidth(textSize * 0.05f * hMultiplier);

        bounds.set(drawPosX, topBound, drawPosX + width, bottomBound);

        // Converts world y to screen y, which grows downward: with screenHeight 1000, screenScale
        // 10 and drawPosY 5 the bar sits at 950.
        midPoint = (-1) * screenScale * (drawPosY) + screenHeight;
        cursorDraw.set(drawPosX, (-1) * screenScale * (drawPosY + 1.0f*hMultiplier) + screenHeight, drawPosX + width, (-1) * screenScale * (drawPosY - 1.0f*hMultiplier) + screenHeight);
        // Each line is centred by half the spare width; the NaN bound leaves the edge facing the
        // bar unset.
        topLine.draw(drawPosX + (width-topLine.getWidth())*0.5f, canvas, screenHeight, screenScale, topBound, Float.NaN);
        canvas.drawLine(drawPosX + extraWidth, midPoint, drawPosX + width - extraWidth, midPoint, textPaint);
        bottomLine.draw(drawPosX + (width-bottomLine.getWidth())*0.5f, canvas, screenHeight , screenScale, Float.NaN, bottomBound);
    }

    @Override
    public int getCursorPos(float x, float y) {

        int cursorLocalBottom = bottomLine.getCursorPos(x,y);
        int cursorLocalTop = topLine.getCursorPos(x,y);
        // Hits inside either line win; the fraction's own zones only apply when neither line
        // claims the point.
        if(cursorLocalBottom != -1){
            return cursorLocalBottom;
        } else if(cursorLocalTop != -1){
            return cursorLocalTop;
        } else {
            if (bounds.contains(x, y)) {
                // A strip extraWidth wide at each side maps to before or after the whole fraction;
                // the rest splits into four quadrants by the bar and the centre line.
                if (x < bounds.left + extraWidth) {
                    return cursorStart;
                } else if (x > bounds.right - extraWidth) {
                    return cursorEnd + 1;
                } else if (y < midPoint) {
                    if (x < bounds.centerX())
                        return cursorStart + 1;
                    else
                        return cursorMiddle;
                } else {
                    if (x < bounds.centerX())
                        return cursorMiddle + 1;
                    else
                        return cursorEnd;
                }
            }
            return -1;
        }
    }

    @Override
    public void drawCursor(int cursorLocal, Paint paint, Canvas canvas) {
        // Only the index just past the fraction gets a caret here, at its right edge; every other
        // index is left to the two lines.
        if(cursorEnd+1 == cursorLocal) {
            paint.setStrokeWidth(cursorWidth * hMultiplier);
            canvas.drawLine(cursorDraw.right, cursorDraw.top, cursorDraw.right, cursorDraw.bottom, paint);
            cursorScreenPoint.set(cursorDraw.right, cursorDraw.bottom);
        }

        topLine.drawCursor(cursorLocal, paint, canvas);

        bottomLine.drawCursor(cursorLocal, paint, canvas);
    }

    @Override
    public float[] setHeights() {
        float[] topHeights = topLine.setHeights();
        float[] bottomHeights = bottomLine.setHeights();

        // Each line's full height becomes the height above or below the bar.
        topHeight = topHeights[0];
        bottomHeight = bottomHeights[0];

        height = topHeight + bottomHeight;
        return new float[]{height, topHeight, bottomHeight};
    }

    @Override
    public float setWidth(float hMultiplier, boolean shrinkOnce) {
        this.hMultiplier = hMultiplier;
        textPaint.setTextSize(hMultiplier * textSize);
        float baseWidth = textPaint.measureText("!");
        extraWidth = baseWidth * 0.25f;
        width = Math.max(topLine.setWidth(hMultiplier, shrinkOnce), bottomLine.setWidth(hMultiplier, shrinkOnce)) + 4*extraWidth;
        return width;
    }

    @Override
    public void setYpoint(float drawPosY, float topBound, float bottomBound) {
        this.drawPosY = drawPosY;
        // The bottom line hangs from the bar by its own height, while the top line rests on the
        // bar itself.
        bottom = drawPosY - bottomLine.getHeight();
        top = drawPosY + topLine.getHeight();
        bottomLine.setYpoint(drawPosY - bottomLine.getHeight(), 0, 0);
        topLine.setYpoint(drawPosY + 0, 0, 0);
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
