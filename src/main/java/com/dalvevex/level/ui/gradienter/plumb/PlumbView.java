/*
 * Draws a plumb indicator: a plumb bitmap hanging from the top centre and rotated by half the y
 * value, a full-width base bitmap below it, and a round dot on the base whose offset from the base
 * centre follows y sideways and z vertically. onMeasure sizes both bitmaps from the view width and
 * records the dot's origin; plumbDest and bottomDest stay null until it runs. When y is exactly 0
 * and z exactly -90, the centred plumb image and a green dot are used; otherwise the plain image
 * and a red dot are used.
 */
package com.dalvevex.level.ui.gradienter.plumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.GradienterBaseView;
import com.dalvevex.level.util.UiUtil;

public class PlumbView extends GradienterBaseView {

    private int strokeWidth;
    private Bitmap plumbBitCenter;
    private Bitmap plumbBitNoCenter;
    private Bitmap bottomBit;
    private Rect plumbSrc;
    private RectF plumbDest;
    private Rect bottomSrc;
    private RectF bottomDest;
    private int bottomWidth;
    private int bottomHeight;
    private Paint pointPaint;
    private int margin;//铅垂和底部滑块之间间隔
    /**
     * Centre of the base bitmap in pixels; the dot's offsets from yVal2Pos and zVal2Pos are
     * measured from this point.
     */
    private int bottomCenterX;
    private int bottomCenterY;

    public PlumbView(Context context) {
        super(context);
    }

    public PlumbView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initData(Context context) {
        margin = UiUtil.dp2px(context, 30);
        strokeWidth = UiUtil.dp2px(context, 10);
        plumbBitCenter = BitmapFactory.decodeResource(getResources(), R.drawable.plumb_center);
        plumbBitNoCenter = BitmapFactory.decodeResource(getResources(), R.drawable.plumb_nocenter);
        bottomBit = BitmapFactory.decodeResource(getResources(), R.drawable.plumb_bottom);

        // One source rect serves both plumb bitmaps, so plumb_nocenter is drawn as if it had
        // plumb_center's size.
        plumbSrc = new Rect(0, 0, plumbBitCenter.getWidth(), plumbBitCenter.getHeight());
        bottomSrc = new Rect(0, 0, bottomBit.getWidth(), bottomBit.getHeight());

        pointPaint = new Paint();
        pointPaint.setColor(RED);
        pointPaint.setStrokeWidth(strokeWidth);
        pointPaint.setDither(true);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot is painted after the base so the base bitmap cannot cover it.
        drawPlumb();
        drawBottom();
        drawPoint();
    }

    private void drawPlumb() {
        mCanvas.save();
        // The pivot is the top centre, so the plumb swings about its hanging point (a yVal of 30
        // tilts it 15 degrees); save and restore keep this rotation off the base and the dot.
        mCanvas.rotate(yVal / 2, centerX, 0);
        if (yVal == 0 && zVal == -90) {
            mCanvas.drawBitmap(plumbBitCenter, plumbSrc, plumbDest, imgPaint);
        } else {
            mCanvas.drawBitmap(plumbBitNoCenter, plumbSrc, plumbDest, imgPaint);
        }
        mCanvas.restore();
    }

    private void drawPoint() {
        if (yVal == 0 && zVal == -90) {
            pointPaint.setColor(GREEN);
        } else {
            pointPaint.setColor(RED);
        }
        // Screen y grows downward, so subtracting zVal2Pos moves the dot up as z rises from -90
        // toward 0.
        mCanvas.drawPoint(bottomCenterX - yVal2Pos(yVal), bottomCenterY + -zVal2Pos(zVal), pointPaint);
    }

    private void drawBottom() {
        mCanvas.drawBitmap(bottomBit, bottomSrc, bottomDest, imgPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        centerX = width / 2;
        centerY = height / 2;

        int plumbWidth = width / 4;
        // Multiplying before dividing keeps integer precision: a width of 1080 gives a plumbWidth
        // of 270 and a plumbHeight of 270*1015/290 = 945.
        int plumbHeight = plumbWidth * 1015 / 290;
        plumbDest = new RectF(centerX - plumbWidth / 2, 0, centerX + plumbWidth/ 2, plumbHeight);
        bottomWidth = width;
        bottomHeight = bottomWidth * 152 / 731;
        // With width 1080 the base is 1080*152/731 = 224 pixels tall and starts margin pixels
        // below the bottom of the unrotated plumb.
        bottomDest = new RectF(centerX - bottomWidth / 2, margin + plumbHeight, centerX + bottomWidth / 2, margin + plumbHeight + bottomHeight);

        bottomCenterX = centerX;
        bottomCenterY = margin + plumbHeight + bottomHeight / 2;
    }

    //底部圆形滑块相对中心的x偏移，yVal从-90到90线性映射到半个底部宽度
    private int yVal2Pos(int yVal) {
        // Left-to-right evaluation halves the width first, then divides the product by
        // HORIZAL_MAX_ROTATE_DEGREE, truncating toward zero.
        return bottomWidth / 2 * yVal / HORIZAL_MAX_ROTATE_DEGREE;
    }

    //底部圆形滑块相对中心的y偏移，zVal大于0时按0处理，线性映射到半个底部高度
    private int zVal2Pos(int zVal) {
        if (zVal > 0) {
            zVal = 0;
        }
        // With a bottomHeight of 224: z -90 gives 0, z -45 gives 56, z 0 or above gives 112, and z
        // below -90 goes negative, e.g. -180 gives -112.
        return (zVal + 90) * (bottomHeight / 2) / 90;
    }

    @Override
    public void recycle() {
        super.recycle();
    }
}
