/*
 * Draws a menu header on a solid background: a bitmap from XML recolored to the text color and
 * centered in the upper part, with a title line centered below it. Unless the height is fixed, the
 * view takes its width from the parent and sets the height to 9/16 of it. setMenuTitle tints the
 * bitmap in place and applies both colors. onSizeChanged lays out the bitmap's box and fits the
 * text to the new size, and setTitle and setFont refit the text.
 */
package zaltara.basiccalculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class TitleView extends View {

    RectF drawRect;
    Rect textRect;
    Bitmap image;
    int height;
    int width;
    int titleColor;
    Paint titlePaint;
    String title;

    public TitleView(Context context, AttributeSet attrs) {
        super(context,attrs);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoded bitmap must be mutable because setMenuTitle draws into it through a Canvas.
        options.inMutable = true;

        drawRect = new RectF();
        textRect = new Rect();
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //parse user inputs
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TitleView,
                0, 0);
        try {
            title = a.getString(R.styleable.TitleView_menuTitleText);
            // Keeps title non-null for getTextBounds and drawText.
            if(title == null) {
                title = "";
            }
            titleColor = a.getInt(R.styleable.TitleView_menuTitleTextColor,Color.WHITE);
            int menuColor = a.getInt(R.styleable.TitleView_menuTitleBackground,Color.RED);
            // image can be null; setBitmapRect, onDraw and setMenuTitle each skip it in that case.
            image = BitmapFactory.decodeResource(getResources(),a.getResourceId(R.styleable.TitleView_menuTitleImage,0),options);
            // Runs before the view has a size, so the bitmap rect comes out all zero here and is
            // laid out again in onSizeChanged.
            setMenuTitle(menuColor,titleColor);
        } finally {
            a.recycle();
        }



    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Measure Width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        //Measure Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width is taken from the spec in every mode. Height defaults to 9/16 of it, so 1080 gives
        // 607 after truncation, and under AT_MOST it is capped by the given limit.
        int desiredHeight = (int) (widthSize * (9f/16));

        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = widthSize;
        } else {
            //Be whatever you want
            width = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }
    public void setTitle(String newTitle) {
        title = newTitle;
        setTextSize();

        invalidate();
    }

    public void setFont(Typeface font) {
        titlePaint.setTypeface(font);
        setTextSize();
        invalidate();
    }

    public void setTitleColor(int newColor) {
        titleColor = newColor;
        titlePaint.setColor(newColor);
        invalidate();
    }

    public void setTextSize() {
        // Fits the font to a box of 90% of the width by 14% of the height using a copy of the
        // paint. It then caches the text bounds that onDraw uses for centering.
        titlePaint.setTextSize(TextSize.textSizeForRect(title,new Paint(titlePaint),width*.9f,height*.14f));
        titlePaint.getTextBounds(title,0,title.length(),textRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        height = h;
        width = w;

        setBitmapRect();

        setTextSize();
    }

    private void setBitmapRect() {
        if(image != null) {
            float yTop = height * .05f;
            float yBottom = height * .65f;
            float bitmapTextHeightDifference = yBottom - yTop;
            // Half the image's aspect ratio times the band height gives half the drawn width, so
            // the aspect is kept. Height 600 gives a band from 30 to 390 (360 tall), and a 200x100
            // image is drawn 720 wide, centered on width/2.
            float bitmapWidthRatio = 1f/2f * image.getWidth()/image.getHeight();
            float bitmapWidth = bitmapWidthRatio * bitmapTextHeightDifference;
            drawRect.set(width*.5f - bitmapWidth, yTop, width*.5f + bitmapWidth, yBottom);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if(image != null) {
            canvas.drawBitmap(image,null,drawRect,null);
        }

        canvas.drawText(title,
                width*.5f-textRect.centerX()
                ,height*.825f-textRect.centerY()
                ,titlePaint);
    }

    public void setMenuTitle(int backgroundColor,int textColor) {
        if(image != null) {
            // Draws a solid textColor bitmap onto image with SRC_IN, which keeps each pixel's
            // alpha from image and takes the color from the source. The shape stays and only its
            // color changes; the black paint only supplies full opacity for the draw.
            Bitmap alphaImage = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            alphaImage.eraseColor(textColor);

            // image itself is overwritten, so a later call retints the already tinted bitmap,
            // which works because its alpha is unchanged.
            Canvas canvas = new Canvas(image);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(alphaImage, 0, 0, paint);

            alphaImage.recycle();
        }

        setBitmapRect();

        setBackgroundColor(backgroundColor);
        setTitleColor(textColor);

    }

}
