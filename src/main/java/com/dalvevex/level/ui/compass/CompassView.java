/*
 * Custom compass dial. Callers pass in the bearing and two tilt angles through setters. onDraw
 * rotates the dial by the negative bearing and draws a fixed pointer at the top. It prints the
 * rounded bearing and its eight-way direction in the middle, and places a bubble below by the
 * tilts. setSaveVal redraws at once, while setVal, setyVal and setzVal only store the value, so
 * callers must call invalidate for those to show.
 */
package com.dalvevex.level.ui.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevex.level.util.UiUtil;

/**
 * 指南针表盘：表盘随方位角转动，中间显示度数和方向，下方一个小水平泡随两个倾角移动；
 * 保存了参考方向时在表盘上画一个标记。
 */
public class CompassView extends View {

	private static final int DIAL_COLOR = 0xFFFFFFFF;
	private static final int NORTH_COLOR = 0xFFE53935;
	private static final int SAVE_COLOR = 0xFFFFC107;
	private static final int BUBBLE_COLOR = 0xFF43A047;
	// 每45°一个方向，从北开始顺时针
	private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
	private static final String[] DIAL_LABELS = {"北", "东", "南", "西"};

	private float val = 0;      //方位角
	private float yVal = 0;     //前后倾角
	private float zVal = 0;     //左右倾角
	private float saveVal = 0;  //保存的方位角，0表示没有保存

	private Paint linePaint;
	private Paint textPaint;
	private Paint markPaint;
	/**
	 * Reused by drawTriangle on every frame instead of allocating a new path per draw.
	 */
	private Path path = new Path();

	public CompassView(Context context) {
		super(context);
		initData(context);
	}

	public CompassView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public CompassView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData(context);
	}

	private void initData(Context context) {
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(UiUtil.dp2px(context, 1.5f));
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markPaint.setStyle(Paint.Style.FILL);
	}

	public float getVal() {
		return val;
	}

	public void setVal(float val) {
		this.val = val;
	}

	public void setyVal(float yVal) {
		this.yVal = yVal;
	}

	public void setzVal(float zVal) {
		this.zVal = zVal;
	}

	public float getSaveVal() {
		return saveVal;
	}

	public void setSaveVal(float saveVal) {
		this.saveVal = saveVal;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The 24dp margin leaves room for the triangles outside the ring; a view smaller than 48dp
		// on its short side has no positive radius and draws nothing.
		float radius = Math.min(getWidth(), getHeight()) / 2f - UiUtil.dp2px(getContext(), 24);
		if (radius <= 0)
			return;

		// 表盘反向转动方位角，使北始终指向真实的北方
		canvas.save();
		canvas.rotate(-val, cx, cy);
		linePaint.setColor(DIAL_COLOR);
		canvas.drawCircle(cx, cy, radius, linePaint);
		for (int i = 0; i < 360; i += 10) {
			// A tick every 10°, with those at multiples of 30° twice as long: 10% of the radius
			// against 5%.
			float len = i % 30 == 0 ? radius * 0.1f : radius * 0.05f;
			canvas.save();
			canvas.rotate(i, cx, cy);
			canvas.drawLine(cx, cy - radius, cx, cy - radius + len, linePaint);
			canvas.restore();
		}
		textPaint.setTextSize(radius * 0.12f);
		for (int i = 0; i < DIAL_LABELS.length; i++) {
			textPaint.setColor(i == 0 ? NORTH_COLOR : DIAL_COLOR);
			canvas.save();
			canvas.rotate(i * 90, cx, cy);
			canvas.drawText(DIAL_LABELS[i], cx, cy - radius * 0.72f, textPaint);
			canvas.restore();
		}
		// 保存的方向：表盘外缘一个三角标记
		if (saveVal != 0) {
			canvas.save();
			// Rotated inside the dial's rotation, so the mark stays on the saved bearing as the
			// dial turns.
			canvas.rotate(saveVal, cx, cy);
			markPaint.setColor(SAVE_COLOR);
			drawTriangle(canvas, cx, cy - radius, radius * 0.06f, true);
			canvas.restore();
		}
		// Restoring here keeps the pointer and text below from turning with the dial.
		canvas.restore();

		// 手机朝向：表盘上方固定的红色指针
		markPaint.setColor(NORTH_COLOR);
		// outward is false, so the tip sits on the ring pointing toward the center and the base
		// lies outside it.
		drawTriangle(canvas, cx, cy - radius, radius * 0.06f, false);

		// 中间的度数和方向
		int degree = ((int) val % 360 + 360) % 360;
		textPaint.setColor(DIAL_COLOR);
		textPaint.setTextSize(radius * 0.22f);
		canvas.drawText(degree + "°", cx, cy - radius * 0.05f, textPaint);
		textPaint.setTextSize(radius * 0.12f);
		// Adding 22.5 centers each 45° sector on its direction: 330 gives 352.5 / 45, truncated to
		// 7 (西北), while 350 gives 8, wrapped by % 8 to 0 (北).
		canvas.drawText(DIRECTIONS[(int) ((degree + 22.5f) / 45) % 8], cx, cy + radius * 0.15f, textPaint);

		// 水平泡：倾角±90°对应小圆的半径
		float levelCy = cy + radius * 0.45f;
		float levelR = radius * 0.18f;
		float bubbleR = levelR * 0.3f;
		linePaint.setColor(DIAL_COLOR);
		canvas.drawCircle(cx, levelCy, levelR, linePaint);
		// Each tilt is clamped to ±90 and scaled so that 90° reaches the outer circle's radius.
		float dx = Math.max(-90, Math.min(90, zVal)) / 90 * levelR;
		float dy = Math.max(-90, Math.min(90, yVal)) / 90 * levelR;
		double dist = Math.sqrt(dx * dx + dy * dy);
		// Pulls the bubble back along its direction so it stays inside the ring: both tilts at 90
		// give a distance of about 1.41 levelR, scaled down to 0.7 levelR, about 0.49 levelR per
		// axis.
		if (dist > levelR - bubbleR) {
			dx = (float) (dx * (levelR - bubbleR) / dist);
			dy = (float) (dy * (levelR - bubbleR) / dist);
		}
		markPaint.setColor(BUBBLE_COLOR);
		canvas.drawCircle(cx + dx, levelCy + dy, bubbleR, markPaint);
	}

	// 以(x, y)为尖的三角形，outward为true时尖朝圆心外
	private void drawTriangle(Canvas canvas, float x, float y, float size, boolean outward) {
		// The base lies 1.5 × size from the tip and is 2 × size wide.
		float base = outward ? y + size * 1.5f : y - size * 1.5f;
		path.reset();
		path.moveTo(x, y);
		path.lineTo(x - size, base);
		path.lineTo(x + size, base);
		path.close();
		canvas.drawPath(path, markPaint);
	}
}
