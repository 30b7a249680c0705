/*
 * Turns two-finger gestures on a BaseDrawView into scaling and panning of a shared Matrix. A
 * second pointer going down records both finger positions, their spacing and their midpoint. Each
 * later move compares the new positions with the last ones. It scales by the spacing ratio when
 * the spacing changed enough, and pans by the midpoint shift on each axis where both fingers moved
 * the same way. It then applies both to the matrix and redraws the view.
 */
package com.dalvevex.level.plugin;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.dalvevex.level.util.MathUtil;
import com.dalvevex.level.view.BaseDrawView;

/**
 * 缩放插件
 */
public class ScalePlugin {

    /**
     * Spacing at the previous zoom step, used as the divisor for the next ratio.
     */
    float oldDist = 1f;
    PointF mid = new PointF();

    public float x0;
    public float x1;
    public float y0;
    public float y1;
    public float scale = 1f;       //缩放

    float tranX = 0;
    float tranY = 0;
    int xTranCount = 0;
    int yTranCount = 0;

    private BaseDrawView drawView;
    private Matrix matrix;

    public ScalePlugin(BaseDrawView drawView, Matrix matrix) {
            this.drawView=drawView;
        this.matrix=matrix;
    }

    //缩放
    public void scaleMode(MotionEvent event) {
        // Only a second pointer going down and moves are handled; the fields keep their values
        // between gestures.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:

                drawView.isRateMode = true;
                //获得两点坐标
                x0 = event.getX(0);
                y0 = event.getY(0);
                x1 = event.getX(1);
                y1 = event.getY(1);

                //计算两点间距
                oldDist = MathUtil.spacing(event);
                //获得两点中心坐标
                MathUtil.midPoint(mid, event);
                break;
            case MotionEvent.ACTION_MOVE:

                //获得本次两点坐标
                float tempX0 = event.getX(0);
                float tempY0 = event.getY(0);
                float tempX1 = event.getX(1);
                float tempY1 = event.getY(1);

                //两点间距变化程度
                double tempRate1 = MathUtil.distance(tempX0, tempY0, tempX1, tempY1) - MathUtil.distance(x0, y0, x1, y1);

                //判断是否是放大缩小
                if (Math.abs(tempRate1) > 4) {
                    //计算两点间距
                    float newDist = MathUtil.spacing(event);
                    //比上一次的放大比例
                    scale = newDist / oldDist;
                    oldDist = newDist;
                } else {
                    scale = 1;
                }
                //判断x轴是否移动
                if ((tempX0 - x0) * (tempX1 - x1) > 0) {
                    //获得移动的中心坐标
                    float midTemp = (tempX0 + tempX1) / 2;

                    //移动x
                    if (midTemp > mid.x) {
                        // Both branches take the signed midpoint shift; a midpoint moving from 500
                        // to 520 gives tranX 20.
                        tranX = midTemp - mid.x;
                        xTranCount++;
                    } else {
                        tranX = midTemp - mid.x;
                        xTranCount--;
                    }

                    mid.x = midTemp;
                } else {
                    tranX = 0;
                }
                //判断y轴是否移动
                if ((tempY0 - y0) * (tempY1 - y1) > 0) {
                    //获得移动的中心坐标
                    float midTemp = (tempY0 + tempY1) / 2;
                    //移动y
                    if (midTemp > mid.y) {
                        tranY = midTemp - mid.y;
                        yTranCount++;
                    } else {
                        tranY = midTemp - mid.y;
                        yTranCount--;
                    }
                    mid.y = midTemp;
                } else {
                    tranY = 0;
                }
                // Saves this event's points as the baseline for the next move.
                x0 = tempX0;
                x1 = tempX1;
                y0 = tempY0;
                y1 = tempY1;

                // mapRadius(1) measures the current scale, so zooming out stops at 0.1 or below
                // and zooming in stops at 800 or above; the pan below still applies.
                if (!(matrix.mapRadius(1.0f) <= 0.1 && scale < 1) && !(matrix.mapRadius(1.0f) >= 800 && scale > 1)) {
                    matrix.postScale(scale, scale, mid.x, mid.y);//放大缩小
                }
                matrix.postTranslate(tranX, tranY);
                drawView.invalidate();
                break;
        }
    }

}
