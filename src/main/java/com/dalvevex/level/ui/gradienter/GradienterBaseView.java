/*
 * Base view that holds the state shared by level views: centre, radii, paints, the y and z tilt,
 * the derived angle and magnitude, and the last canvas. Every constructor calls initData, which
 * sets radiusMin to 10 dp. Subclasses set the geometry, usually in onMeasure, and draw in onDraw.
 */
package com.dalvevex.level.ui.gradienter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevex.level.util.MathUtil;
import com.dalvevex.level.util.UiUtil;

/**
 * 水平仪的基类
 */

public class GradienterBaseView extends View {

	public static final int GREEN = 0xFF00FF00;
	public static final int RED = 0xFFA54A45;

	/**
	 * These stay 0 until a subclass assigns them; this class never sets them.
	 */
	public int centerX, centerY, height, width; //圆的中心点，view的高度和宽度
	public int radiusMin, radiusBig;//绿色圆的半径，红色圆的半径

	public Paint imgPaint = new Paint();  //画笔
	public int zVal = 0;  //z轴的值
	public int yVal = 0;  // y轴的值
	public int value = 0;
	public float angelShort = 0;   //旋转角度

	public Canvas mCanvas;

	public static final int HORIZAL_MAX_ROTATE_DEGREE = 90;  //两个状态的最大角度
	public static final int VERTICAL_MAX_ROTATE_DEGREE = 180;

	public GradienterBaseView(Context context) {
		super(context);
		initData(context);
	}

	public GradienterBaseView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public GradienterBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData(context);
	}

	public GradienterBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initData(context);
	}

	public float getAngelShort() {
		return angelShort;
	}

	/**
	 * The angle is computed from the truncated ints, but the magnitude from the unrounded floats,
	 * so y=1.9 and z=0 give yVal 1 while value uses 1.9.
	 */
	public void setYZValue(float yValue, float zValue) {
		yVal = (int) yValue;
		zVal = (int) zValue;
		angelShort = MathUtil.rotate(yVal, zVal);
		value = (int) MathUtil.distance(yValue, zValue);
	}

	public void initData(Context context) {
		radiusMin = UiUtil.dp2px(context, 10.0F);
	}

	public void recycle() {
		//子类实现回收操作
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Keeps the canvas so subclass drawing helpers can use it without taking it as a
		// parameter.
		mCanvas = canvas;
	}

}
