/*
 * Draws a circle-mark bitmap and a red horizontal and a blue vertical line through a movable
 * centre point, all on the base view's canvas. onMeasure sets the default centre at width/2 and
 * height/3 and the mark radius at width/3. setCenterX and setCenterY map a 0–100 value into the
 * area inside dragMargin, and initCenterXY restores the default. Each of these recomputes the
 * mark's destination rectangle and invalidates the view. The lines are rotated by the base view's
 * angelShort around the centre and extended past the view edges.
 */
package com.dalvevex.level.ui.gradienter.paintproof;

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
import com.dalvevex.level.util.MathUtil;
import com.dalvevex.level.util.UiUtil;

public class PaintproofView extends GradienterBaseView {

    private Paint mRedPaint;
    private Paint mBluePaint;

    /**
     * This inset keeps a centre set by percentage at least 20dp away from each view edge.
     */
    private int dragMargin;
    private Bitmap circleMark;

    private Rect circleMarkSrc;
    /**
     * This rectangle is allocated once and then updated in place by setCircleMarkDest whenever the
     * centre or radius changes.
     */
    private RectF circleMarkDest = new RectF();

    /**
     * These are how far each line runs past the view edges on both sides, set in onMeasure.
     */
    private int extendX, extendY;

    public PaintproofView(Context context) {
        super(context);
    }

    public PaintproofView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintproofView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public PaintproofView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * While this is false, the circle mark is drawn under the lines.
     */
    private boolean isDismissMark = false;

    public boolean isDismissMark() {
        return isDismissMark;
    }

    public void setDismissMark(boolean isDismissMark) {
        this.isDismissMark = isDismissMark;
        this.invalidate();
    }


    @Override
    public void initData(Context mContext){
        super.initData(mContext);

        dragMargin = UiUtil.dp2px(mContext,20);

        mRedPaint = new Paint();
        mRedPaint.setStrokeWidth(2f);
        mRedPaint.setStyle(Paint.Style.STROKE);
        mRedPaint.setAntiAlias(true);
        mRedPaint.setColor(getResources().getColor(R.color.paint_line_red));

        mBluePaint = new Paint();
        mBluePaint.setStrokeWidth(2f);
        mBluePaint.setStyle(Paint.Style.STROKE);
        mBluePaint.setAntiAlias(true);
        mBluePaint.setDither(true);
        mBluePaint.setColor(getResources().getColor(R.color.paint_line_blue));

        circleMark = BitmapFactory.decodeResource(getResources(), R.drawable.circle_mark);
        // The source rectangle covers the whole bitmap, so drawBitmap scales all of it into
        // circleMarkDest.
        circleMarkSrc = new Rect(0,0,circleMark.getWidth(),circleMark.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if (!isDismissMark) {
            mCanvas.drawBitmap(circleMark, circleMarkSrc, circleMarkDest, imgPaint);
        }
        drawLine();

    }

    /**
     * 画 红色和蓝色 的水平垂直线
     */
    private void drawLine(){
        //水平方向的的 红色线
        mCanvas.save();
        // The rotation is wrapped in save/restore so it applies only to these two lines.
        // Canvas.rotate takes the angle in degrees around the current centre.
        mCanvas.rotate(angelShort,centerX,centerY);
        // Both ends are pushed out by extendX, so once rotated the line still reaches past the
        // left and right edges.
        mCanvas.drawLine(-extendX, centerY, width + extendX, centerY, mRedPaint);
        mCanvas.drawLine(centerX, -extendY, centerX, height + extendY, mBluePaint);
        mCanvas.restore();
    }

    public void setCenterX(int val){
        // Integer math multiplies before it divides. With width 1080 and dragMargin 60, val 0
        // gives 60, val 50 gives 540 and val 100 gives 1020.
        centerX = (width - dragMargin*2)* val /100 + dragMargin;
        setCircleMarkDest();
        invalidate();
    }

    public void setCenterY(int val){
        centerY = (height - dragMargin*2)* val /100 + dragMargin;
        setCircleMarkDest();
        invalidate();
    }

    public void initCenterXY(){
        centerX = width /2;
        centerY = height /3;
        setCircleMarkDest();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // extendX and extendY are each half of what maxLong exceeds the width or height by.
        int maxLong = (int)MathUtil.distance(width, height);
        extendX = (maxLong - width) / 2;
        extendY = (maxLong - height)/ 2;

        centerX = width/2;//默认中心点x是 view宽 的 1/2;
        centerY = height / 3;//默认中心点y是 view高 的 1/3;
        radiusBig = width/3;//默认大圆半径是 宽的 1/3;
        // The destination must be rebuilt here because both the centre and radiusBig have just
        // changed.
        setCircleMarkDest();
        setMeasuredDimension(width,height);
    }

    private void setCircleMarkDest() {
        // The mark is a square of side 2*radiusBig centred on (centerX, centerY).
        circleMarkDest.set(centerX - radiusBig, centerY - radiusBig, centerX + radiusBig, centerY + radiusBig);
    }

    /**
     * 象素点 获取
     */
    private int yVal2Pos(int yVal) {
        // The product is taken before the division, so the result scales linearly with centerX and
        // truncates toward zero.
        return centerX * yVal / HORIZAL_MAX_ROTATE_DEGREE;
    }

    /**
     * 象素点 获取
     */
    private int zVal2Pos(int zVal) {
        return centerY * zVal / VERTICAL_MAX_ROTATE_DEGREE;
    }
}
