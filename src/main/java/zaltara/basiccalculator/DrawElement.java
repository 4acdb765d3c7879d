/*
 * Draws one character of an expression, or an error message, as a single text run that owns one
 * cursor slot. A parent line calls setWidth, then setHeights and setYpoint, then draw. Draw stores
 * the screen rectangles that getCursorPos and drawCursor read afterwards.
 */
package zaltara.basiccalculator;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawElement extends ScreenDrawable {

    String element;


    /**
     * Slot just before this element, taken from the inherited cursorPos counter, so elements are
     * numbered in the order they are built; the slot after it is cursorPoint + 1.
     */
    int cursorPoint;

    public DrawElement(String element, Paint textPaint) {
        // charAt(0) needs a non-empty element; a leading marker character replaces the whole text
        // with the matching localized message.
        if(element.charAt(0) == '\ue9e0'){
            element = CalculatorTexts.getInstance().getString(R.string.undefined);
        }
        if(element.charAt(0) == '\ue9ea'){
            element = CalculatorTexts.getInstance().getString(R.string.syntax_error);
        }

        cursorPoint = cursorPos;
        cursorPos += 1;
        this.type = ELEMENT;
        this.element = element;
        this.textPaint = textPaint;


    }

    @Override
    public float getHeight(){
        return height;
    }

    @Override
    public void draw(float drawPosX, Canvas canvas, float screenHeight, float screenScale, float topBound, float bottomBound) {
        textPaint.setTextSize(hMultiplier * textSize);

        // Layout y grows upward and is flipped as screenHeight - screenScale * y; with
        // screenHeight 1000, scale 1, drawPosY 100 and hMultiplier 10, the cursor box spans y 880
        // to 900 and the text baseline sits at 896.8.
        cursorDraw.set(drawPosX, (-1) * screenScale * (drawPosY + 2*hMultiplier) + screenHeight, drawPosX + width, (-1) * screenScale * drawPosY + screenHeight);
        // Tap bounds use the vertical range handed down by the parent line, not the glyph's own
        // height.
        bounds.set(drawPosX, topBound, drawPosX + width, bottomBound);
        canvas.drawText(element, drawPosX, (-1) * screenScale * (drawPosY + 0.32f*hMultiplier) + screenHeight, textPaint);
    }

    @Override
    public int getCursorPos(float x, float y) {
        if(bounds.contains(x,y)){
            // The left half of the glyph selects the slot before it and the right half the slot
            // after; -1 tells the parent to ask the next drawable.
            if(x < bounds.centerX())
                return cursorPoint;
            else
                return cursorPoint + 1;
        }
        return -1;
    }

    @Override
    public void drawCursor(int cursorLocal, Paint paint, Canvas canvas) {
        // Only the slot right after this element is drawn here, at its right edge; the slot before
        // a line's first element is drawn by DrawLine at its left edge.
        if(cursorPoint+1 == cursorLocal) {
            paint.setStrokeWidth(cursorWidth * hMultiplier);
            canvas.drawLine(cursorDraw.right, cursorDraw.top, cursorDraw.right, cursorDraw.bottom, paint);
            cursorScreenPoint.set(cursorDraw.right, cursorDraw.bottom);
        }
    }

    @Override
    public float[] setHeights() {
        // Fixed extent of one hMultiplier on each side of the middle line, so hMultiplier 10 gives
        // height 20 for any character.
        topHeight = hMultiplier;
        bottomHeight = hMultiplier;
        height = topHeight+bottomHeight;
        return new float[]{height, topHeight, bottomHeight};
    }

    @Override
    public float setWidth(float hMultiplier, boolean shrinkOnce) {
        this.hMultiplier = hMultiplier;
        // Text size must be set before measuring, so the width scales with hMultiplier; shrinkOnce
        // plays no part here.
        textPaint.setTextSize(hMultiplier * textSize);
        width = textPaint.measureText(element);
        return width;
    }

    @Override
    public void setYpoint(float drawPosY, float topBound, float bottomBound) {
        // top and bottom are absolute layout y values; the bound arguments are not used.
        this.top = drawPosY+height;
        this.bottom = drawPosY;
        this.drawPosY = drawPosY;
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
