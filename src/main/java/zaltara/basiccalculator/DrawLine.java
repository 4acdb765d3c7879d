/*
 * Parses one line of calculator text into a row of child drawables and lays them out side by side.
 * The constructor makes two passes over the text. The first counts the drawables needed: one per
 * plain character, one per bracket group, one per closed root, power or fraction, and one for a
 * leading group ended by an unmatched ')'. The second builds them into an array of exactly that
 * size, so both passes must split the text the same way. Layout runs setWidth, setHeights and
 * setYpoint before draw, each recursing into the children, and cursor slots come from the
 * inherited cursorPos counter that the children advance while being built.
 */
package zaltara.basiccalculator;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawLine extends ScreenDrawable {

    /**
     * Children in left-to-right order; the counting pass in the constructor fixes the array
     * length.
     */
    ScreenDrawable[] drawables;
    /**
     * When true, no marker glyph is drawn and no extra width is reserved.
     */
    boolean isAnswerLine = false;
    /**
     * When true, an empty line draws no marker glyph, though setWidth still reserves its width.
     */
    boolean isFirstLine = false;
    /**
     * Slots taken by the children during construction run from cursorStart to cursorEnd; equal
     * values mean the children took none, as with empty text. cursorStart is also the slot drawn
     * at the line's left edge.
     */
    int cursorStart;
    int cursorEnd;
    /**
     * Width of the digit 5 at the current text size, reserved for the marker glyph.
     */
    float extraWidth;

    public DrawLine(String text, Paint textPaint) {
        type = LINE;
        this.textPaint = textPaint;

        // Counts closing brackets with no opener at top level, ignoring any inside roots, powers
        // or fractions, whose depth countFractions tracks through Validity; "2)3)+4" gives
        // extraParen 2.
        int bracketCount = 0;
        int countFractions = 0;
        int extraParen = 0;

        for(int i = 0; i < text.length(); i++){
            if(Validity.isExtraOpen(text.charAt(i)))
                countFractions++;
            if(Validity.isExtraClose(text.charAt(i)))
                countFractions--;
            if(text.charAt(i) == '(' && countFractions == 0)
                bracketCount++;
            if(text.charAt(i) == ')' && countFractions == 0) {
                bracketCount--;
                if (bracketCount < 0) {
                    extraParen++;
                    bracketCount = 0;
                }
            }
        }//check for a beginning extra )

        // Counting down from extraParen - 1 sets beginChar just past the last unmatched ')': for
        // "2)3)+4" the first ')' brings the count to 0 and the second sets beginChar to 4, so
        // "2)3" later becomes one unopened bracket.
        int beginChar = 0;
        if(extraParen > 0){
            int localExtraParen = extraParen - 1;
            countFractions = 0;
            for(int i = 0; i < text.length(); i++){
                if(text.charAt(i) == ')' && countFractions == 0 && localExtraParen == 0){
                    beginChar = i+1;
                    break;
                }

                if(Validity.isExtraOpen(text.charAt(i)))
                    countFractions++;
                if(Validity.isExtraClose(text.charAt(i)))
                    countFractions--;
                if(text.charAt(i) == '(' && countFractions == 0)
                    localExtraParen++;
                if(text.charAt(i) == ')' && countFractions == 0)
                    localExtraParen--;
            }
        }

        countFractions = 0;

        // the leading unopened bracket takes one drawable
        int numParen = beginChar > 0 ? 1 : 0;
        // Mirrors the building loop below: a '(' with its matching ')' counts once, and an
        // unclosed '(' counts once and swallows the rest of the text.
        for(int i = beginChar; i < text.length(); i++){
            if(text.charAt(i) == '('){
                boolean isRange = true;
                int bracketTemp = 0;
                for(int k = i+1; k < text.length(); k++){
                    if(text.charAt(k) == ')' && countFractions == 0 && bracketTemp == 0){
                        numParen++;
                        i = k;
                        isRange = false;
                        break;
                    }
                    if(Validity.isExtraOpen(text.charAt(k)))
                        countFractions++;
                    if(Validity.isExtraClose(text.charAt(k)))
                        countFractions--;
                    if(text.charAt(k) == '(' && countFractions == 0)
                        bracketTemp++;
                    if(text.charAt(k) == ')' && countFractions == 0)
                        bracketTemp--;

                }
                if(isRange) {
                    numParen++;
                    i = text.length() - 1;
                }
                countFractions = 0;
            } else if (Validity.isExtraOpen(text.charAt(i))) {
                // a root, power or fraction takes one drawable, closed or not
                numParen++;
                int bracketTemp = 0;
                // Skips to the structure's closer at depth zero; with no closer, i stays put and
                // the characters after the opener are counted one by one, just as the building
                // loop draws them individually.
                for (int k = i + 1; k < text.length(); k++) {
                    if (Validity.isExtraClose(text.charAt(k)) && bracketTemp == 0) {
                        i = k;
                        break;
                    }
                    if (Validity.isExtraOpen(text.charAt(k)))
                        bracketTemp++;
                    if (Validity.isExtraClose(text.charAt(k)))
                        bracketTemp--;

                }

                countFractions = 0;
            } else {
                numParen++;
            }
        }
        drawables = new ScreenDrawable[numParen];
        // cursorStart and cursorEnd bracket the cursorPos advance made by the child constructors;
        // each DrawElement takes one slot.
        cursorStart = cursorPos;
        int countDraw = 0;
        countFractions = 0;

        for(int i = 0; i < text.length(); i++){
            // Runs once, on the first iteration: it rescans for the last unmatched ')' the same
            // way as the counting pass and wraps everything before it in an UNOPENED bracket. Then
            // i jumps to that ')' and extraParen is cleared.
            if(extraParen > 0) {
                extraParen--;
                for (int k = 0; k < text.length(); k++) {
                    if (text.charAt(k) == ')' && countFractions == 0 && extraParen == 0) {
                        drawables[countDraw] = new DrawBracket(text.substring(0, k), textPaint, DrawBracket.UNOPENED);
                        countDraw++;
                        i = k;
                        break;
                    }
                    if(Validity.isExtraOpen(text.charAt(k)))
                        countFractions++;
                    if(Validity.isExtraClose(text.charAt(k)))
                        countFractions--;
                    if(text.charAt(k) == '(' && countFractions == 0)
                        extraParen++;
                    if(text.charAt(k) == ')' && countFractions == 0)
                        extraParen--;

                }
                countFractions = 0;
                extraParen = 0;
            } else {
                char currentChar = text.charAt(i);
                switch (currentChar) {
                    case('\u221a'):
                        // Takes the first '@' at depth zero, where rootTemp rises on each
                        // Validity.isExtraOpen and falls on each Validity.isExtraClose character,
                        // so nested structures are skipped; the text between opener and closer
                        // becomes the root's content and i jumps to the closer.
                        boolean isRoot = true;
                        int rootTemp = 0;
                        for (int k = i + 1; k < text.length(); k++) {
                            if (text.charAt(k) == '@' && rootTemp == 0) {
                                drawables[countDraw] = new DrawRoot(text.substring(i + 1, k), textPaint);
                                countDraw++;
                                i = k;
                                isRoot = false;
                                break;
                            }
                            if(Validity.isExtraOpen(text.charAt(k)))
                                rootTemp++;
                            if(Validity.isExtraClose(text.charAt(k)))
                                rootTemp--;

                        }
                        if(isRoot){
                            // an unclosed root is drawn as its plain character
                            drawables[countDraw] = new DrawElement(text.substring(i, i + 1), textPaint);
                            countDraw++;
                        }
                        break;
                    case('^'):
                        // Same search as for roots, with the power closer ending the exponent
                        // text.
                        boolean isPower = true;
                        int powerTemp = 0;
                        for (int k = i + 1; k < text.length(); k++) {
                            if (text.charAt(k) == '\u00bf' && powerTemp == 0) {
                                drawables[countDraw] = new DrawPower(text.substring(i + 1, k), textPaint);
                                countDraw++;
                                i = k;
                                isPower = false;
                                break;
                            }
                            if(Validity.isExtraOpen(text.charAt(k)))
                                powerTemp++;
                            if(Validity.isExtraClose(text.charAt(k)))
                                powerTemp--;
                        }
                        if(isPower) {
                            // an unclosed power is drawn as its plain character
                            drawables[countDraw] = new DrawElement(text.substring(i, i + 1), textPaint);
                            countDraw++;
                        }
                        break;
                    case ('{'):
                        boolean isFraction = true;
                        int fractionTemp = 0;
                        String topFraction = "";
                        int secondPoint = 0;
                        // A separator at depth zero splits the numerator, saved in topFraction,
                        // from the denominator, which starts at secondPoint and ends at the
                        // closing brace; if several separators sit at depth zero, the last one
                        // wins.
                        for (int k = i + 1; k < text.length(); k++) {
                            if (text.charAt(k) == '\u231f' && fractionTemp == 0) {
                                topFraction = text.substring(i + 1, k);
                                secondPoint = k + 1;
                            }
                            if (text.charAt(k) == '}' && fractionTemp == 0) {
                                drawables[countDraw] = new DrawFraction(topFraction, text.substring(secondPoint, k), textPaint);
                                countDraw++;
                                i = k;
                                isFraction = false;
                                break;
                            }
                            if(Validity.isExtraOpen(text.charAt(k)))
                                fractionTemp++;
                            if(Validity.isExtraClose(text.charAt(k)))
                                fractionTemp--;
                        }
                        if(isFraction) {
                            // an unclosed fraction is drawn as its plain character
                            drawables[countDraw] = new DrawElement(text.substring(i, i + 1), textPaint);
                            countDraw++;
                        }
                        break;
                    case('('):
                        boolean isRange = true;
                        int bracketTemp = 0;
                        // Depth counts brackets in bracketTemp and structures in countFractions,
                        // so a ')' inside a root, power or fraction never closes this group.
                        for (int k = i + 1; k < text.length(); k++) {
                            if (text.charAt(k) == ')' && bracketTemp == 0 && countFractions == 0) {
                                drawables[countDraw] = new DrawBracket(text.substring(i + 1, k), textPaint, DrawBracket.NORMAL);
                                i = k;
                                isRange = false;
                                break;
                            }
                            if(Validity.isExtraOpen(text.charAt(k)))
                                countFractions++;
                            if(Validity.isExtraClose(text.charAt(k)))
                                countFractions--;
                            if(text.charAt(k) == '(' && countFractions == 0)
                                bracketTemp++;
                            if(text.charAt(k) == ')' && countFractions == 0)
                                bracketTemp--;

                        }
                        // With no matching ')', the bracket takes all remaining text as UNCLOSED
                        // content and the loop ends.
                        if (isRange) {
                            drawables[countDraw] = new DrawBracket(text.substring(i + 1, text.length()), textPaint, DrawBracket.UNCLOSED);
                            i = text.length() - 1;
                        }

                        // Shared by both branches, so each '(' yields exactly one drawable, as the
                        // counting pass assumed.
                        countDraw++;


                        break;
                    default:
                        drawables[countDraw] = new DrawElement(text.substring(i, i + 1), textPaint);
                        countDraw++;
                }
            }
        }

        cursorEnd = cursorPos;
    }

    @Override
    public float getHeight(){
        return height;
    }

    @Override
    public float[] setHeights() {

        // The line reaches at least one hMultiplier above and below its middle line and grows to
        // its tallest child on each side; hMultiplier comes from the preceding setWidth.
        topHeight = hMultiplier;
        bottomHeight = hMultiplier;
        // A power's bottomHeight is set before its own setHeights: its left neighbour's topHeight
        // minus 1.4 hMultiplier, or -0.4 hMultiplier when the power comes first. With hMultiplier
        // 10, a plain element neighbour (topHeight 10) gives -4, the same as the default, while a
        // neighbour with topHeight 30 lifts it to 16.
        float powerBottom = -0.4f*hMultiplier;
        for(int i = 0; i < drawables.length; i++){
            if(drawables[i].type == POWER) {
                if(i > 0)
                    powerBottom = drawables[i-1].topHeight - 1.4f*hMultiplier;
                drawables[i].bottomHeight = powerBottom;
                float[] heights = drawables[i].setHeights();
                topHeight = Math.max(topHeight, heights[1]);
                bottomHeight = Math.max(bottomHeight, heights[2]);
            } else {
                float[] heights = drawables[i].setHeights();
                topHeight = Math.max(topHeight, heights[1]);
                bottomHeight = Math.max(bottomHeight, heights[2]);
            }
        }

        height = topHeight + bottomHeight;
        return new float[]{height, topHeight, bottomHeight};
    }

    @Override
    public void draw(float drawPosX, Canvas canvas, float screenHeight, float screenScale, float topBound, float bottomBound) {
        textPaint.setTextSize(hMultiplier * textSize);

        // NaN means the caller gave no bounds, so the line derives its tap area from its own
        // extents; children receive this line's bounds, so their tap areas span the full line
        // height.
        float actualTopBound = topBound;
        if(Float.isNaN(topBound))
            actualTopBound = (-1) * screenScale * (drawPosY + top) + screenHeight;

        float actualBottomBound = bottomBound;
        if(Float.isNaN(bottomBound))
            actualBottomBound = (-1) * screenScale * (drawPosY - bottom) + screenHeight;

        bounds.set(drawPosX, actualTopBound, drawPosX + width, actualBottomBound);
        cursorDraw.set(drawPosX, (-1) * screenScale * (drawPosY + 2*hMultiplier) + screenHeight, drawPosX + width, (-1) * screenScale * drawPosY + screenHeight);
        // An answer line never draws the marker glyph. A line with cursor slots, or the first
        // line, draws it only in front of a leading power; any other line draws it. Drawing it
        // shifts the children right by extraWidth.
        if(!isAnswerLine) {
            if (cursorStart != cursorEnd || isFirstLine) {
                if (drawables.length > 0) {
                    if (drawables[0].type == POWER) {
                        canvas.drawText(String.valueOf('\ue946'), drawPosX, (-1) * screenScale * (drawPosY + 0.32f * hMultiplier) + screenHeight, textPaint);
                        drawPosX += extraWidth;
                    }
                }
            } else {
                canvas.drawText(String.valueOf('\ue946'), drawPosX, (-1) * screenScale * (drawPosY + 0.32f*hMultiplier) + screenHeight, textPaint);
                drawPosX += extraWidth;
            }
        }
        // Children are placed left to right using the widths from the last setWidth.
        for(ScreenDrawable drawable : drawables) {
            drawable.draw(drawPosX, canvas, screenHeight, screenScale, bounds.top, bounds.bottom);
            drawPosX += drawable.getWidth();
        }
    }

    @Override
    public int getCursorPos(float x, float y) {
        int cursorLocal;
        // Children are asked first; only a tap inside the line's bounds that no child claims
        // returns cursorStart.
        for(ScreenDrawable drawable : drawables) {
            cursorLocal = drawable.getCursorPos(x, y);
            if(cursorLocal != -1)
                return cursorLocal;
        }
        if(bounds.contains(x,y)) {
            return cursorStart;
        }
        return -1;
    }


    @Override
    public void drawCursor(int cursorLocal, Paint paint, Canvas canvas) {
        // The slot at cursorStart is drawn at this line's left edge; any other slot is passed to
        // every child to draw.
        if(cursorStart == cursorLocal){
            paint.setStrokeWidth(cursorWidth * hMultiplier);
            canvas.drawLine(cursorDraw.left, cursorDraw.top, cursorDraw.left, cursorDraw.bottom, paint);
            cursorScreenPoint.set(cursorDraw.left, cursorDraw.bottom);
        } else {
            for(ScreenDrawable drawable : drawables) {
                drawable.drawCursor(cursorLocal, paint, canvas);
            }
        }
    }

    @Override
    public void setYpoint(float drawPosY, float topBound, float bottomBound) {
        // Heights are measured from a middle line one hMultiplier above drawPosY. The baseline is
        // raised by bottomHeight - hMultiplier so the lowest part rests on the given drawPosY:
        // with drawPosY 0, bottomHeight 25 and hMultiplier 10, the baseline becomes 15 and bottom
        // 15, mapping the lower bound back to 0.
        this.top = topHeight + hMultiplier;
        this.bottom = bottomHeight - hMultiplier;
        this.drawPosY = drawPosY + bottomHeight - hMultiplier;
        // The default power base sits 0.6 hMultiplier above the baseline; after a plain element,
        // whose top is baseline + 2 hMultiplier, the neighbour rule gives the same value.
        float powerBase = (this.drawPosY+0.6f*hMultiplier);
        for(int i = 0; i < drawables.length; i++){
            // Fractions sit on the middle line; powers sit against their left neighbour's top,
            // with the line baseline as their bottom bound; elements, roots and brackets sit on
            // the baseline.
            if(drawables[i].type == FRACTION)
                drawables[i].setYpoint(this.drawPosY + 1.0f*hMultiplier, 0, 0);
            if(drawables[i].type == POWER) {
                if(i>0)
                    powerBase = drawables[i-1].top - 1.4f*hMultiplier;
                drawables[i].setYpoint(powerBase, 0, this.drawPosY);
            }
            if(drawables[i].type == ELEMENT || drawables[i].type == ROOT || drawables[i].type == BRACKET)
                drawables[i].setYpoint(this.drawPosY, 0, 0);
        }
    }

    @Override
    public float setWidth(float hMultiplier, boolean shrinkOnce) {
        // Stored here because setHeights and setYpoint read it afterwards.
        this.hMultiplier = hMultiplier;
        width = 0;
        for(ScreenDrawable drawable : drawables){
            width += drawable.setWidth(hMultiplier, shrinkOnce);
        }
        textPaint.setTextSize(hMultiplier * textSize);
        // Measured after the children because they set their own sizes on the shared paint, so the
        // size is reset to this line's hMultiplier first.
        extraWidth = textPaint.measureText("5");

        if(!isAnswerLine) {
            // drawables[0] is read only when cursorStart != cursorEnd; that means some child took
            // a slot, so the array is non-empty.
            if (cursorStart == cursorEnd || drawables[0].type == POWER) {
                width += extraWidth;
            }
        }

        // The returned width is at least one digit wide, while the width field keeps the plain sum
        // that getWidth reports.
        return Math.max(width, extraWidth);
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
