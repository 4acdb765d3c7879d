/*
 * Lays out and draws a bracketed DrawLine in passes that must run in order. setHeights takes the
 * inner line's heights. setWidth adds the measured bracket widths at the current size. setYpoint
 * places the brackets and the line vertically. draw paints the stretched brackets and then the
 * inner line. The kind decides which brackets exist, and so which cursor positions they claim. Hit
 * testing and cursor drawing ask the inner line first and handle only the spots beside the
 * brackets.
 */
package zaltara.basiccalculator;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a line in brackets, or after a lone ( or before a lone ), with the brackets
 * stretched to the height of the line
 */
public class DrawBracket extends ScreenDrawable {

    static final int NORMAL = 0;
    static final int UNCLOSED = 1;
    static final int UNOPENED = 2;

    DrawLine line;
    int kind;

    int cursorStart;
    int cursorEnd;
    float openWidth;
    float closeWidth;

    public DrawBracket(String text, Paint textPaint, int kind) {
        // cursorPos counts up as elements are built. cursorStart is the spot before the (, which
        // takes one position unless the kind is UNOPENED. cursorEnd is read after the inner line
        // is built. For example, NORMAL starting from 5 gives cursorEnd 8 if the line leaves the
        // count at 8, and the ) then moves it to 9.
        cursorStart = cursorPos;
        if(kind != UNOPENED)
            cursorPos += 1;
        this.type = BRACKET;
        this.kind = kind;
        line = new DrawLine(text, textPaint);
        cursorEnd = cursorPos;
        if(kind != UNCLOSED)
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
        bounds.set(drawPosX, topBound, drawPosX + width, bottomBound);
        // Screen y grows downward, so heights become screenHeight minus screenScale times the
        // height. This box spans 2*hMultiplier up from drawPosY.
        cursorDraw.set(drawPosX, (-1) * screenScale * (drawPosY + 2*hMultiplier) + screenHeight, drawPosX + width, (-1) * screenScale * drawPosY + screenHeight);

        // a bracket drawn as for one character, stretched from the bottom to the top of the line
        canvas.save();
        // Moving the origin to the bottom first makes the scale stretch upward from there. A plain
        // bracket fills 2*hMultiplier, so this factor makes it fill the whole height. Restoring
        // afterwards keeps the stretch off the inner line.
        canvas.translate(0, (-1) * screenScale * bottom + screenHeight);
        canvas.scale(1, height / (2*hMultiplier));
        if(kind != UNOPENED)
            canvas.drawText("(", drawPosX, (-1) * screenScale * 0.32f*hMultiplier, textPaint);
        if(kind != UNCLOSED)
            canvas.drawText(")", drawPosX + width - closeWidth, (-1) * screenScale * 0.32f*hMultiplier, textPaint);
        canvas.restore();

        line.draw(drawPosX + openWidth, canvas, screenHeight, screenScale, topBound, bottomBound);
    }

    @Override
    public int getCursorPos(float x, float y) {
        int cursorLocal = line.getCursorPos(x, y);
        if(cursorLocal != -1) {
            return cursorLocal;
        } else {
            if (bounds.contains(x, y)) {
                // For UNOPENED, openWidth is 0, so this test never holds for a point inside
                // bounds. Every other hit goes after the last bracket: cursorEnd when there is no
                // ), otherwise cursorEnd + 1.
                if (x < bounds.left + openWidth)
                    return cursorStart;
                else if (kind == UNCLOSED)
                    return cursorEnd;
                else
                    return cursorEnd + 1;
            } else {
                return -1;
            }
        }
    }

    @Override
    public void drawCursor(int cursorLocal, Paint paint, Canvas canvas) {
        // Only the spot after the ) is drawn here, at the right edge. Every other spot is left to
        // the inner line.
        if(kind != UNCLOSED && cursorEnd + 1 == cursorLocal) {
            paint.setStrokeWidth(cursorWidth * hMultiplier);
            canvas.drawLine(cursorDraw.right, cursorDraw.top, cursorDraw.right, cursorDraw.bottom, paint);
            cursorScreenPoint.set(cursorDraw.right, cursorDraw.bottom);
        }
        line.drawCursor(cursorLocal, paint, canvas);
    }

    @Override
    public float[] setHeights() {
        float[] lineHeights = line.setHeights();

        topHeight = lineHeights[1];
        bottomHeight = lineHeights[2];

        height = topHeight + bottomHeight;
        return new float[]{height, topHeight, bottomHeight};
    }

    @Override
    public float setWidth(float hMultiplier, boolean shrinkOnce) {
        this.hMultiplier = hMultiplier;
        width = line.setWidth(hMultiplier, shrinkOnce);
        textPaint.setTextSize(hMultiplier * textSize);
        // Measured at the size draw uses. A missing bracket takes no width.
        openWidth = kind != UNOPENED ? textPaint.measureText("(") : 0;
        closeWidth = kind != UNCLOSED ? textPaint.measureText(")") : 0;
        width += openWidth + closeWidth;
        return width;
    }

    @Override
    public void setYpoint(float drawPosY, float topBound, float bottomBound) {
        this.drawPosY = drawPosY;
        // top and bottom are measured from the middle, drawPosY + hMultiplier. For example,
        // drawPosY 0, hMultiplier 10, topHeight 15 and bottomHeight 12 give top 25 and bottom -2.
        // This is why setHeights must run before this.
        top = drawPosY + hMultiplier + topHeight;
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
