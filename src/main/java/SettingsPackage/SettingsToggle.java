package SettingsPackage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zaltara.basiccalculator.ButtonClick;
import zaltara.basiccalculator.R;

/**
 * A settings row with a title and a sliding on/off switch. The switch sits at the right edge for
 * left-to-right layouts and at the left edge for right-to-left layouts.
 */
public class SettingsToggle extends SettingsElement {
    
    /*Naming conventions
    ToggleButton: Button surrounding toggle switch
    Toggle: Toggle switch element that moves back and forth
    */
    
    //toggle layouts
    float toggleStart; //how far from the edge the edge of the toggle button is
    float toggleEdgeWidth; //space from the edge of the big circle to the edge of the toggle button
    float buttonWidth; //width of toggle button
    float toggleSize; //size of toggle button
    float toggleMinPosition; //Farthest switch position to the left
    float toggleMaxPosition; //Farthest switch position to the right
    RectF toggleRect; // Rectangle for toggle button
    RectF toggleCircle; // Circle of switch
    RectF outsideCircle; // Circle that is used as the outside of toggle
    float togglePosition; // Position of toggle to the left
    final float buttonEdgeMultiplier = 0.01f; //Thickness of the border around outsize of toggle button
    
    Paint coverPaint; //Paint of the object drawn over the center of circle
    Paint toggleRectPaint; //Paint of toggle button and borders of toggle
    Paint togglePaint;
    // Paint of switch when on
    Paint toggleOffPaint;
    // Paint of switch when off
    int toggleColor;
    
    boolean toggleSliding=false; //is the variable being slid back and forth
    float lastPosition;
    boolean isOn;
    
    int alphaConstant = 255; //Current alpha used for drawing, animated on enable/disable
    ValueAnimator alphaAnimator = new ValueAnimator();

    public SettingsToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        type=TOGGLE;
        
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.SettingsToggle,0,0);
        //Uses attributes to set toggle colors, etc
        try{
            //Default position is off
            isOn = a.getBoolean(R.styleable.SettingsToggle_toggleIsOn,false);
            
            //toggleColor
            toggleColor = a.getInt(R.styleable.SettingsToggle_toggleOnColor, getContext().getResources().getColor(R.color.red_theme));
            
        } finally {
            a.recycle();
        }
        
        togglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        togglePaint.setColor(toggleColor);
        togglePaint.setStyle(Paint.Style.FILL);
        
        toggleOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        toggleOffPaint.setColor(Color.LTGRAY);
        toggleOffPaint.setStyle(Paint.Style.FILL);
        
        toggleRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        toggleRectPaint.setColor(Color.GRAY);
        toggleRectPaint.setStyle(Paint.Style.FILL);
        
        coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coverPaint.setStyle(Paint.Style.FILL);
        coverPaint.setColor(getContext().getResources().getColor(R.color.standardBackground));
        toggleRect = new RectF();
        toggleCircle = new RectF();
        outsideCircle = new RectF();
        
        this.setOnClickListener(this);
        
        //Setup the alpha animator that is used when setEnable is called
        alphaAnimator.setDuration( 300 );
        alphaAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate( ValueAnimator animation )
            {
                // The cast to int holds because setEnabled only ever gives this animator int
                // values.
                alphaConstant = (int)animation.getAnimatedValue();
                invalidate();
            }
        } );
    }
    
    @Override
    public void setFont( Typeface font){
        textPaint.setTypeface( font );
        this.requestLayout();
    }
    
    @Override
    public void setToggleColor(int color){
        toggleColor = color;
        
        togglePaint.setColor(color);
        
        this.invalidate();
    }
    
    public void setToggleOffColor(int color){
        toggleOffPaint.setColor(color);
        
        this.invalidate();
    }
    
    @Override
    public void setSmallTextColor(int color) {}
    
    public void setCoverPaint(int color){
        coverPaint.setColor(color);
    }
    
    @Override
    public void setIsOn(boolean on){
        isOn = on;
        
        this.toggleAnimation();
    }
    
    @Override
    protected void onSizeChangedFunction() {}
    
    @Override
    protected int onMeasureFunction(int heightForText, int width) {
        //height of button based on MeasureSpec height
        heightP = (int)(heightForText * 0.875f);
        
        // For example, heightForText 100 gives heightP 87 and buttonWidth 69.6.
        buttonWidth = heightP*0.8f;
        
        //Set titleLayout
        setLayouts((int) (width-paddingLeft-paddingRight-buttonWidth-paddingLeft));
        
        //Height needed for the text with its padding
        int measuredHeight = (int) (paddingTop + titleLayout.getHeight() + paddingBottom);
        
        //Set correct height, centering the text if the button is taller
        if(heightP>measuredHeight){
            measuredHeight = heightP;
            // The row is taller than the text needs, so the spare height is split evenly to centre
            // the title vertically.
            paddingTop = (measuredHeight-titleLayout.getHeight())*0.5f;
            paddingBottom = paddingTop;
        }
        
        //This is the point where the toggle button begins
        if(rtlText){
            toggleStart = paddingLeft;
        } else {
            toggleStart = width - paddingRight - buttonWidth;
        }
        
        // The border is never thinner than 1 pixel, so the ring stays visible on small rows.
        toggleEdgeWidth = Math.max(1,buttonEdgeMultiplier * heightForText);
        //getting rect for toggle button
        toggleRect = new RectF(toggleStart+buttonWidth*0.1f,
                measuredHeight*0.5f-heightP*0.15f,
                toggleStart+buttonWidth*0.9f,
                measuredHeight*0.5f+heightP*0.15f);
        // With heightP 100 the switch is 50 wide and travels 30, so its far edge reaches 80, which
        // equals buttonWidth.
        toggleSize = heightP*0.5f;
        //position of toggle
        
        if(rtlText){ //For rtl languages
            // In right-to-left layouts "off" is at the right, so the minimum position is larger
            // than the maximum. The drag clamping and the 50% test below rely on this reversal.
            toggleMinPosition = heightP*0.3f;
            toggleMaxPosition = 0;
        } else {
            toggleMinPosition = 0;
            toggleMaxPosition = heightP*0.3f;
        }
        // Measuring snaps the switch to its end position with no animation.
        if(isOn){
            togglePosition = toggleMaxPosition;
        } else {
            togglePosition = toggleMinPosition;
        }
        
        
        setToggleRects(measuredHeight);
        
        return measuredHeight;
    }
    
    public void setLayouts(int layoutWidth){
        layoutString = titleText;
        
        //get direction
        rtlText = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        
        //Ensure correct layout with RTL languages
        if(rtlText){ //For rtl languages
            // A leading right-to-left or left-to-right mark sets the paragraph direction
            // StaticLayout uses, whatever the first letters of the title are.
            layoutString = "\u200F" + layoutString;
        } else {
            layoutString = "\u200E" + layoutString;
        }
        
        titleLayout = new StaticLayout(layoutString, //text
                    textPaint, //text paint
                layoutWidth, //width
                    Layout.Alignment.ALIGN_NORMAL, //alignment
                1,0, //line spacing multiplier, extra spacing
                false
        );
    }
    
    /**
     * Each animation starts from the current alpha, so reversing halfway through does not make it
     * jump.
     */
    @Override
    public void setEnabled(boolean enabled){
        
        if(enabled){
            //Animate alpha change of text
            alphaAnimator.setIntValues( alphaConstant, 255 );
            alphaAnimator.start();
        
            this.setFocusable(true);
        } else { //has been disabled
            //Animate alpha change of text
            alphaAnimator.setIntValues( alphaConstant, 50 );
            alphaAnimator.start();
        
            this.setFocusable(false);
        }
    
        super.setEnabled(enabled);
    }
    
    public void setToggleRects(int viewHeight){
        outsideCircle = new RectF(toggleStart+togglePosition,
                (viewHeight-toggleSize)*0.5f,
                toggleStart+toggleSize+togglePosition,
                (viewHeight+toggleSize)*0.5f);
    
        // The inner oval is inset by toggleEdgeWidth, so the outer oval drawn in toggleRectPaint
        // shows as a border ring.
        toggleCircle = new RectF(outsideCircle.left+toggleEdgeWidth,
                                    outsideCircle.top+toggleEdgeWidth,
                                    outsideCircle.right-toggleEdgeWidth,
                                    outsideCircle.bottom-toggleEdgeWidth);
    }
    
    
    @Override
    protected void onDrawFunction(Canvas canvas) {
        
    
        // Alpha is reapplied on every draw because setColor on these paints replaces their alpha.
        // coverPaint keeps full alpha so the rounded rectangle never shows through the switch.
        textPaint.setAlpha( alphaConstant);
        toggleRectPaint.setAlpha( alphaConstant);
        togglePaint.setAlpha( alphaConstant);
        toggleOffPaint.setAlpha( alphaConstant);

        //Set toggle rects again in case height was changed
        setToggleRects(height);
        
        //Draw the title text beside the toggle button
        if(rtlText){
            canvas.save();
            // In right-to-left layouts the text starts after the button plus a second paddingLeft
            // gap, the same width removed in setLayouts.
            canvas.translate(paddingLeft+buttonWidth+paddingLeft,paddingTop);
            titleLayout.draw(canvas);
            canvas.restore();
        } else {
            canvas.save();
            canvas.translate(paddingLeft,paddingTop);
            titleLayout.draw(canvas);
            canvas.restore();
        }
        
        //Draw rectangle button around toggle button
        canvas.drawRoundRect(toggleRect, heightP*0.2f,heightP*0.2f,toggleRectPaint);
        
        //Draw backing of toggle button
        canvas.drawOval(outsideCircle, coverPaint);
        canvas.drawOval(outsideCircle, toggleRectPaint);
        
        //Set paint to toggle paint based on whether on or off
        Paint switchPaint;
        // The switch colour follows isOn, not the drag position, so it only changes once a drag is
        // released.
        if(isOn){
            switchPaint = togglePaint;
        } else {
            switchPaint = toggleOffPaint;
        }
        
        //draw the inside switch
        canvas.drawOval(toggleCircle,switchPaint);
    }
    
    @Override
    public void onClick( View v)
    {
        //click sound
        ButtonClick.playSound();
        //move toggle accordingly
        isOn = !isOn;
        // The listener is told before the switch starts moving.
        if(listener!=null){
            listener.onOnOffChange( index, id, isOn);
        }
        //animate toggle
        this.toggleAnimation();
    }
    
    public void toggleAnimation(){

        float newPosition;
        if(isOn){
            newPosition = toggleMaxPosition;
        } else {
            newPosition = toggleMinPosition;
        }
    
        //Animations
        ValueAnimator translateAnim = ValueAnimator.ofFloat( togglePosition,newPosition );
        // The duration scales with the share of the full travel left. A full move takes 250 ms and
        // a move from halfway takes 125 ms. Before measuring, both limits are 0, so 0/0 gives NaN,
        // which casts to a 0 ms duration.
        translateAnim.setDuration( (long)(250 * (Math.abs(newPosition-togglePosition) / Math.max(toggleMinPosition,toggleMaxPosition))) );
        translateAnim.addUpdateListener( new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate( ValueAnimator animation )
            {
                togglePosition = (float) animation.getAnimatedValue();
                setToggleRects(height);
                invalidate();
            }
        } );
        translateAnim.start();
    }
    
    
    
    public boolean isInCircle(MotionEvent event){
        // Only the x coordinate is tested, so a touch anywhere in the switch's column starts a
        // drag.
        return (toggleStart + togglePosition < event.getX() && toggleStart + togglePosition + toggleSize > event.getX());
    }
    
    @Override
    public boolean onTouchEvent( MotionEvent event) {
        if(this.isEnabled()){
            //If the user touched it
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    //Check the location of the circle relative to the switch
                    if(isInCircle(event)){
                        // The last x is stored so each move applies only the change since the
                        // previous event.
                        lastPosition = event.getX();
                        toggleSliding = true;
                        if(listener!=null) {
                            listener.onScrollLockChange( true);
                        }
                        //Lock scrolling of the parent settings view while sliding
                        settingsListener.scrollLock( true);
                        return true;
                    } else {
                        return super.onTouchEvent( event);
                    }
                case MotionEvent.ACTION_MOVE:
                    if(toggleSliding) {
                        //move toggle accordingly as the ball slides
                        togglePosition += event.getX() - lastPosition;
                        lastPosition = event.getX();
                
                        // Because min is greater than max in right-to-left layouts, the clamps are
                        // swapped.
                        if(rtlText){
                            if (togglePosition < toggleMaxPosition) {
                                togglePosition = toggleMaxPosition;
                            }
                    
                            if(togglePosition > toggleMinPosition){
                                togglePosition = toggleMinPosition;
                            }
                        } else {
                            if (togglePosition > toggleMaxPosition) {
                                togglePosition = toggleMaxPosition;
                            }
                    
                            if(togglePosition < toggleMinPosition){
                                togglePosition = toggleMinPosition;
                            }
                        }
                
                        // Only a redraw is needed, since onDrawFunction rebuilds the ovals from
                        // togglePosition.
                        invalidate();
                        return true; //moving with player to the side
                    }
                    return super.onTouchEvent( event);
                // ACTION_UP falls through to ACTION_CANCEL. Scroll lock is released on either,
                // even if no drag was under way.
                case MotionEvent.ACTION_UP:
            
                    case MotionEvent.ACTION_CANCEL:
                        if(listener!=null) {
                            listener.onScrollLockChange( false);
                        }
                        settingsListener.scrollLock( false);
                        if(toggleSliding){
                            toggleSliding = false;
                            //test if the switch was passed 50%
                            if(rtlText){
                                // The switch turns on when it ends past the midpoint. With heightP
                                // 100 the travel is 30, so it is on from 15 onwards, measured from
                                // the "off" end.
                                isOn = togglePosition <= toggleMinPosition * .5f;
                            } else {
                                isOn = togglePosition >= toggleMaxPosition * .5f;
                            }
                            if(listener!=null){
                                listener.onOnOffChange( index, id, isOn);
                            }
                            this.toggleAnimation();
                            return true;
                        } return super.onTouchEvent( event);
            
                default:
                    return super.onTouchEvent( event);
            }
        } else {
            // While disabled, touches get the default View handling and the switch cannot be
            // dragged.
            return super.onTouchEvent( event);
        }
    }
}
