/*
 * Draws a 3D-style level: a filled disc flattens into an ellipse as the tilt values grow and turns
 * with the roll angle, with a shadow image and a fixed ruler cross drawn over it. initData builds
 * the paints and decodes the half-circle and shadow bitmaps once. onMeasure derives the center,
 * radius, ruler ends and bitmap target rectangles from the measured size. onDraw reads those
 * values together with the base view's zVal, yVal and angelShort on each frame, so it depends on
 * onMeasure having run first.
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

import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.GradienterBaseView;
import com.dalvevex.level.util.UiUtil;

public class Gradienter3DView extends GradienterBaseView {

    private Paint whitePaint;
    private Paint whiteFillPaint;
    private Paint grayPaint;
    /**
     * Its color is reassigned in every onDraw, so the color set in initData only lasts until the
     * first frame.
     */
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

    private Paint mCenterPaint;
    private Rect mCenterTextRect;
    private Rect halfCircleSrcRect;
    private int outMargin;
    private Bitmap halfCircleBit;

    private Bitmap shaderBit;
    private Rect shaderSrcRect;
    private Rect shaderDestRect = new Rect();

    public Gradienter3DView(Context context) {
        super(context);
    }

    public Gradienter3DView(Context context, @Nullable AttributeSet attrs) {
        super( context, attrs );
    }

    public Gradienter3DView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
    }

    public Gradienter3DView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super( context, attrs, defStyleAttr, defStyleRes );
    }

    /**
     * Source rectangles cover each whole bitmap, so drawBitmap stretches the image into the target
     * rectangle that onMeasure sets.
     */
    @Override public void initData(Context context) {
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
        grayPaint.setColor( 0xffFF8969 );

        fixedLinePaint = new Paint();
        fixedLinePaint.setStyle( Paint.Style.FILL );
        fixedLinePaint.setAntiAlias( true );
        fixedLinePaint.setColor( getResources().getColor( R.color.color_fixline1 ) );

        variableLinePaint = new Paint();
        variableLinePaint.setStyle( Paint.Style.FILL );
        variableLinePaint.setAntiAlias( true );
        variableLinePaint.setColor( 0xff5D120C );

        mCenterTextRect = new Rect();
        mCenterPaint = new Paint();
        mCenterPaint.setStyle( Paint.Style.STROKE );
        mCenterPaint.setAntiAlias( true );
        mCenterPaint.setTextSize( UiUtil.sp2px( context, 19 ) );
        mCenterPaint.setColor( 0xffC10000 );

        outMargin = UiUtil.sp2px( context, 20 );

        halfCircleBit = BitmapFactory.decodeResource( context.getResources(), R.drawable.gradienter_halfcircle );
        halfCircleSrcRect = new Rect( 0, 0, halfCircleBit.getWidth(), halfCircleBit.getHeight() );

        shaderBit = BitmapFactory.decodeResource( context.getResources(), R.drawable.gradienter_shader );
        shaderSrcRect = new Rect( 0, 0, shaderBit.getWidth(), shaderBit.getHeight() );
    }

    /**
     * The ruler cross is drawn on the unrotated canvas, so it stays axis-aligned while the disc
     * turns against it.
     */
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw( canvas );
        //绘制圆
        drawCircle();
        //画出阴影
        canvas.drawBitmap( shaderBit, shaderSrcRect, shaderDestRect, imgPaint );
        //标尺竖线
        //标尺横线
        if (angelShort == 0 || angelShort == 90 || angelShort == -90 || angelShort == 180) {
            // The rulers use color_fixline1 only when the roll angle is exactly 0, 90, -90 or 180,
            // so any other value, even 1, switches them to color_fixline2.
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
        // When there is no tilt in either axis, this draws a full disc of radiusBig with an
        // unrotated cross through it.
        if (zVal == 0 && yVal == 0) {
            rectf.set( centerX - radiusBig, centerY - radiusBig, centerX + radiusBig, centerY + radiusBig );
            mCanvas.drawOval( rectf, grayPaint );
            mCanvas.drawLine( centerX - radiusBig, centerY, centerX + radiusBig, centerY, variableLinePaint );
            mCanvas.drawLine( centerX, centerY - radiusBig, centerX, centerY + radiusBig, variableLinePaint );
        } //绘制指针圆
        else {
            float halfWidth = 0.0f;
            float x = centerX - radiusBig;
            float y = centerY - radiusBig;
            if (zVal != 0) {
                // The sign of zVal picks the side, and the offset shrinks linearly with its size:
                // radiusBig 300 and zVal 45 give 300 × (1 − 45/180) = 225, so x = centerX + 225.
                x = centerX + zVal / Math.abs( zVal ) * radiusBig * ( 1 - Math.abs( zVal ) * 1f / 180 );
            }
            if (yVal != 0) {
                y = centerY + yVal / Math.abs( yVal ) * radiusBig * ( 1 - Math.abs( yVal ) * 1f / 180 );
            }

            // The larger tilt sets the ellipse's half height, and each branch reads a coordinate
            // computed from a nonzero value. With zVal 45 and yVal 10, halfWidth is 225 and the
            // oval is 600 by 450.
            if (Math.abs( zVal ) > Math.abs( yVal )) {
                halfWidth = Math.abs( centerX - x );
            } else {
                halfWidth = Math.abs( centerY - y );
            }
            rectf.set( centerX - radiusBig, centerY - halfWidth, centerX + radiusBig, centerY + halfWidth );
            // This rotation turns the image, the ellipse and its cross together by the roll angle;
            // restore keeps it from affecting later drawing on mCanvas.
            mCanvas.rotate( angelShort, centerX, centerY );
            // The half-circle image is stretched into the lower half of the circle, and the
            // ellipse is then painted over it.
            mCanvas.drawBitmap( halfCircleBit, halfCircleSrcRect, arcRectf, imgPaint );
            mCanvas.drawOval( rectf, grayPaint );
            mCanvas.drawLine( centerX - radiusBig, centerY, centerX + radiusBig, centerY, variableLinePaint );
            // The vertical arm is cut to the ellipse's half height so it ends on the ellipse edge.
            mCanvas.drawLine( centerX, centerY - halfWidth, centerX, centerY + halfWidth, variableLinePaint );

        }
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
     * A width of 900 gives radiusBig 300, shadow 400 and shadowHeight 400 × 189 / 448 = 168 after
     * integer truncation, so centerY sits 168 pixels above the vertical middle.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        //测量圆半径
        radiusBig = width / 3;
        int shadow = radiusBig * 4 / 3;
        int shadowHeight = shadow * 189 / 448;
        //计算中心点坐标
        centerX = width / 2;
        centerY = height / 2 - shadowHeight;

        //标尺坐标
        vLine0 = centerY - radiusBig - outMargin;
        vLine1 = centerY + radiusBig + outMargin;
        //标尺坐标
        hLine0 = centerX - radiusBig - outMargin;
        hLine1 = centerX + radiusBig + outMargin;

        // The shadow image fills the square bounded by the four ruler ends, which reach outMargin
        // beyond the circle.
        shaderDestRect.set( hLine0, vLine0, hLine1, vLine1 );

        // This is the lower half of the circle's bounding box, inset 2 pixels on the left, right
        // and bottom.
        arcRectf.set( centerX - radiusBig + 2, centerY, centerX + radiusBig - 2, centerY + radiusBig - 2 );
        setMeasuredDimension( width, height );
    }
}
