/*
 * Draws a desktop variant of the 3D level. Layered from the bottom up, it shows a background
 * image, a disc that flattens into an ellipse with tilt and turns with the roll angle, a pointer
 * image running from the center to the disc's top, and a shadow image. initData builds the paints
 * and decodes four bitmaps. onMeasure fixes a 431 to 543 width-to-height shape from the smaller
 * requested side and derives the center, the radius and every target rectangle. onDraw combines
 * these with the base view's zVal, yVal and angelShort, and its rectangles stay empty until
 * onMeasure has run.
 */
package com.dalvevex.level.ui.gradienter.gradienter3D;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.GradienterBaseView;
import com.dalvevex.level.util.UiUtil;

public class Gradienter3DViewForDesktop extends GradienterBaseView {

    private Paint whitePaint;
    private Paint whiteFillPaint;
    private Paint grayPaint;
    private Paint fixedLinePaint;
    private Paint variableLinePaint;
    /**
     * 标尺四角的在x轴的坐标
     */
    private int hLine0, hLine1;
    /**
     * 标尺四角的在y轴的坐标
     */
    private int vLine0, vLine1;

    /**
     * This is the gap between the view edge and the circle, subtracted from half the width to get
     * radiusBig.
     */
    private int inMargin;
    private Paint mCenterPaint;
    private Rect mCenterTextRect;
    private Rect halfCircleSrcRect;
    private int outMargin;
    private Bitmap halfCircleBit;

    private Bitmap shaderBit;
    private Rect shaderSrcRect;
    private Rect cursorDestRect = new Rect();
    private Rect eggDestRect = new Rect();
    private Rect shaderDestRect = new Rect();

    private Bitmap eggBit;
    private Rect eggSrcRect;

    private Bitmap cursorBit;
    private Rect cursorSrcRect;

    public Gradienter3DViewForDesktop(Context context) {
        super(context);
    }

    public Gradienter3DViewForDesktop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Gradienter3DViewForDesktop(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Gradienter3DViewForDesktop(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initData(Context context) {
        super.initData( context );
        whitePaint = new Paint();
        whitePaint.setStyle( Paint.Style.STROKE );
        whitePaint.setAntiAlias( true );
        whitePaint.setStrokeWidth( 3 );
        whitePaint.setColor( context.getResources().getColor( R.color.white ) );

        whiteFillPaint = new Paint();
        whiteFillPaint.setStyle( Paint.Style.FILL );
        whiteFillPaint.setAntiAlias( true );
        whiteFillPaint.setColor( 0xff0B88E5 );

        grayPaint = new Paint();
        grayPaint.setStyle( Paint.Style.FILL );
        grayPaint.setAntiAlias( true );
        grayPaint.setColor( 0xff882223 );

        fixedLinePaint = new Paint();
        fixedLinePaint.setStyle( Paint.Style.FILL );
        fixedLinePaint.setAntiAlias( true );
        fixedLinePaint.setColor( getResources().getColor( R.color.color_fixline1 ) );

        variableLinePaint = new Paint();
        variableLinePaint.setStyle( Paint.Style.FILL );
        variableLinePaint.setAntiAlias( true );
        variableLinePaint.setColor( 0xFFFFF3D7 );

        // imgPaint comes from the base view; here it also gets antialiasing and dithering, because
        // every bitmap is drawn scaled.
        imgPaint.setAntiAlias( true );
        imgPaint.setDither( true );

        mCenterTextRect = new Rect();
        mCenterPaint = new Paint();
        mCenterPaint.setStyle( Paint.Style.STROKE );
        mCenterPaint.setAntiAlias( true );
        mCenterPaint.setTextSize( UiUtil.sp2px( context, 19 ) );
        mCenterPaint.setColor( 0xffC10000 );

        outMargin = UiUtil.sp2px( context, 20 );
        inMargin = UiUtil.sp2px( context, 20 );

        halfCircleBit = BitmapFactory.decodeResource( context.getResources(), R.drawable.gradienter_halfcircle_desktop );
        halfCircleSrcRect = new Rect( 0, 0, halfCircleBit.getWidth(), halfCircleBit.getHeight() );

        shaderBit = BitmapFactory.decodeResource( context.getResources(), R.drawable.gradienter_shader_desktop );
        shaderSrcRect = new Rect( 0, 0, shaderBit.getWidth(), shaderBit.getHeight() );

        eggBit = BitmapFactory.decodeResource( getResources(), R.drawable.gradienter_root_bg );
        eggSrcRect = new Rect( 0, 0, eggBit.getWidth(), eggBit.getHeight() );

        cursorBit = BitmapFactory.decodeResource( getResources(), R.drawable.gradienter_cursor );
        cursorSrcRect = new Rect( 0, 0, cursorBit.getWidth(), cursorBit.getHeight() );
    }

    /**
     * The draw order sets the layering: the background image goes first, then the disc and
     * pointer, then the shadow on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw( canvas );
        //画鸡蛋
        canvas.drawBitmap( eggBit, eggSrcRect, eggDestRect, imgPaint );
        //中心大圆
        drawCircle();
        //画出阴影
        canvas.drawBitmap( shaderBit, shaderSrcRect, shaderDestRect, imgPaint );
    }

    /**
     * Same ruler rule as the phone view: color_fixline1 only at a roll of exactly 0, 90, -90 or
     * 180, otherwise color_fixline2, with both lines axis-aligned through the center.
     */
    private void drawFixedLine(Canvas canvas) {
        //标尺竖线
        //标尺横线
        if (angelShort == 0 || angelShort == 90 || angelShort == -90 || angelShort == 180) {
            fixedLinePaint.setColor( getResources().getColor( R.color.color_fixline1 ) );
        } else {
            fixedLinePaint.setColor( getResources().getColor( R.color.color_fixline2 ) );

        }
        canvas.drawLine( centerX, vLine0, centerX, vLine1, fixedLinePaint );
        canvas.drawLine( hLine0, centerY, hLine1, centerY, fixedLinePaint );
    }

    RectF rectf = new RectF();
    RectF arcRectf = new RectF();

    private void drawCircle() {
        mCanvas.save();
        // With no tilt, the disc is drawn unrotated, so the pointer drawn after it points straight
        // up.
        if (zVal == 0 && yVal == 0) {
            rectf.set( centerX - radiusBig, centerY - radiusBig, centerX + radiusBig, centerY + radiusBig );
            mCanvas.drawOval( rectf, grayPaint );
        } //绘制指针圆
        else {
            float halfWidth = 0.0f;
            float x = centerX - radiusBig;
            float y = centerY - radiusBig;
            if (zVal != 0) {
                // The sign of the tilt picks the side, and the offset falls linearly with its
                // size: radiusBig 300 and zVal 90 give 300 × (1 − 90/180) = 150.
                x = centerX + zVal / Math.abs( zVal ) * radiusBig * ( 1 - Math.abs( zVal ) * 1f / 180 );
            }
            if (yVal != 0) {
                y = centerY + yVal / Math.abs( yVal ) * radiusBig * ( 1 - Math.abs( yVal ) * 1f / 180 );
            }

            // The larger tilt wins: with zVal 90 and yVal −30, halfWidth is 150, so the oval is
            // 600 wide and 300 tall. Each branch reads a coordinate computed from a nonzero value.
            if (Math.abs( zVal ) > Math.abs( yVal )) {
                halfWidth = Math.abs( centerX - x );
            } else {
                halfWidth = Math.abs( centerY - y );
            }
            rectf.set( centerX - radiusBig, centerY - halfWidth, centerX + radiusBig, centerY + halfWidth );
            // The rotation about the center applies to the half-circle image, the ellipse and the
            // pointer alike, and restore undoes it.
            mCanvas.rotate( angelShort, centerX, centerY );
            mCanvas.drawBitmap( halfCircleBit, halfCircleSrcRect, arcRectf, imgPaint );
            mCanvas.drawOval( rectf, grayPaint );
        }
        // The pointer is drawn in both branches inside the save and restore, so it follows the
        // roll angle only in the tilted branch.
        mCanvas.drawBitmap( cursorBit, cursorSrcRect, cursorDestRect, imgPaint );
        mCanvas.restore();
    }

    private void drawCenterText(int degree) {
        String strDegree = degree + "°";
        mCenterPaint.getTextBounds( strDegree, 0, strDegree.length(), mCenterTextRect );
        int degreeTextWidth = mCenterTextRect.width();
        int degreeTextHeight = mCenterTextRect.height();
        mCanvas.drawText( strDegree, centerX - degreeTextWidth / 2, centerY - degreeTextHeight / 2, mCenterPaint );

    }

    /**
     * Spec modes are ignored and the smaller size becomes the width. Specs of 862 and 1200 give a
     * width of 862, a height of 862 × 543 / 431 = 1086, a centerY of 543 and a radiusBig of 431 −
     * inMargin. The final setMeasuredDimension replaces what the super call measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        int wSize = View.MeasureSpec.getSize( widthMeasureSpec );
        int hSize = View.MeasureSpec.getSize( heightMeasureSpec );
        width = Math.min( wSize, hSize );
        height = width * 543 / 431;
        //测量圆半径
        radiusBig = width / 2 - inMargin;
        //计算中心点坐标
        centerX = width / 2;
        centerY = height / 2;

        //标尺坐标
        vLine0 = centerY - radiusBig - outMargin;
        vLine1 = centerY + radiusBig + outMargin;
        //标尺坐标
        hLine0 = centerX - radiusBig - outMargin;
        hLine1 = centerX + radiusBig + outMargin;

        shaderDestRect.set( hLine0, vLine0, hLine1, vLine1 );
        // The background spans the ruler width and the full view height.
        eggDestRect.set( hLine0, 0, hLine1, height );

        // This is the lower half of the circle's bounding box, with no inset here, and it receives
        // the half-circle image.
        arcRectf.set( centerX - radiusBig, centerY, centerX + radiusBig, centerY + radiusBig );
        // The pointer keeps the bitmap's aspect ratio at a height of radiusBig, running from the
        // circle's top down to the center. A 40 by 200 bitmap with radiusBig 400 gives a width of
        // 80, computed in integers.
        int cursorWidth = radiusBig * cursorBit.getWidth() / cursorBit.getHeight();
        cursorDestRect.set( centerX - cursorWidth / 2, centerY - radiusBig, centerX + cursorWidth / 2, centerY );
        setMeasuredDimension( width, height );

    }
}
