package com.dalvevex.level.ui.gradienter.gradientersimple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dalvevex.level.R;
import com.dalvevex.level.ui.gradienter.GradienterBaseView;
import com.dalvevex.level.util.UiUtil;

/**
 * Spirit-level face: concentric rings, two horizontal and two vertical tracks, and beads that
 * slide with the y and z readings.
 */
public class GradienterSimpleView extends GradienterBaseView {

    private Paint mLinePaint;
    private Paint mCirclePaint;

    private int radius45;
    private int radius90;
    private int radius135;

    private int lineSize;
    private int lineMargin;
    private int line2Center;

    private Paint ballPaint;

    public GradienterSimpleView(Context context) {
        super(context);
    }

    public GradienterSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradienterSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public GradienterSimpleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void initData(Context mContext){
        super.initData(mContext);
        //默认 水平线和垂直线的间距 是 30dp;
        lineMargin = UiUtil.dp2px(mContext,30);

        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
        // Stroke width is twice radiusMin, so the tracks are as wide as the beads drawn with
        // radius radiusMin.
        mLinePaint.setStrokeWidth(radiusMin*2);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setColor(getResources().getColor(R.color.color_edf0f7));

        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(radiusMin*2);
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        mCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        mCirclePaint.setColor(getResources().getColor(R.color.color_edf0f7));//#edf0f7

        ballPaint= new Paint();
        ballPaint.setStyle(Paint.Style.FILL);
        ballPaint.setColor(RED);//默认色;
        ballPaint.setAntiAlias(true);

    }


    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Order matters: rings first, tracks over them, beads last so nothing covers them.
        drawCircle();
        drawLine();
        drawCenterBall();
    }

    /**
     * 画同心圆
     */
    private void drawCircle(){
        mCanvas.drawPoint(centerX,centerY,mCirclePaint);
        mCanvas.drawCircle(centerX, centerY, radius45, mCirclePaint);
        mCanvas.drawCircle(centerX, centerY, radius90, mCirclePaint);
        mCanvas.drawCircle(centerX, centerY, radius135, mCirclePaint);
        mCanvas.drawCircle(centerX, centerY, radiusBig, mCirclePaint);
    }

    /**
     * 画 水平线 和 垂直线
     */
    private void drawLine(){
        // Each track is lineSize long, centred on the view; line2Center puts it outside the big
        // circle by lineMargin.
        int horizontalX = centerX - lineSize/2;//水平 线Star x坐标;
        int horizontalY = centerY - line2Center;//水平上面 线Star y坐标;

        int verticalX = centerX - line2Center;//垂直左线 线Star x坐标
        int verticalY = centerY - lineSize/2;// 垂直左线 线Star y坐标;
        //画水平上 线
        mCanvas.drawLine(horizontalX,horizontalY,horizontalX+lineSize,horizontalY, mLinePaint);
        //画 水平下 线
        mCanvas.drawLine(horizontalX,centerY + line2Center,horizontalX+lineSize,centerY + line2Center, mLinePaint);
        //画 垂直左 线
        mCanvas.drawLine(verticalX,verticalY,verticalX,verticalY+lineSize,mLinePaint);
        //画 垂直右 线
        mCanvas.drawLine(centerX + line2Center,verticalY,centerX + line2Center,verticalY+lineSize, mLinePaint);
    }

    /**
     * 画 水平线和 垂直线 交叉点 小球; 当水平和 垂直都为0 水平线和垂直线小球颜色相同;
     */
    private void drawCenterBall(){
        //小球 随着水平竖直线运动
        if(yVal != 0 || zVal != 0){
            ballPaint.setColor(RED);//默认色;
        }else {
            ballPaint.setColor(GREEN);//绿色
        }
        // The centre bead is green only when both readings are exactly 0, since the values are
        // whole degrees.
        mCanvas.drawCircle(centerX - yVal2Pos(yVal), centerY - zVal2Pos(zVal), radiusMin, ballPaint);
        if(yVal == 0){ //上下线为绿色;
            ballPaint.setColor(GREEN);//绿色
        }else {
            ballPaint.setColor(RED);//默认色;
        }
        // Top and bottom beads follow only yVal, so they turn green on their own when yVal is 0.
        mCanvas.drawCircle(centerX - yVal2Pos(yVal), centerY - line2Center, radiusMin, ballPaint);
        mCanvas.drawCircle(centerX - yVal2Pos(yVal), centerY + line2Center, radiusMin, ballPaint);
        if(zVal == 0){ //左右线为绿色;
            ballPaint.setColor(GREEN);//绿色
        }else {
            ballPaint.setColor(RED);//默认色;
        }
        mCanvas.drawCircle(centerX - line2Center, centerY - zVal2Pos(zVal), radiusMin, ballPaint);
        mCanvas.drawCircle(centerX + line2Center, centerY - zVal2Pos(zVal), radiusMin, ballPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        // Height is forced to the width so the rings stay round; the measured height is overridden
        // below.
        height = width;
        centerX = width/2;//默认中心点x是 view宽 的 1/2;
        centerY = height / 2;//默认中心点y是 view高 的 1/2;
        radiusBig = width/3;//默认大圆半径是 宽的 1/3;

        // Rings sit at 1/4, 1/2 and 3/4 of radiusBig, e.g. radiusBig 300 gives 75, 150 and 225.
        radius45 = radiusBig/4;
        radius90 = radiusBig/2;
        radius135 = radiusBig*3/4;

        //间距 最大不能超过半径的1/4;
        lineSize = radiusBig*2;
        // lineMargin is capped at a quarter of radiusBig so tracks stay close to a small view;
        // e.g. a 30dp margin of 90px with radiusBig 200 becomes 50. lineMargin itself stays, so an
        // early small measure does not shrink it for later ones.
        int margin = Math.min(lineMargin, radiusBig/4);
        // With lineSize = 2*radiusBig, line2Center = radiusBig + margin, the distance from the
        // centre to each track.
        line2Center = lineSize/2 + margin;
        setMeasuredDimension(width,height);
    }


    /**
     * 象素点 获取
     */
    private int yVal2Pos(int yVal) {
        // Maps degrees to pixels so 180 reaches radiusBig; e.g. radiusBig 300 and 90 degrees gives
        // 150. Integer division rounds toward zero.
        return radiusBig * yVal / 180;
    }

    /**
     * 象素点 获取
     */
    private int zVal2Pos(int zVal) {
        return radiusBig * zVal / 180;
    }


}
