/*
 * Draws a full-screen level overlay with four parts: tick scales along all four edges, optional
 * dashed guide lines at fixed angles, and one horizontal and one vertical indicator line placed
 * from the zVal and yVal readings held by GradienterBaseView. onMeasure sets the width, height and
 * centre, then builds the guide paths from them, and drawdoteLine relies on those paths. onDraw
 * paints in layers: scales, then guides when enabled, then the indicators on top. All drawing goes
 * to mCanvas from the base view, not the onDraw argument. Guides and indicators share the same
 * angle-to-pixel mapping through zVal2Pos and yVal2Pos.
 */
package com.dalvevex.level.ui.gradienter.gradientermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.GradienterBaseView;
import com.dalvevex.level.util.UiUtil;

/**
 * 带隐藏刻度水平仪 的 画布
 */
public class GradienterMarkView extends GradienterBaseView {
  /**
   * mPaint strokes the two indicator lines and has its colour reset on every draw; markPaint draws
   * the ticks, markTextPaint the tick labels and dotePaint the dashed guides, all built in
   * initData.
   */
  private Paint     mPaint, circlePaint, markPaint, dotePaint;
  private TextPaint markTextPaint;
  /**
   * Tick lengths in pixels; being static, they are shared by every instance and rewritten by each
   * initData call.
   */
  private static int markShort, markLong;
  private boolean isShowDoteLine = true;
  /**
   * Dashed guides built in initPath: the H paths are horizontal lines for z angles 0, ±45, ±90 and
   * ±135, and the V paths are vertical lines for y angles 0 and ±45; the underscore marks the path
   * placed at centerY or centerX minus the offset.
   */
  private Path pathH0, pathH_45, pathH45, pathH_90, pathH90, pathH_135, pathH135, pathV0, pathV_45, pathV45;

  public GradienterMarkView(Context context) {
    super(context);
  }

  public GradienterMarkView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public GradienterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public GradienterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public boolean isShowDoteLine() {
    return isShowDoteLine;
  }

  /**
   * invalidate forces a redraw, so the guides appear or vanish at once instead of waiting for the
   * next value update.
   */
  public void setShowDoteLine(boolean showDoteLine) {
    isShowDoteLine = showDoteLine;
    invalidate();
  }

  /**
   * Calls super first, then converts tick lengths and text size from dp to pixels for this device
   * and builds every paint; onDraw assumes these paints exist.
   */
  @Override
  public void initData(Context context) {
    super.initData(context);
    markShort = UiUtil.dp2px(context, 5f);
    markLong = UiUtil.dp2px(context, 10f);
    mPaint = new Paint();
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(2f);
    mPaint.setAntiAlias(true);
    mPaint.setColor(getResources().getColor(R.color.red));
    circlePaint = new Paint();
    circlePaint.setStyle(Paint.Style.STROKE);
    circlePaint.setStrokeWidth(3f);
    circlePaint.setAntiAlias(true);
    circlePaint.setColor(getResources().getColor(R.color.red));
    markPaint = new Paint();
    markPaint.setStyle(Paint.Style.STROKE);
    markPaint.setStrokeWidth(2f);
    markPaint.setAntiAlias(true);
    markPaint.setColor(getResources().getColor(R.color.white1));
    markTextPaint = new TextPaint();
    markTextPaint.setStyle(Paint.Style.STROKE);
    markTextPaint.setAntiAlias(true);
    markTextPaint.setTextSize(UiUtil.dp2px(context, 8f));
    markTextPaint.setColor(getResources().getColor(R.color.white1));

    dotePaint = new Paint();
    dotePaint.setStyle(Paint.Style.STROKE);
    dotePaint.setAntiAlias(true);
    dotePaint.setStrokeWidth(1f);
    // ARGB colour: white with a low alpha byte, so the guides stay faint behind the indicator
    // lines.
    dotePaint.setColor(0x32ffffff);
    // 绘制虚线
    DashPathEffect dashPathEffect = new DashPathEffect(new float[]{20f, 10f},
                                                       0);
    // The pattern {20, 10} gives a 20 px dash then a 10 px gap, starting at phase 0.
    dotePaint.setPathEffect(dashPathEffect);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Order matters: scales first, guides over them, then the indicators last so the dashed lines
    // never hide them.
    drawMark();
    if (isShowDoteLine) {
      drawdoteLine();
    }
    drawLine();
  }

  /**
   * 绘制等角线
   */
  private void drawdoteLine() {
    // Draws only the prebuilt paths, so guide positions change only when onMeasure rebuilds them,
    // not on each frame.
    mCanvas.drawPath(pathH0, dotePaint);
    mCanvas.drawPath(pathH45, dotePaint);
    mCanvas.drawPath(pathH_45, dotePaint);
    mCanvas.drawPath(pathH90, dotePaint);
    mCanvas.drawPath(pathH_90, dotePaint);
    mCanvas.drawPath(pathH135, dotePaint);
    mCanvas.drawPath(pathH_135, dotePaint);

    mCanvas.drawPath(pathV0, dotePaint);
    mCanvas.drawPath(pathV45, dotePaint);
    mCanvas.drawPath(pathV_45, dotePaint);
  }

  /**
   * Converts each guide angle to a pixel offset from the centre with the same mapping the
   * indicator lines use, so an indicator lands exactly on a guide when its reading equals that
   * angle. Example: if centerY is 900 and VERTICAL_MAX_ROTATE_DEGREE is 180, zVal2Pos(45) is 225
   * and pathH_45 sits at y = 675.
   */
  private void initPath() {
    pathH0 = new Path();
    pathH0.moveTo(0, centerY - zVal2Pos(0));
    pathH0.lineTo(width, centerY - zVal2Pos(0));

    pathH_45 = new Path();
    pathH_45.moveTo(0, centerY - zVal2Pos(45));
    pathH_45.lineTo(width, centerY - zVal2Pos(45));

    pathH45 = new Path();
    pathH45.moveTo(0, centerY + zVal2Pos(45));
    pathH45.lineTo(width, centerY + zVal2Pos(45));

    pathH_90 = new Path();
    pathH_90.moveTo(0, centerY - zVal2Pos(90));
    pathH_90.lineTo(width, centerY - zVal2Pos(90));

    pathH90 = new Path();
    pathH90.moveTo(0, centerY + zVal2Pos(90));
    pathH90.lineTo(width, centerY + zVal2Pos(90));

    pathH_135 = new Path();
    pathH_135.moveTo(0, centerY - zVal2Pos(135));
    pathH_135.lineTo(width, centerY - zVal2Pos(135));

    pathH135 = new Path();
    pathH135.moveTo(0, centerY + zVal2Pos(135));
    pathH135.lineTo(width, centerY + zVal2Pos(135));

    pathV0 = new Path();
    pathV0.moveTo(centerX - yVal2Pos(0), 0);
    pathV0.lineTo(centerX - yVal2Pos(0), height);
    pathV45 = new Path();
    pathV45.moveTo(centerX + yVal2Pos(45), 0);
    pathV45.lineTo(centerX + yVal2Pos(45), height);
    pathV_45 = new Path();
    pathV_45.moveTo(centerX - yVal2Pos(45), 0);
    pathV_45.lineTo(centerX - yVal2Pos(45), height);
  }

  /**
   * 绘制水平线
   */
  private void drawLine() {
    // The line turns green only when the reading exactly equals one of the guide angles, and this
    // works because zVal and yVal are whole numbers; any other reading, even one degree off, is
    // red. The z set matches the seven horizontal guides and the y set matches the three vertical
    // guides.
    if (zVal == 0 || zVal == 45 || zVal == -45 || zVal == 90 || zVal == -90 || zVal == 135 || zVal == -135) {
      mPaint.setColor(GREEN);
      // Both indicators subtract the offset, so a positive z moves the horizontal line up and a
      // positive y moves the vertical line left.
      mCanvas.drawLine(0, centerY - zVal2Pos(zVal), width, centerY - zVal2Pos(zVal), mPaint);
    } else {
      mPaint.setColor(RED);
      mCanvas.drawLine(0, centerY - zVal2Pos(zVal), width, centerY - zVal2Pos(zVal), mPaint);
    }
    if (yVal == 0 || yVal == 45 || yVal == -45) {
      mPaint.setColor(GREEN);
      mCanvas.drawLine(centerX - yVal2Pos(yVal), 0, centerX - yVal2Pos(yVal), height, mPaint);
    } else {
      mPaint.setColor(RED);
      mCanvas.drawLine(centerX - yVal2Pos(yVal), 0, centerX - yVal2Pos(yVal), height, mPaint);
    }
  }

  /**
   * 绘制刻度
   */
  private void drawMark() {
    // Spreads centerY over 180 units: each step i is verticalMark * 2 = centerY / 90 px and is
    // labelled i * 2, so a label value v sits centerY * v / 180 from the centre. Example: centerY
    // = 900 gives 10 px steps, and i = 5 is drawn 50 px away with label 10.
    int verticalMarkNum = 90;
    float verticalMark = centerY * 1.0f / (verticalMarkNum * 2);
    for (int i = 0; i < verticalMarkNum; i++) {
      // Every fifth step (labels 0, 10, …, 170) gets a long tick and text on both edges, above and
      // below the centre; the other steps get short ticks. At i = 0 the ticks above and below the
      // centre fall on the same spot.
      if (i % 5 == 0) {
        String drawText = i * 2 + "";
        float textWidth = markTextPaint.measureText(drawText);
        mCanvas.drawLine(0, centerY - i * verticalMark * 2, markLong, centerY - i * verticalMark * 2, markPaint);
        mCanvas.drawText(drawText, markLong, centerY - i * verticalMark * 2, markTextPaint);

        mCanvas.drawLine(0, centerY + i * verticalMark * 2, markLong, centerY + i * verticalMark * 2, markPaint);
        mCanvas.drawText(drawText, markLong, centerY + i * verticalMark * 2, markTextPaint);

        mCanvas.drawLine(width - markLong, centerY - i * verticalMark * 2, width, centerY - i * verticalMark * 2, markPaint);
        // Right-edge labels are shifted left by their measured width, so the text ends at the tick
        // instead of running off the screen.
        mCanvas.drawText(drawText, width - markLong - textWidth, centerY - i * verticalMark * 2, markTextPaint);

        mCanvas.drawLine(width - markLong, centerY + i * verticalMark * 2, width, centerY + i * verticalMark * 2, markPaint);
        mCanvas.drawText(drawText, width - markLong - textWidth, centerY + i * verticalMark * 2, markTextPaint);
      } else {
        mCanvas.drawLine(0, centerY - i * verticalMark * 2, markShort, centerY - i * verticalMark * 2, markPaint);
        mCanvas.drawLine(0, centerY + i * verticalMark * 2, markShort, centerY + i * verticalMark * 2, markPaint);

        mCanvas.drawLine(width - markShort, centerY - i * verticalMark * 2, width, centerY - i * verticalMark * 2, markPaint);
        mCanvas.drawLine(width - markShort, centerY + i * verticalMark * 2, width, centerY + i * verticalMark * 2, markPaint);
      }
    }

    // Same scheme across the width with 45 steps: each step is centerX / 45 px wide and labelled i
    // * 2, so labels run from 0 to 80 and a value v sits centerX * v / 90 from the centre.
    int horizalMarkNum = 45;
    float horizalMark = centerX * 1.0f / (horizalMarkNum * 2);
    for (int i = 0; i < horizalMarkNum; i++) {
      if (i % 5 == 0) {
        String drawText = i * 2 + "";
        mCanvas.drawLine(centerX - i * horizalMark * 2, 0, centerX - i * horizalMark * 2, markLong, markPaint);
        // Top labels take their baseline at markLong + markShort / 2 (integer division), half a
        // short tick past the end of the long tick. Text is drawn above its baseline and starts at
        // the tick's x, so it sits beside the tick. Bottom labels put the baseline at the tick's
        // inner end.
        mCanvas.drawText(drawText, centerX - i * horizalMark * 2, markLong + markShort / 2, markTextPaint);

        mCanvas.drawLine(centerX + i * horizalMark * 2, 0, centerX + i * horizalMark * 2, markLong, markPaint);
        mCanvas.drawText(drawText, centerX + i * horizalMark * 2, markLong + markShort / 2, markTextPaint);

        mCanvas.drawLine(centerX - i * horizalMark * 2, height - markLong, centerX - i * horizalMark * 2, height, markPaint);
        mCanvas.drawText(drawText, centerX - i * horizalMark * 2, height - markLong, markTextPaint);

        mCanvas.drawLine(centerX + i * horizalMark * 2, height - markLong, centerX + i * horizalMark * 2, height, markPaint);
        mCanvas.drawText(drawText, centerX + i * horizalMark * 2, height - markLong, markTextPaint);
      } else {
        mCanvas.drawLine(centerX - i * horizalMark * 2, 0, centerX - i * horizalMark * 2, markShort, markPaint);
        mCanvas.drawLine(centerX + i * horizalMark * 2, 0, centerX + i * horizalMark * 2, markShort, markPaint);

        mCanvas.drawLine(centerX - i * horizalMark * 2, height - markShort, centerX - i * horizalMark * 2, height, markPaint);
        mCanvas.drawLine(centerX + i * horizalMark * 2, height - markShort, centerX + i * horizalMark * 2, height, markPaint);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Reads the size the parent settled on; centerX and centerY use integer division, so an odd
    // size rounds the centre down.
    width = getMeasuredWidth();
    height = getMeasuredHeight();
    centerX = (width / 2);// 中心 x 点
    centerY = (height / 2);// 中心 y 点
    // Rebuilds the guides only after the centre is known, because every path position depends on
    // centerX, centerY, width and height.
    initPath();
    // Sets the same measured size again, so the view keeps whatever super.onMeasure chose.
    setMeasuredDimension(width, height);
  }

  /**
   * y 值 90 表示最大值
   */
  private int yVal2Pos(int yVal) {
    // Multiplies before dividing so integer division loses less. Example: with centerX = 540 and a
    // maximum of 90, yVal = 45 gives 540 * 45 / 90 = 270. A reading equal to the maximum lands at
    // offset centerX, the edge of the view.
    return centerX * yVal / HORIZAL_MAX_ROTATE_DEGREE;
  }

  /**
   * z 值 180 表示最大值
   */
  private int zVal2Pos(int zVal) {
    // The offset is proportional to zVal and equals centerY when zVal equals
    // VERTICAL_MAX_ROTATE_DEGREE, so larger readings fall outside the view. Negative readings give
    // negative offsets, truncated toward zero.
    return centerY * zVal / VERTICAL_MAX_ROTATE_DEGREE;
  }

}
