/*
 * Static helpers with no shared state: some measure the spacing, angle and midpoint of pointers 0
 * and 1 in a MotionEvent or of raw coordinates, and rotate folds two integer tilt readings into
 * one angle in degrees.
 */
package com.dalvevex.level.util;

import android.graphics.PointF;
import android.view.MotionEvent;

public class MathUtil {

	
	private static float rotate1(int yVal, int zVal) {
		float angelShort;
		if(yVal==0){
			if (zVal>0) {
				angelShort = 90;
			}else {
				angelShort = -90;
			}
		}else if (zVal == 0) {
				if(yVal<0){
					angelShort = 0;
				}else{
					angelShort = 180;
				}
		}else {
			angelShort = (float) Math.toDegrees(
					(float)Math.atan(-zVal*1.0f/yVal));
			if(yVal>0){
				if (zVal>0) {
					angelShort += 180;
				}else {
					angelShort += -180;
				}
			}else if(Math.abs(zVal) > Math.abs(angelShort)) {
				angelShort = zVal;
			}
		}
		return angelShort;
	}
	/**
	 * Needs at least two pointers, since index 1 is read.
	 */
	public static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Degrees from -180 to 180, as atan2 gives them, for the line from pointer 1 to pointer 0.
	 */
	public static float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	public static float rotation(float x0, float y0, float x1, float y1) {
		double delta_x = x0 - x1;
		double delta_y = y0 - y1;
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	
	public static double distance(float x0,float y0,float x1,float y1){
		float x = x0 - x1;
		float y = y0 - y1;
		return Math.sqrt(x*x+y*y);
	}
	public static double distance(float dx,float dy){
		return Math.sqrt(dx*dx+dy*dy);
	}
	
	public static void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	 * 根据Y轴和Z轴坐标旋转矢量。这里注意了：若旋转到Y轴两侧，则表示翻转了
	 */
	public static float rotate(int yVal,int zVal){
		float angelShort;
		// A y of 0 gives 90, or -90 when z is 0 or less; a z of 0 gives 0 for negative y, else
		// 180.
		if(yVal==0){
			if (zVal>0) {
				angelShort = 90;
			}else {
				angelShort = -90;
			}
		}else if (zVal == 0) {
			if(yVal<0){
				angelShort = 0;
			}else{
				angelShort = 180;
			}
		}else {
			// Past ±90, y is mirrored before the arctangent: y 120, z 30 uses 60, so atan(-0.5) is
			// about -26.6, then +180 below gives about 153.4.
			if(Math.abs(yVal)<90) {
				angelShort = (float) Math.toDegrees(
						(float)Math.atan(-zVal*1.0f/yVal));
			}else if(yVal>0) {
				angelShort = (float) Math.toDegrees(
						(float)Math.atan(-zVal*1.0f/(180-yVal)));
			}else {
				angelShort = (float) Math.toDegrees(
						(float)Math.atan(-zVal*1.0f/(-180-yVal)));
			}
			if(yVal>0){
				if (zVal>0) {
					angelShort += 180;
				}else {
					angelShort += -180;
				}
			}else if(Math.abs(zVal) > Math.abs(angelShort)) {
				angelShort = zVal;
			}
		}
		return angelShort;
	}
	
}
