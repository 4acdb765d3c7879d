package zaltara.basiccalculator;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Element that draws previous calculator inputs and results.  Scrollable
 */
public class AnswersElement extends View {

    Answers answersListener;
    TimeAnimator timeAnimator;

    int width;      // view width

    // heights and widths based on calculator string lengths
    float textHeight;           // height of equation input text
    float textWidth;            // width of equation text
    float answerTextHeight;     // height of result text
    float answerTextWidth;      // width of result text

    int screenHeight;   // total height of screen

    float baseLinePosition; // baseline height of equation text
    float halfHeight;       // 75% of the height of a capital letter in the equation text
    float padding;          // padding around equation
    float yPadding;         // 40% of padding on top and bottom
    float answerBaseLinePosition;   // baseline position of result text
    float answerHalfHeight;         // 75% of the height of a capital letter in the result text

    float upHeight, downHeight; // up and down height on top half
    float height;                   // actual height of top half (half of width or less)
    float answerUpHeight, answerDownHeight; // up and down height for answers
    float answerHeight;                     // actual height of bottom half

    RectF screenRect = new RectF();     // visible clip area of the part being drawn
    Rect canvasClip = new Rect();

    float xScroll = 0;          // x scroll for original input
    float answerXScroll = 0;    // x scroll for answer
    float yScroll = 0;          // y scroll for original input
    float answerYScroll = 0;    // y scroll for answer

    float speed, angle;         // speed and angle for scrolling

    boolean scrollCalc;      // true if need to calculate original input for scrolling, false if calculate answers

    boolean xLock, xAnswerLock, yLock, yAnswerLock;     // are xy scrollable on original or answer

    Rect rect = new Rect();
    RectF borderClip = new RectF();         // border for original input
    RectF answerBorderClip = new RectF();   // border for answer

    DrawLine drawText;          // equation text
    DrawLine answerDrawText;    // result

    Paint textPaint;            // text paint for original input
    Paint answerTextPaint;      // paint for answer text
    GestureDetector scroller;   // handles touch scrolling, taps and flings

    int index;                  // index of element within answers list
    boolean dontPress = true;

    public AnswersElement(Context context, AttributeSet attrSet){
        super(context, attrSet);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        answerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        answerTextPaint.setAlpha(55);       // reduces contrast

        padding = getContext().getResources().getDimension(R.dimen.screenPadding);
        yPadding = padding * 0.4f;      // vertical padding

        scroller = new GestureDetector(getContext(), new Scroller());
        setText("", "");        // default text

        // scrolls after fling
        timeAnimator = new TimeAnimator();
        timeAnimator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator timeAnimator, long time, long deltaTime) {
                float dx = (float)(speed * 0.001 * deltaTime * Math.cos(angle));
                float dy = (float)(speed * 0.001 * deltaTime * Math.sin(angle));
                if (scrollCalc) {
                    xScroll = setXScroll(xScroll + dx);
                    yScroll = setYScroll(yScroll + dy);
                }
                else {
                    answerXScroll = setAnswerXScroll(answerXScroll + dx);
                    answerYScroll = setAnswerYScroll(answerYScroll + dy);
                }
                speed -= deltaTime * 2.5f;      // slows down speed
                if (speed < 0){
                    timeAnimator.cancel();
                }
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int wmSize = MeasureSpec.getSize(widthMeasureSpec);
        int hmMode = MeasureSpec.getMode(heightMeasureSpec);
        int hmSize = MeasureSpec.getSize(heightMeasureSpec);

        // text for original input
        width = wmSize;
        textHeight = width * 0.1f;
        textPaint.setTextSize(textHeight);
        ScreenDrawable.textSize = textHeight;
        textPaint.getTextBounds("H", 0, 1, rect);
        halfHeight = rect.height() * 0.75f;         // 75% for best looking position

        textWidth = drawText.setWidth(1, false);    // measures text width
        xLock = textWidth > (width - padding*2);    // scrolling necessary

        // stroke width scaled to text size
        textPaint.setStrokeWidth(textPaint.getTextSize() * 0.05f);

        drawText.setHeights();
        drawText.setYpoint(0, 0, 0);
        baseLinePosition = drawText.drawPosY * halfHeight;

        // borders and scrolling lock for original input
        upHeight = drawText.getTopHeight() * halfHeight + yPadding;
        downHeight = drawText.getBottomHeight() * halfHeight + yPadding;
        if (upHeight + downHeight + 2 * yPadding > width * 0.5f) {
            height = width * 0.5f;          // max height is half width
            yLock = true;
        }
        else{
            height = upHeight + downHeight + 2 * yPadding;
            yLock = false;
        }
        borderClip.set(padding, yPadding, width - padding, height - yPadding);

        // text for answer
        answerTextHeight = textHeight;      // same size as original input
        answerTextPaint.setTextSize(answerTextHeight);
        ScreenDrawable.textSize = answerTextHeight;
        answerTextPaint.getTextBounds("H", 0, 1, rect);
        answerHalfHeight = rect.height() * 0.75f;   // 75% for best looking position

        // stroke width scaled to text size
        answerTextPaint.setStrokeWidth(answerTextPaint.getTextSize() * 0.05f);

        answerTextWidth = answerDrawText.setWidth(1, false);        // measures text width
        xAnswerLock = answerTextWidth > (width - padding*2);         // scrolling necessary

        answerDrawText.setHeights();
        answerDrawText.setYpoint(0, 0, 0);
        answerBaseLinePosition = answerDrawText.drawPosY * answerHalfHeight;

        // borders and scrolling lock for answer
        answerUpHeight = answerDrawText.getTopHeight() * answerHalfHeight + yPadding;
        answerDownHeight = answerDrawText.getBottomHeight() * answerHalfHeight + yPadding;
        if (answerUpHeight + answerDownHeight + 2 * yPadding > width * 0.5f) {
            answerHeight = width * 0.5f;        // max height is half width
            yAnswerLock = true;
        }
        else {
            answerHeight = answerUpHeight + answerDownHeight + 2 * yPadding;
            yAnswerLock = false;
        }
        answerBorderClip.set(padding, height, width - padding, answerHeight + height - yPadding);

        screenHeight = (int)(height + answerHeight);

        // sets scroll if border has changed
        xScroll = setXScroll(xScroll);
        answerXScroll = setAnswerXScroll(answerXScroll);
        yScroll = setYScroll(yScroll = upHeight + downHeight - height);
        answerYScroll = setAnswerYScroll(answerYScroll = answerUpHeight + answerDownHeight - answerHeight);

        int fullheight = screenHeight;

        width = wmSize;
        if (hmMode == MeasureSpec.AT_MOST){
            hmSize = Math.min(fullheight, hmSize);
        }
        else if (hmMode != MeasureSpec.EXACTLY){
            hmSize = fullheight;
        }

        setMeasuredDimension(width, hmSize);
        invalidate();
    }

    public void attachAnswersListener(Answers answers){
        answersListener = answers;
    }
    public void setIndex(int index){
        this.index = index;
    }
    public int getIndex(){
        return  index;
    }

    public void setFont(Typeface font){
        textPaint.setTypeface(font);
        answerTextPaint.setTypeface(font);
        requestLayout();            // re-measures with new typeface
    }

    // sets original input text and answer
    public void setText(String text, String answer){
        drawText = new DrawLine(text, textPaint);
        answerDrawText = new DrawLine(answer, answerTextPaint);
        requestLayout();
    }

    // takes in drawable list that AnswersElement will display
    public void setDrawLines(DrawLine[] list){
        drawText = list[0];
        answerDrawText = list[1];
        requestLayout();
    }

    public DrawLine[] getDrawLines(){
        return new DrawLine[]{drawText, answerDrawText};
    }

    // sets same color for original input and answer
    public void setTextColor(int textColor){
        textPaint.setColor(textColor);
        answerTextPaint.setColor(textColor);
        invalidate();
    }

    // called when answers are closed
    // stops moving if it is moving and resets scroll
    public void closed(){
        timeAnimator.cancel();
        xScroll = 0;
        answerXScroll = 0;
        yScroll = 0;
        answerYScroll = 0;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // original input
        canvas.save();
        canvas.clipRect(borderClip);
        canvas.translate(xScroll, yScroll);
        ScreenDrawable.textSize = textHeight;
        drawText.isAnswerLine = true;
        canvas.getClipBounds(canvasClip);
        screenRect.set(canvasClip);

        drawText.draw(padding, canvas, height - yPadding, halfHeight, canvasClip.top, canvasClip.bottom);

        canvas.restore();

        // answer
        canvas.save();
        canvas.clipRect(answerBorderClip);
        canvas.translate(answerXScroll, answerYScroll);
        ScreenDrawable.textSize = answerTextHeight;
        answerDrawText.isAnswerLine = true;
        canvas.getClipBounds(canvasClip);
        screenRect.set(canvasClip);

        if (answerTextWidth < width - 2 * padding){
            // if answer doesn't need scrolling, it's right justified
            answerDrawText.draw(width - padding - answerTextWidth, canvas, screenHeight - yPadding, answerHalfHeight, canvasClip.top, canvasClip.bottom);
        }
        else {
            answerDrawText.draw(padding, canvas, screenHeight - yPadding, answerHalfHeight, canvasClip.top, canvasClip.bottom);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            dontPress = true;
            answersListener.scrollLock(false);
            answersListener.drawerScrollLock(false);
        }

        return scroller.onTouchEvent(event);
    }

    // sets scroll on x axis while preventing scrolling beyond bounds
    private float setXScroll(float xNew){
        if (textWidth < width - padding * 2) {
            return 0;
        }
        if (xNew > 0) {
            xNew = 0;
        }
        if (xNew < width - padding * 2 - textWidth) {
            xNew = width - padding * 2 - textWidth;
        }
        return xNew;
    }

    // sets scroll on x axis in answer while preventing scrolling beyond bounds
    private float setAnswerXScroll(float xNew){
        if (answerTextWidth < width - padding * 2){
            return 0;
        }
        if (xNew > 0) {
            xNew = 0;
        }
        if (xNew < width - padding * 2 - answerTextWidth) {
            xNew = width - padding * 2 - answerTextWidth;
        }
        return xNew;
    }

    // sets scroll of y axis original input while preventing scrolling beyond bounds
    private float setYScroll(float yNew){
        if (!yLock){
            return 0;
        }
        if (yNew < 0){
            yNew = 0;
        }
        if (yNew > upHeight + downHeight - height){
            yNew = upHeight + downHeight - height;
        }
        return yNew;
    }

    // sets scroll of y axis answer while preventing scrolling beyond bounds
    private float setAnswerYScroll(float yNew){
        if (!yAnswerLock){
            return 0;
        }
        if (yNew < 0){
            yNew = 0;
        }
        if (yNew > answerUpHeight + answerDownHeight - answerHeight){
            yNew = answerUpHeight + answerDownHeight - answerHeight;
        }
        return yNew;
    }

    // scrolls with touch
    class Scroller extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onDown(MotionEvent e) {
            scrollCalc = e.getY() < height;     // finds if in original input or answer
            if (scrollCalc){
                if (xLock) answersListener.drawerScrollLock(true);
                if (yLock) answersListener.scrollLock(true);
            }
            else {
                if (xAnswerLock) answersListener.drawerScrollLock(true);
                if (yAnswerLock) answersListener.scrollLock(true);
            }
            timeAnimator.cancel();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dontPress){
                        setPressed(true);
                    }
                }
            }, 100);
            dontPress = false;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            setPressed(true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    callOnClick();
                    setPressed(false);
                }
            }, 100);

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            performLongClick();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            setPressed(false);
            dontPress = true;
            if (scrollCalc){        // scrolls in original input or answer
                xScroll = setXScroll(xScroll - distanceX);
                yScroll = setYScroll(yScroll - distanceY);
            }
            else {
                answerXScroll = setAnswerXScroll(answerXScroll - distanceX);
                answerYScroll = setAnswerYScroll(answerYScroll - distanceY);
            }
            invalidate();

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
            speed = (float)(Math.hypot(velX, velY));    // length of velocity vector
            angle = (float)(Math.atan2(velY, velX));     // angle of velocity vector
            speed *= 0.3f;          // reduces speed to 30%
            timeAnimator.start();   // scrolls while slowing down
            return true;
        }

    }
}
