/*
 * Draws a header made of an optional image in the upper part and one line of centered title text
 * near the bottom, over a solid background color. The constructor reads the title, colors and
 * image from attributes and applies them through setMenuTitle. If the height is not fixed,
 * measuring gives a 16:9 shape. onSizeChanged stores the final size, places the image and fits the
 * text size, and the title and font setters later re-fit the text against that stored width and
 * height.
 */
package SettingsPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import zaltara.basiccalculator.R;
import zaltara.basiccalculator.TextSize;

public class TitleView extends View {
    
    String title;
    Rect textRect = new Rect();
    Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int titleColor;
    Drawable image;
    int width;
    int height;
    
    public TitleView( Context context, AttributeSet attrs) {
        super(context, attrs);
    
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.TitleView,0,0);
        //Uses attributes to set title, colors and image
        try{
        
            // getString returns null when the attribute is absent; an empty string keeps later
            // measuring and drawing from receiving null.
            title = a.getString( R.styleable.TitleView_menuTitleText );
            if(title==null){
                title = "";
            }
            titleColor = a.getInt( R.styleable.TitleView_menuTitleTextColor, Color.WHITE );
            int backgroundColor = a.getInt( R.styleable.TitleView_menuTitleBackground, Color.RED);
            // -1 marks that no image was given, so image stays null and every image step is
            // skipped.
            int drawableID = a.getResourceId( R.styleable.TitleView_menuTitleImage,-1);
            if(drawableID!=-1){
                image = AppCompatResources.getDrawable(context,drawableID);
            }
            this.setMenuTitle( backgroundColor, titleColor);
        
        
        
        } finally {
            a.recycle();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize( widthMeasureSpec );
        int heightMode = MeasureSpec.getMode( heightMeasureSpec );
        int heightSize = MeasureSpec.getSize( heightMeasureSpec );
        width = widthSize;
        // Default height is 9/16 of the width, e.g. a width of 800 gives 450.
        int adjHeight = (int) (widthSize * 0.5625f);
        if(heightMode==MeasureSpec.EXACTLY){
            height = heightSize;
        } else if(heightMode==MeasureSpec.AT_MOST){
            // AT_MOST uses the smaller of that default and the given limit.
            height = Math.min(adjHeight,heightSize);
        } else {
            height = adjHeight;
        }
        
        this.setMeasuredDimension( width, height );
    }
    
    public void setTitle(String titleString){
        title = titleString;
        setTextSize();
        this.invalidate();
    }
    
    public void setFont( Typeface font){
        titlePaint.setTypeface( font);
        setTextSize();
        this.invalidate();
    }
    
    public void setTitleColor(int color){
        titleColor = color;
        titlePaint.setColor(titleColor);
        this.invalidate();
    }
    
    public void setTextSize(){
        // The size is fitted to a box 90% of the width wide and 14% of the height tall, working on
        // a copy of the paint.
        titlePaint.setTextSize( TextSize.textSizeForRect(title,new Paint(titlePaint),width*0.9f,height*0.14f));
        // The bounds are kept so onDraw can center the text by its box.
        titlePaint.getTextBounds(title,0,title.length(),textRect);
    }
    
    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged( w, h, oldw, oldh);
        //assign variables from w and h
        height = h;
        width = w;
        
        setBitmapRect();
        setTextSize();
    }
    
    private void setBitmapRect(){
        if(image!=null) {
            float imageTop = height * 0.05f;
            float imageBottom = height * 0.65f;
            
            // The image spans 5% to 65% of the height, and adjWidth is half of the width that
            // keeps its aspect ratio. For example, a height of 450 makes it 270 tall, so a 2:1
            // image gets adjWidth 270 and is 540 wide, centered.
            float adjWidth = ((imageBottom - imageTop) * 0.5f)
                    * image.getIntrinsicWidth()
                    / image.getIntrinsicHeight();
            
            image.setBounds( (int) (width * 0.5f - adjWidth),
                    (int) imageTop,
                    (int) (adjWidth + width * 0.5f),
                    (int) (imageBottom));
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(image!=null) {
            image.draw(canvas);
        }
        
        // Subtracting the bounds' center puts the middle of the text at the horizontal center and
        // at 82.5% of the height.
        canvas.drawText(title,(width*0.5f)-textRect.centerX(),(height*0.825f)-textRect.centerY(),titlePaint);
    }
    
    public void setMenuTitle(int backgroundColor, int titleColor){
        if(image!=null) {
            // SRC_IN tints the image's visible pixels with the title color.
            image.setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
        }
        setBitmapRect();
        this.setBackgroundColor(backgroundColor);
        this.setTitleColor(titleColor);
    
    }
}
