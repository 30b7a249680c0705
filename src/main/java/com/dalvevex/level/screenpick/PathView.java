/*
 * Draws a circular magnifier. setBitmap stores a captured image and the touch position, then
 * triggers a redraw. onDraw clips to a circle, scales the image by factor, offsets it according to
 * which half the touch falls in, and then paints a frame image over the circle.
 */
package com.dalvevex.level.screenpick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevex.level.Myapp;
import com.dalvevex.level.R;
import com.dalvevex.level.fragment.MarketFragment;
import com.dalvevex.level.util.UiUtil;

public class PathView extends View
{
    /**
     * RADIUS is converted from dp once when the class loads. Because it is not final, a later
     * change affects only views constructed afterwards.
     */
    public static int RADIUS = UiUtil.dp2px(Myapp.mContext, 100);
    public static final int MARGIN = UiUtil.dp2px(Myapp.mContext, 5);
    private final Path mPath = new Path();
    private Bitmap bitmap;
    private int centerX;
    private int centerY;

    private final Matrix matrix = new Matrix();
    /**
     * The scale is copied into matrix in common, so later changes to factor alter the offsets in
     * onDraw but not the drawn scale.
     */
    public static float factor = 2.0f;
    private Paint mPaint;
    private Bitmap mBitmap;
    RectF destRectf;
    Rect srcRect;
    float dx;
    float dy;
    private int touchX;
    private int touchY;

    public PathView(Context context)
    {
        super(context);
        common(context);
    }

    public PathView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        common(context);
    }

    /**
     * The previous bitmap is passed to UiUtil.clearBmp before it is replaced.
     */
    public void setBitmap(Bitmap bit, int touchX, int touchY)
    {
        UiUtil.clearBmp(bitmap);
        bitmap = bit;
        // With factor 2, centerX * factor is about RADIUS, so the base offset in onDraw is close
        // to zero.
        centerX = RADIUS / 2;
        centerY = RADIUS / 2;
        this.touchX = touchX;
        this.touchY = touchY;
        invalidate();
    }

    private void common(Context context)
    {
        // The clip circle is centered at (RADIUS, RADIUS) and inset by MARGIN, so it fits inside a
        // 2*RADIUS square.
        mPath.addCircle(RADIUS, RADIUS, RADIUS - MARGIN, Path.Direction.CW);
        matrix.setScale(factor, factor);
        mPaint = new Paint();
        mPaint.setDither(true);//设置防抖动
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(0xFFFFFFFF);//设置为白色
        mPaint.setStyle(Paint.Style.STROKE);//设置非填充
        mPaint.setFilterBitmap(true);//对整个画面进行过滤

        try
        {
            // If the selected position does not index LOUPE_MARKET, for example if it is out of
            // range, the exception falls back to the default frame.
            mBitmap = BitmapFactory.decodeResource(getResources(), MarketFragment.LOUPE_MARKET[MarketFragment.getSelectPos()]); //获取图片资源
        } catch (Exception e)
        {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.screen_pick_bg1);
            e.printStackTrace();
        }
        srcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());//创建原图像大小区域
        destRectf = new RectF();
        // For example, with RADIUS 300 px, temp is 100, so the frame fills (-100, -100, 700, 700)
        // and overhangs the 600 px circle by 100 px on each side.
        float temp = RADIUS / 3f;
        destRectf.set(-temp, -temp, RADIUS * 2+temp, RADIUS * 2+temp);  //初始化目标图像区域
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (bitmap != null)
        {
            canvas.drawColor(0);
            canvas.save();
            // centerX and centerY are always RADIUS / 2, so this translation is zero.
            canvas.translate(centerX - RADIUS / 2, centerY - RADIUS / 2);
            canvas.clipPath(mPath);
            // A touch in the right half shows the image from its left edge. A touch in the left
            // half shifts the image right by the scaled gap between RADIUS and the image width.
            if (touchX > RADIUS)
            {
                dx = RADIUS - centerX * factor;
            }
            else
            {
                // For example, with RADIUS 300, centerX 150 and a 200 px wide bitmap, dx = 300 -
                // 300 + (300 - 200) * 2 = 200.
                dx = RADIUS - centerX * factor + (RADIUS - bitmap.getWidth()) * factor;
            }
            if (touchY > RADIUS)
            {
                dy = RADIUS - centerY * factor;
            }
            else
            {
                dy = RADIUS - centerY * factor + (RADIUS - bitmap.getHeight()) * factor;
            }

            canvas.translate(dx, dy);
            canvas.drawBitmap(bitmap, matrix, null);
            canvas.restore();
            // The frame is drawn after restore, so the circular clip does not cut it off.
            canvas.drawBitmap(mBitmap, srcRect, destRectf, mPaint);
        }

    }

}
