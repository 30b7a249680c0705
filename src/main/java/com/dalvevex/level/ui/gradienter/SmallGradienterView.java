/*
 * Draws a round bubble level. onMeasure forces a square and sets the centre and the ring radius.
 * Callers set the tilt through setyVal and setzVal, which truncate it to ints. onDraw then draws
 * the outer ring and, when any tilt is set, a filled half disc and an ellipse rotated toward the
 * tilt, with the tilt amount shown as a number.
 */
package com.dalvevex.level.ui.gradienter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevex.level.R;
import com.dalvevex.level.util.MathUtil;
import com.dalvevex.level.util.UiUtil;

/**
 * 圆形的小水平仪
 */

public class SmallGradienterView extends GradienterBaseView {

	private int levelCircleRadius;

	RectF rectf = new RectF();
	RectF arcRectf = new RectF();
	/**
	 * drawCircle reads these fields, not the base class fields of the same name that setYZValue
	 * sets.
	 */
	private int zVal = 0;
	private int yVal = 0;

	private Paint whitePaint = new Paint();
	private Paint whiteFillPaint;
	private Paint grayPaint;
	private Paint grayboardPaint;
	private Paint mCenterPaint;
	private Rect mCenterTextRect;

	public int getzVal() {
		return zVal;
	}

	public void setzVal(float zVal) {
		this.zVal = (int) zVal;
	}

	public int getyVal() {
		return yVal;
	}

	public void setyVal(float yVal) {
		this.yVal = (int) yVal;
	}

	public SmallGradienterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		whitePaint.setStyle(Paint.Style.STROKE);
		whitePaint.setAntiAlias(true);
		whitePaint.setStrokeWidth(2);
		whitePaint.setColor(context.getResources().getColor(R.color.white));


		whiteFillPaint = new Paint();
		whiteFillPaint.setStyle(Paint.Style.FILL);
		whiteFillPaint.setAntiAlias(true);
		whiteFillPaint.setColor(0xFF018DCA);

		grayPaint = new Paint();
		grayPaint.setStyle(Paint.Style.FILL);
		grayPaint.setAntiAlias(true);
		grayPaint.setColor(0xFF80CBF6);

		grayboardPaint = new Paint();
		grayboardPaint.setStyle(Paint.Style.STROKE);
		grayboardPaint.setAntiAlias(true);
		grayboardPaint.setStrokeWidth(2);
		grayboardPaint.setColor(context.getResources().getColor(R.color.deepGray));

		mCenterTextRect = new Rect();
		mCenterPaint = new Paint();
		mCenterPaint.setStyle(Paint.Style.STROKE);
		mCenterPaint.setAntiAlias(true);
		mCenterPaint.setTextSize(UiUtil.sp2px(context, 19.0F));
		mCenterPaint.setColor(0xFFC10000);

	}


	public SmallGradienterView(Context context) {
		this(context, null);
	}

	public SmallGradienterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mCanvas = canvas;
		drawCircle();
	}

	private void drawCircle() {
		mCanvas.save();

		//画外圈大圆
		mCanvas.drawCircle(centerX, centerY, levelCircleRadius, whitePaint);

		// With no tilt only the outer ring is drawn.
		if (zVal != 0 || yVal != 0) {

			float valX = centerX - levelCircleRadius;
			float valY = centerY - levelCircleRadius;
			//自定义长短窗口值。
			//x是短口，从中心往x轴正方向走，是从 长半径处，往短半径处走，曲线一样。
			if (zVal != 0) {
				// zVal / Math.abs(zVal) is integer ±1, so the offset shrinks linearly with tilt:
				// with radius 100 and zVal 45 it is 100 × (1 − 45/180) = 75, and at 180 it reaches
				// 0.
				valX = centerX + (zVal / Math.abs(zVal) * levelCircleRadius * (1 - Math.abs(zVal) * 1.0f / 180));
			}
			if (yVal != 0) {
				valY = centerY + (yVal / Math.abs(yVal) * levelCircleRadius * (1 - Math.abs(yVal) * 1.0f / 180));
			}

			float valTran = 0;
			// The larger tilt sets the ellipse's half-height; a tie uses yVal. In the example
			// above, 75 gives an ellipse 150 px tall, which flattens as the tilt grows.
			if (Math.abs(zVal) > Math.abs(yVal)) {
				valTran = Math.abs(centerX - valX);
			} else {
				valTran = Math.abs(centerY - valY);
			}

			//画短的圆
			rectf.set(centerX - levelCircleRadius + 2, centerY - valTran,
					centerX + levelCircleRadius - 2, centerY + valTran);

			//圆的偏移角度
			float angelShort = 0;
			// Cases on one axis avoid dividing by zero: with yVal 0 the angle is ±90 by the sign
			// of zVal, and with zVal 0 it is 0 for negative yVal and 180 otherwise.
			if (yVal == 0) {
				if (zVal > 0) {
					angelShort = 90;
				} else angelShort = -90;
			} else if (zVal == 0) {
				if (yVal < 0) {
					angelShort = 0;
				} else {
					angelShort = 180;
				}
			} else {
				// atan covers only −90 to 90, so a positive yVal adds ±180 to reach the other
				// half: z=10, y=−10 gives 45, and z=10, y=10 gives −45 + 180 = 135.
				angelShort = (float) Math.toDegrees((float) Math.atan(-zVal * 1.0f / yVal));
				if (yVal > 0) {
					if (zVal > 0)
						angelShort += 180;
					else
						angelShort += -180;
				}
			}

			mCanvas.rotate(angelShort, centerX, centerY);

			//画填充半圆
			arcRectf.set(centerX - levelCircleRadius + 2, centerY - levelCircleRadius + 2, centerX + levelCircleRadius - 2,
					centerY + levelCircleRadius - 2);
			// Angles 0 to 180 sweep through the bottom, so before rotation the filled half lies
			// below the centre.
			mCanvas.drawArc(arcRectf, 0, 180, true, whiteFillPaint);

			//画中间的椭圆和边框
			mCanvas.drawOval(rectf, grayPaint);
			mCanvas.drawOval(rectf, grayboardPaint);

			// The number is drawn upright, so the rotation is undone first.
			mCanvas.rotate(-angelShort, centerX, centerY);
			// The number is the magnitude of the truncated y and z tilt.
			drawCenterText((int) MathUtil.distance(zVal, yVal));

		}
		// Balances the earlier save, restoring the canvas state for later drawing.
		mCanvas.restore();
	}

	//取宽高中较小的值，作为正方形的边长
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		width = Math.min(mWidth, mHeight);
		height = width;
		// A 300 px view gives a ring radius of 145, keeping 5 px for the stroke, and a centre at
		// (150, 150).
		levelCircleRadius = width / 2 - 5;
		centerX = width / 2;
		centerY = centerX;

		setMeasuredDimension(width, width);
	}

	@Override
	public void recycle() {
		super.recycle();
	}


	/**
	 * 绘制表盘上文字
	 */
	private void drawCenterText(int value) {
		String centerText = value + "°";

		mCenterPaint.getTextBounds(centerText, 0, centerText.length(),
				mCenterTextRect);
		int centerTextWidth = mCenterTextRect.width();

		// The text is centred horizontally, but centerY is its baseline, so it sits just above the
		// centre.
		mCanvas.drawText(centerText, centerX - centerTextWidth / 2, centerY, mCenterPaint);
	}
}
