/*
 * Renders a two-part calculator display as one custom View: an upper calculation area and a lower
 * answer area separated by a divider line, both drawn through DrawLine objects that share static
 * state in ScreenDrawable. The vertical split comes from weight, which setAnswerGrow animates
 * between 4 and 3.2 fifths while cross-fading the two text paints. Touch input goes through a
 * scale detector and a gesture detector; the raw scroll and zoom values they write are clamped by
 * setXScroll, setYScroll and setAnswerXScroll. After text changes, onDraw animates the scroll so
 * the cursor stays in view. A Handler blinks the cursor every 500 ms, and key events go to a
 * ScreenListener first.
 */
package zaltara.basiccalculator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

/**
 * Calculation height is screenHeight * weight / 5 and the answer area takes the rest, so with a
 * 1000 px view and weight 4 the split is 800 px and 200 px.
 */
public class Screen extends View {
    int width;
    String text = "";
    String answerText = "";
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG), scrollPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            dividerPaint, answerTextPaint, cursorPaint, focusPaint;
    Handler myHandler = new Handler();
    CursorRunnable cursorRunnable = new CursorRunnable();
    DrawLine drawText, answerDrawText;
    GestureDetector scroller;
    ScaleGestureDetector scaler;
    /**
     * Chosen in Scroller.onDown from where the finger lands, and read by onScroll and the fling
     * TimeAnimator.
     */
    boolean scrollCalc; // true calculation area, false answer area
    float scrollStart, scrollEnd;
    /**
     * xScroll and yScroll offset the zoomed calculation text. answerXScroll is only horizontal,
     * since the answer area never scrolls vertically.
     */
    float xScroll = 0, yScroll = 0, answerXScroll = 0;
    /**
     * sizeMult is the pinch zoom applied to the calculation text only; weight is the calculation
     * area's share of the height in fifths.
     */
    float sizeMult = 1, weight = 4, effectiveUpHeight, effectiveDownHeight;
    /**
     * Fling speed in px per second and direction in radians, plus the scroll values at which each
     * cursor-follow animation started.
     */
    float speed, angle, XStartPoint, YUpStartPoint, YDownStartPoint;
    RectF borderClip = new RectF(), answerBorderClip = new RectF();
    ValueAnimator animator = new ValueAnimator(), yUpAnimator = new ValueAnimator(),
            yDownAnimator = new ValueAnimator(), weightAnimator = new ValueAnimator(),
            answerAnimator = new ValueAnimator();
    TimeAnimator timeAnimator = new TimeAnimator();
    Rect rect = new Rect();
    /**
     * textFlag asks the next onDraw to bring the cursor into view. growing keeps that check
     * running while weightAnimator resizes the areas.
     */
    boolean textFlag = false, answerGrow = false, growing = false;
    /**
     * opacity is the alpha of the faded area and of the divider. alpha is the extra alpha added to
     * the highlighted area, so the two always sum to 255.
     */
    int alpha = 200, opacity = 55;
    ValueAnimator multAnimator = new ValueAnimator();
    float halfHeight, height, screenHeight, yPading, answerHeight, answerHalfHeight,
            upHeight, downHeight, baseLinePosition, answerBaseLinePosition;
    Rect canvasClip = new Rect();
    /**
     * Scrollbar alphas animate between 0 and 100 when a line starts or stops overflowing.
     */
    int horizScrollAlpha = 0, vertScrollAlpha = 0, answerScrollAlpha = 0;
    boolean horizScrollOn = false, vertScrollOn = false, answerScrollOn = false;
    ValueAnimator horizScrAnimator = new ValueAnimator(),
            vertScrAnimator = new ValueAnimator(), answerScrAnimator = new ValueAnimator();
    float padding, cursorWidth, textWidth, answerTextWidth, textHeight, answerTextHeight;
    ScreenListener screenListener;
    boolean fadeCalculation = true;
    int currentCursorColor, cursorColor, transparent, textColor;
    int cursorPosition;

    /**
     * The constructor wires every animator once, and later calls only reset their values and
     * restart them.
     */
    public Screen(Context context, AttributeSet attrs) {
        super(context, attrs);

        // initialize paints

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.box_stroke));

        answerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        answerTextPaint.setAlpha(opacity);

        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorWidth = getContext().getResources().getDimensionPixelSize(R.dimen.cursor_width);
        cursorPaint.setStrokeWidth(cursorWidth);

        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.transparentfocus, null));
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(DimenConverter.dpToPx(10));

        // ScreenDrawable holds static values that DrawLine reads, so the cursor width is published
        // there before any line is built.
        ScreenDrawable.cursorWidth = cursorWidth;

        transparent = getContext().getResources().getColor(R.color.transparent);
        // Starts the blink loop. CursorRunnable reposts itself every 500 ms until
        // onDetachedFromWindow removes it.
        myHandler.postDelayed(cursorRunnable, 500);

        padding = getContext().getResources().getDimension(R.dimen.screenPadding);

        setBackgroundColor(transparent);

        // disable default focus highlight
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setDefaultFocusHighlightEnabled(false);
        }

        scroller = new GestureDetector(getContext(), new Scroller());
        // Long press is off, so a held finger is still reported as a scroll.
        scroller.setIsLongpressEnabled(false);

        scaler = new ScaleGestureDetector(getContext(), new Scaler());

        // Line sizes start from zero here because onSizeChanged has not run yet. They are
        // recomputed there once the view has real dimensions.
        ScreenDrawable.cursorPos = 0;
        drawText =  new DrawLine(text, textPaint);
        drawText.isFirstLine = true;
        setTextSizes();

        answerDrawText = new DrawLine(answerText, answerTextPaint);
        answerDrawText.isAnswerLine = true;
        setAnswerTextSizes();

        horizScrAnimator.setDuration(500);
        horizScrAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                horizScrollAlpha = (int)animation.getAnimatedValue();
                invalidate();
            }
        });

        vertScrAnimator.setDuration(500);
        vertScrAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                vertScrollAlpha = (int)animation.getAnimatedValue();
                invalidate();
            }
        });

        answerScrAnimator.setDuration(500);
        answerScrAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                answerScrollAlpha = (int)animation.getAnimatedValue();
                invalidate();
            }
        });

        weightAnimator.setDuration(200);
        weightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Set on every frame, so onDraw keeps checking whether the cursor is visible while
                // the areas resize.
                growing = true;
                weight = (float)animation.getAnimatedValue();
                height = screenHeight * weight / 5;
                answerHeight = screenHeight * (5 - weight) / 5;
                // With opacity 55, alpha rises from 0 to 200 over the animation. The growing side
                // goes from 55 to 255 and the shrinking side from 255 to 55.
                alpha = (int)((255 - opacity) * animation.getAnimatedFraction());
                if (answerGrow) {
                    answerTextPaint.setAlpha(opacity + alpha);
                    textPaint.setAlpha(255 - alpha);
                } else {
                    answerTextPaint.setAlpha(255 - alpha);
                    textPaint.setAlpha(opacity + alpha);
                }
                // Both areas are resized on each frame, so text heights and clip rectangles follow
                // the moving divider.
                calculationSizeChanged(height);
                answerSizeChanged(answerHeight);
            }
        });
        weightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                growing = false;
            }
        });
        timeAnimator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                // speed is in px per second and deltaTime in ms. At 600 px/s and a 16 ms frame the
                // step is 9.6 px along the fling angle.
                float x = (float)(speed * 0.001 * deltaTime * Math.cos(angle));
                float y = (float)(speed * 0.001 * deltaTime * Math.sin(angle));
                if (scrollCalc) {
                    xScroll = setXScroll(xScroll + x);
                    yScroll = setYScroll(yScroll + y);
                } else {
                    answerXScroll = setAnswerXScroll(answerXScroll + x);
                }
                // Slows by 2.5 px/s per ms, so 600 px/s stops after 240 ms. The clamping setters
                // stop it early at content edges.
                speed -= deltaTime * 2.5f;
                if (speed < 0)
                    animation.cancel();
                invalidate();
            }
        });

        multAnimator.setDuration(200);
        multAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                sizeMult = (float)valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        answerAnimator.setDuration(200);
        answerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                answerXScroll = (float)valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The float values 1 to 2 are ignored and only the fraction is used. It eases
                // xScroll from XStartPoint to the offset that puts the zoomed cursor x at (width -
                // padding) / 2, near the middle.
                xScroll = setXScroll(XStartPoint + valueAnimator.getAnimatedFraction() *
                        (-((ScreenDrawable.cursorScreenPoint.x - padding) * sizeMult + padding) +
                                (width - padding) * 0.5f - XStartPoint));
                invalidate();
            }
        });

        yUpAnimator.setDuration(200);
        yUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Target puts the zoomed cursor y exactly at the bottom edge, height - yPading,
                // for a cursor that has fallen below the visible area.
                yScroll = setYScroll(YUpStartPoint + valueAnimator.getAnimatedFraction() *
                        (-((ScreenDrawable.cursorScreenPoint.y - height * 0.5f) * sizeMult + height * 0.5f) +
                                height - yPading - YUpStartPoint));
                invalidate();
            }
        });

        yDownAnimator.setDuration(200);
        yDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Target puts the cursor top, its y minus one line height (2 * halfHeight), at
                // yPading, for a cursor above the visible area.
                yScroll = setYScroll(YDownStartPoint + valueAnimator.getAnimatedFraction() *
                        (-((ScreenDrawable.cursorScreenPoint.y - halfHeight * 2 - height*0.5f) * sizeMult + height*0.5f) +
                                yPading - YDownStartPoint));
                invalidate();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the blink loop, so the Handler no longer posts work for a detached view.
        myHandler.removeCallbacks(cursorRunnable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        screenHeight = h;
        height = screenHeight * weight / 5;
        answerHeight = screenHeight * (5 - weight) / 5;
        calculationSizeChanged(height);
        answerSizeChanged(answerHeight);
    }

    private void calculationSizeChanged(float newHeight) {
        // Padding is 5% of the area height and the text is 15%. For an 800 px area that gives 40
        // px and 120 px.
        yPading = newHeight * 0.05f;
        textHeight = newHeight * 0.15f;
        textPaint.setTextSize(textHeight);
        textPaint.getTextBounds("H", 0, 1, rect);
        // Three quarters of a capital H's pixel height serves as the half-line unit for all
        // vertical layout.
        halfHeight = rect.height() * 0.75f;
        // The clip is widened by cursorWidth on each side, so a cursor at the first or last
        // character is not cut off.
        borderClip.set(padding - cursorWidth, yPading, width - padding + cursorWidth,
                newHeight - yPading);
        setTextSizes();
        invalidate();
    }

    private void setTextSizes() {
        // ScreenDrawable.textSize is one static value shared by both lines. It is set to this
        // line's height before the DrawLine calls, and onDraw sets it again before each draw.
        ScreenDrawable.textSize = textHeight;
        textWidth = drawText.setWidth(1, false);
        drawText.setHeights();
        drawText.setYpoint(0, 0, 0);
        baseLinePosition = drawText.drawPosY * halfHeight;
        upHeight = halfHeight * drawText.getTopHeight();
        downHeight = halfHeight * drawText.getBottomHeight();
        // Re-clamps both scrolls, because new widths and heights change the allowed range.
        xScroll = setXScroll(xScroll);
        yScroll = setYScroll(yScroll);
    }

    private void answerSizeChanged(float newHeight) {
        // Answer text is 45% of the answer height minus the calculation padding. A 200 px area
        // with yPading 40 gives 72 px.
        answerTextHeight = (newHeight - yPading) * 0.45f;
        answerTextPaint.setTextSize(answerTextHeight);
        answerTextPaint.getTextBounds("H", 0, 1, rect);
        answerHalfHeight = rect.height() * 0.75f;
        // The top edge sits half a padding below the divider at height, so the clip follows the
        // divider while weight animates.
        answerBorderClip.set(padding - cursorWidth, height + yPading * 0.5f, width - padding +
                cursorWidth, screenHeight - yPading * 0.5f);
        setAnswerTextSizes();
        invalidate();
    }

    private void setAnswerTextSizes() {
        ScreenDrawable.textSize = answerTextHeight;
        answerTextWidth = answerDrawText.setWidth(1, false);
        answerDrawText.setHeights();
        answerDrawText.setYpoint(0, 0, 0);
        answerBaseLinePosition = answerDrawText.drawPosY * answerHalfHeight;
        answerXScroll = setAnswerXScroll(answerXScroll);
    }

    public void setOpacity(int value) {
        opacity = value;
        dividerPaint.setAlpha(opacity);
        // Resets the split to fully settled, so one area is at full alpha 255 and the other at the
        // new opacity.
        alpha = 255 - opacity;
        if (answerGrow) {
            answerTextPaint.setAlpha(opacity + alpha);
            textPaint.setAlpha(255 - alpha);
        } else {
            answerTextPaint.setAlpha(255 - alpha);
            textPaint.setAlpha(opacity + alpha);
        }
        invalidate();
    }

    public void setAnswerGrow(boolean answerGrowTest) {
        // Only a real change starts an animation, so repeated calls with the same value do not
        // restart the cross-fade.
        if (answerGrow != answerGrowTest) {
            growing = true;
            answerGrow = answerGrowTest;
            float newWeight = 4;
            if (answerGrow)
                newWeight = 3.2f;
            weightAnimator.cancel();
            // Starts from the current weight, which may be mid-animation, so reversing halfway
            // continues smoothly instead of jumping.
            weightAnimator.setFloatValues(weight, newWeight);
            // The answer is scrolled back to its start while the areas resize.
            slowScrollAnswer();
            weightAnimator.start();
        }
    }

    /**
     * Eases the zoom back to 1 over 200 ms; nothing happens if it is already 1.
     */
    public void animateSizeMult() {
        multAnimator.cancel();
        if (sizeMult != 1) {
            multAnimator.setFloatValues(sizeMult, 1);
            multAnimator.start();
        }
    }

    public void setFont(Typeface font) {
        textPaint.setTypeface(font);
        answerTextPaint.setTypeface(font);
        invalidate();
    }

    public void setText(String text) {
        // textFlag makes the next onDraw scroll to the cursor, which is placed at the end of the
        // new text.
        textFlag = true;
        this.text = text;
        cursorPosition = text.length();
        ScreenDrawable.cursorPos = 0;
        // A new DrawLine is built for each text change, so layout is measured from scratch with
        // the current paint.
        drawText = new DrawLine(this.text, textPaint);
        drawText.isFirstLine = true;
        setTextSizes();
        // Stops any fling, so momentum from the old text does not carry over to the new one.
        timeAnimator.cancel();
        invalidate();
    }

    public void setAnswerText(String text) {
        this.answerText = text;
        answerDrawText = new DrawLine(answerText, answerTextPaint);
        answerDrawText.isAnswerLine = true;
        setAnswerTextSizes();
        timeAnimator.cancel();
        invalidate();
    }

    /**
     * Order is [xScroll, yScroll, answerXScroll], the same order setScrolls reads.
     */
    public float[] getScrolls() {
        float[] scrolls = new float[3];
        scrolls[0] = xScroll;
        scrolls[1] = yScroll;
        scrolls[2] = answerXScroll;
        return scrolls;
    }

    public void setScrolls(float[] scrolls) {
        // Restores scroll values, for example after recreation. Each one is clamped to the current
        // sizes, and null is ignored.
        if (scrolls != null) {
            xScroll = setXScroll(scrolls[0]);
            yScroll = setYScroll(scrolls[1]);
            answerXScroll = setAnswerXScroll(scrolls[2]);
            // Clearing textFlag keeps the next onDraw from replacing the restored offset with a
            // scroll to the cursor.
            textFlag = false;
            animator.cancel();
            invalidate();
        }
    }

    public float getTextSize() {
        return textHeight;
    }

    public void setFadeCalculation(boolean fadeCalculation) {
        this.fadeCalculation = fadeCalculation;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(textColor);
        answerTextPaint.setColor(textColor);
        scrollPaint.setColor(textColor);
        dividerPaint.setColor(textColor);
        dividerPaint.setAlpha(opacity);
        if (answerGrow) {
            answerTextPaint.setAlpha(opacity + alpha);
            textPaint.setAlpha(255 - alpha);
        } else {
            answerTextPaint.setAlpha(255 - alpha);
            textPaint.setAlpha(opacity + alpha);
        }
        invalidate();
    }

    public void setCursorColor(int color) {
        this.cursorColor = color;
        currentCursorColor = cursorColor;
        invalidate();
    }

    /**
     * Only stores the index. The view is not invalidated, so the change shows on the next redraw
     * or blink.
     */
    public void setCursorPosition(int position) {
        cursorPosition = position;
    }

    /**
     * Fades the horizontal scrollbar toward 100 or 0 from its current alpha, so a state change
     * mid-fade reverses without a jump.
     */
    private void setHorizScrollAlpha() {
        int end = 0;
        if (horizScrollOn)
            end = 100;
        horizScrAnimator.cancel();
        horizScrAnimator.setIntValues(horizScrollAlpha, end);
        horizScrAnimator.start();
    }

    private void setVertScrollAlpha() {
        int end = 0;
        if (vertScrollOn)
            end = 100;
        vertScrAnimator.cancel();
        vertScrAnimator.setIntValues(vertScrollAlpha, end);
        vertScrAnimator.start();
    }

    private void setAnswerScrollAlpha() {
        int end = 0;
        if (answerScrollOn)
            end = 100;
        answerScrAnimator.cancel();
        answerScrAnimator.setIntValues(answerScrollAlpha, end);
        answerScrAnimator.start();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // focusPaint strokes the view bounds as a keyboard-focus indicator, in place of the
        // disabled default highlight.
        if (hasFocus())
            canvas.drawRect(0, 0, getWidth(), getHeight(), focusPaint);

        // Recomputed on every draw, so switching fadeCalculation off shows the calculation at full
        // alpha without changing alpha or opacity.
        if (fadeCalculation) {
            if (answerGrow) {
                textPaint.setAlpha(255 - alpha);
            } else {
                textPaint.setAlpha(opacity + alpha);
            }
        } else {
            textPaint.setAlpha(255);
        }

        // x scrollbar
        if (textWidth > width - padding * 2) {
            if (!horizScrollOn) {
                horizScrollOn = true;
                setHorizScrollAlpha();
            }
        } else {
            if (horizScrollOn) {
                horizScrollOn = false;
                setHorizScrollAlpha();
            }
        }
        // Maps the visible window onto the view width. Width 600, padding 20, textWidth 1000 and
        // xScroll -440 give a bar from 264 to 600.
        scrollStart = -xScroll / textWidth * width;
        scrollEnd = scrollStart + width * (width - padding * 2) / textWidth;
        scrollPaint.setAlpha(horizScrollAlpha);
        canvas.drawRect(scrollStart, 0, scrollEnd, yPading * 0.5f, scrollPaint);

        // Y scrollbar
        if ((upHeight * sizeMult > height * 0.5f - yPading) ||
                (downHeight * sizeMult > height * 0.5f - yPading)) {
            if (!vertScrollOn) {
                vertScrollOn = true;
                setVertScrollAlpha();
            }
        } else {
            if (vertScrollOn) {
                vertScrollOn = false;
                setVertScrollAlpha();
            }
        }
        // Each half of the content is at least the visible half-height, so a short line yields a
        // full-height bar rather than a larger-than-view one.
        effectiveUpHeight = Math.max(upHeight * sizeMult, height * 0.5f - yPading);
        effectiveDownHeight = Math.max(downHeight * sizeMult, height * 0.5f - yPading);
        // The bar top follows the hidden content above the view, scaled so the whole content span
        // maps to height pixels.
        scrollStart = (effectiveUpHeight - height * 0.5f + yPading - yScroll) * height /
                (effectiveUpHeight + effectiveDownHeight);
        scrollEnd = scrollStart + height * (height - yPading * 2) /
                (effectiveUpHeight + effectiveDownHeight);
        scrollPaint.setAlpha(vertScrollAlpha);
        canvas.drawRect(width - padding * 0.3f, scrollStart, width, scrollEnd, scrollPaint);

        // divider line
        canvas.drawLine(0, height, width, height, dividerPaint);

        // The save/restore pair limits the clip, translate and scale to the calculation text.
        canvas.save();

        // calculation
        canvas.clipRect(borderClip);
        canvas.translate(xScroll, yScroll);
        // Zoom is anchored at the left padding and the vertical middle, the same pivot used by the
        // scroll clamps, cursor checks and Scaler.
        canvas.scale(sizeMult, sizeMult, padding, height * 0.5f);

        ScreenDrawable.textSize = textHeight;
        canvas.getClipBounds(canvasClip);
        // The canvas clip, already mapped into text coordinates, is passed as top and bottom
        // bounds along with the baseline (centred plus one half-line) and half-line height.
        drawText.draw(padding, canvas, baseLinePosition + height * 0.5f + halfHeight, halfHeight,
                canvasClip.top, canvasClip.bottom);
        // Drawn inside the same transform, so the cursor scrolls and zooms with the text.
        drawText.drawCursor(cursorPosition, cursorPaint, canvas);

        canvas.restore();

        // answer
        if (answerTextWidth > width - padding * 2) {
            if (!answerScrollOn) {
                answerScrollOn = true;
                setAnswerScrollAlpha();
            }
        } else {
            if (answerScrollOn) {
                answerScrollOn = false;
                setAnswerScrollAlpha();
            }
        }
        // Same mapping as the calculation scrollbar, but unzoomed and drawn along the bottom edge
        // of the view.
        scrollStart = -answerXScroll / answerTextWidth * width;
        scrollEnd = scrollStart + width * (width - padding * 2) / answerTextWidth;
        scrollPaint.setAlpha(answerScrollAlpha);
        canvas.drawRect(scrollStart, screenHeight - yPading * 0.4f, scrollEnd, screenHeight,
                scrollPaint);

        canvas.save();

        canvas.clipRect(answerBorderClip);
        canvas.translate(answerXScroll, 0);
        ScreenDrawable.textSize = answerTextHeight;
        // Short answers are right-aligned against the right padding. Overflowing answers start at
        // the left padding and rely on answerXScroll.
        if (answerTextWidth < width - padding * 2) {
            answerDrawText.draw(width - padding - answerTextWidth, canvas,
                    answerBaseLinePosition + answerHeight * 0.5f + answerHalfHeight + height,
                    answerHalfHeight, 0, 0);
        } else {
            answerDrawText.draw(padding, canvas, answerBaseLinePosition + answerHeight * 0.5f +
                    answerHalfHeight + height, answerHalfHeight, 0, 0);
        }

        canvas.restore();

        // move to cursor if out of bounds
        if (textFlag || growing) {
            // cursorScreenPoint is in unzoomed text coordinates and is mapped through zoom and
            // scroll. Leaving either side restarts the centring animation.
            if ((ScreenDrawable.cursorScreenPoint.x - padding) * sizeMult + padding + xScroll >
                    width - padding)
                slowScrollX();
            else if ((ScreenDrawable.cursorScreenPoint.x - padding) * sizeMult + padding + xScroll <
                    padding)
                slowScrollX();
            // Tests the cursor's bottom against the lower padding, and the next test its top (one
            // line height up) against the upper padding.
            if ((ScreenDrawable.cursorScreenPoint.y - height * 0.5f) * sizeMult + height * 0.5f +
                    yScroll > height - yPading)
                slowScrollYtop();
            if ((ScreenDrawable.cursorScreenPoint.y - halfHeight * 2 - height * 0.5f) * sizeMult +
                    height * 0.5f + yScroll < yPading)
                slowScrollYbottom();
        }
        // Cleared after one check, so later redraws do not move the view while the user scrolls
        // away from the cursor.
        textFlag = false;

        canvas.translate(100, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors get every event, so a pinch and a drag can both update state from the
        // same stream.
        boolean handled = scaler.onTouchEvent(event);
        boolean scrollHandled = scroller.onTouchEvent(event);
        // onScroll and onScale write raw values, so clamping here after the detectors keeps
        // content within its edges.
        xScroll = setXScroll(xScroll);
        yScroll = setYScroll(yScroll);
        answerXScroll = setAnswerXScroll(answerXScroll);
        invalidate();
        return handled || scrollHandled;
    }

    public void setScreenListener(ScreenListener listener) {
        screenListener = listener;
    }

    private float setXScroll(float x) {
        // Text narrower than the padded width stays pinned at 0. Otherwise x is kept in
        // [-(textWidth*sizeMult) + width - 2*padding, 0], e.g. [-440, 0] for 1000 px text in a 600
        // px view with 20 px padding.
        if (textWidth * sizeMult < width - padding * 2) { // fits in screen
            return 0;
        } else {
            if (x > 0)
                x = 0;
            // The lower bound stops the scroll once the text's right end meets the right padding.
            if (x < - textWidth * sizeMult + width - padding * 2)
                x = - textWidth * sizeMult + width - padding * 2;
            return x;
        }
    }

    private float setAnswerXScroll(float x) {
        if (answerTextWidth < width - padding * 2) { // fits in screen
            return 0;
        } else {
            if (x > 0)
                x = 0;
            if (x < - answerTextWidth + width - padding * 2)
                x = - answerTextWidth + width - padding * 2;
            return x;
        }
    }

    private float setYScroll(float y) {
        // If content above the centre line overflows the upper half, y may rise until that top
        // meets yPading. For height 500, yPading 25 and upHeight 300, the cap is 75. Otherwise
        // downward shift is blocked at 0.
        if (upHeight * sizeMult > height * 0.5f - yPading) {
            if (y > upHeight * sizeMult - height * 0.5f + yPading)
                y = upHeight * sizeMult - height * 0.5f + yPading;
        } else {
            if (y > 0)
                y = 0;
        }
        // Mirror of the upper check for content below the centre line, giving a negative lower
        // bound or 0.
        if (downHeight * sizeMult > height * 0.5f - yPading) {
            if (y < - downHeight * sizeMult + height * 0.5f - yPading)
                y = - downHeight * sizeMult + height * 0.5f - yPading;
        } else {
            if (y < 0)
                y = 0;
        }
        return y;
    }

    /**
     * Pinch-zooms the calculation text while keeping the point under the fingers fixed.
     */
    public class Scaler implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // Converts the gesture focus from screen space into unzoomed text coordinates, using
            // the same pivot as onDraw.
            float focusX = (detector.getFocusX() - xScroll - padding) / sizeMult;
            float focusY = (detector.getFocusY() - yScroll - height * 0.5f) / sizeMult +
                    height * 0.5f;
            sizeMult *= factor;
            // Caps zoom so one line (2 * halfHeight) fits in height minus twice the padding. The
            // 0.5 floor is checked last, so it wins if the two conflict.
            if (sizeMult * 2 * halfHeight > height - padding * 2)
                sizeMult = (height - padding * 2) / ( 2 * halfHeight);
            if (sizeMult < 0.5f)
                sizeMult = 0.5f;
            // Scroll is rebuilt so the same text point maps back to the focus. onTouchEvent clamps
            // it afterwards.
            xScroll = - (focusX * sizeMult + padding - detector.getFocusX());
            yScroll = - ((focusY - height * 0.5f) * sizeMult + height * 0.5f - detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    class Scroller extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Touches at or below the divider scroll the answer; all others scroll the
            // calculation.
            scrollCalc = true;
            if (e.getY() >= height)
                scrollCalc = false;
            // A new touch stops any fling in progress.
            timeAnimator.cancel();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Only taps shorter than 500 ms move the cursor.
            if (e.getEventTime() - e.getDownTime() < 500) {
                float tapX = e.getX(), tapY = e.getY();
                int i = -1;
                // A tap in the side padding while the text is scrolled fully to that side jumps to
                // the start or end, instead of mapping into text coordinates.
                if (tapX < padding && xScroll == 0 ||
                        tapX > width - padding && xScroll ==
                                - textWidth * sizeMult + width - padding * 2) {
                    if (tapX < padding)
                        i = 0;
                    else
                        i = text.length();
                } else if (tapX > padding + textWidth * sizeMult) {
                    i = text.length();
                } else {
                    if (tapX < padding)
                        tapX = padding;
                    if (tapX > width - padding)
                        tapX = width - padding;
                    // The tap is clamped inside the padding and then mapped into unzoomed text
                    // coordinates, which DrawLine turns into a character index.
                    i = drawText.getCursorPos((tapX - xScroll - padding) / sizeMult + padding,
                            (tapY - yScroll - height * 0.5f) / sizeMult + height * 0.5f);
                }
                if (i > -1 && i <= text.length()) {
                    cursorPosition = i;
                    // If the character before the new position is a spacer, the cursor moves back
                    // one so it sits before that spacer.
                    if (cursorPosition > 0 && Validity.isSpacer(text.charAt(cursorPosition - 1)))
                        cursorPosition--;
                    if (screenListener != null)
                        screenListener.onCursorChanged(cursorPosition, getId());
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The distance is subtracted because it is reported as previous minus current
            // position, so content follows the finger.
            if (scrollCalc) {
                xScroll -= distanceX;
                yScroll -= distanceY;
            } else {
                answerXScroll -= distanceX;
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // acos gives only 0 to pi, so the sign of velocityY picks the lower or upper
            // half-plane. A zero total velocity gives NaN here.
            speed = (float)Math.sqrt(velocityX * velocityX + velocityY * velocityY);
            if (velocityY >= 0)
                angle = (float)Math.acos(velocityX / speed);
            else
                angle = (float)-Math.acos(velocityX / speed);
            // Only 30% of the fling velocity is kept as starting speed, e.g. 2000 px/s becomes 600
            // px/s.
            speed *= 0.3f;
            timeAnimator.start();
            return true;
        }
    }

    /**
     * Eases the answer scroll back to 0 over 200 ms; does nothing if it is already there.
     */
    public void slowScrollAnswer() {
        if (answerXScroll != 0) {
            answerAnimator.cancel();
            answerAnimator.setFloatValues(answerXScroll, 0);
            answerAnimator.start();
        }
    }

    /**
     * Clears growing so onDraw stops re-triggering while this animation runs, and records the
     * start offset the update listener interpolates from.
     */
    public void slowScrollX() {
        growing = false;
        XStartPoint = xScroll;
        animator.cancel();
        animator.setFloatValues(1, 2);
        animator.start();
    }

    public void slowScrollYtop() {
        growing = false;
        YUpStartPoint = yScroll;
        yUpAnimator.cancel();
        yUpAnimator.setFloatValues(1, 2);
        yUpAnimator.start();
    }

    public void slowScrollYbottom() {
        growing = false;
        YDownStartPoint = yScroll;
        yDownAnimator.cancel();
        yDownAnimator.setFloatValues(1, 2);
        yDownAnimator.start();
    }

    /**
     * onCursorChanged receives the tapped cursor index and this view's id. The key callbacks
     * return true to consume an event.
     */
    public interface ScreenListener {
        void onCursorChanged(int position, int viewID);
        boolean keyDown(KeyEvent keyEvent);
        boolean keyUp(KeyEvent keyEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = false;

        // The listener gets first chance at each key. Unconsumed keys fall through to default View
        // handling.
        if (screenListener != null) {
            value = screenListener.keyDown(event);
        }

        if (value) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean value = false;

        if (screenListener != null) {
            value = screenListener.keyUp(event);
        }

        if (value) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    public class CursorRunnable implements Runnable {

        @Override
        public void run() {
            // Toggles between transparent and cursorColor. setCursorColor resets it to visible, so
            // the cursor shows at once after a color change.
            if (currentCursorColor == transparent) {
                currentCursorColor = cursorColor;
            } else {
                currentCursorColor = transparent;
            }
            cursorPaint.setColor(currentCursorColor);
            // Reposting from inside run keeps the 500 ms blink going until onDetachedFromWindow
            // removes the callback.
            myHandler.postDelayed(cursorRunnable, 500);
            invalidate();
        }
    }
}
