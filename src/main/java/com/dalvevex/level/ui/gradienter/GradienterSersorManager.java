/*
 * Turns device sensor events into three orientation values for a SersorCallback. initSersor
 * chooses the source by SDK version. Up to Android P it uses the orientation sensor at game rate
 * and forwards its values reordered. Newer versions register the magnetometer and accelerometer at
 * normal rate, keep the latest reading of each, and on every accelerometer event compute a
 * rotation matrix and the azimuth, pitch and roll in degrees. unregister removes whichever
 * listener initSersor registered; called before initSersor it does nothing, because mSensorManager
 * is still null.
 */
package com.dalvevex.level.ui.gradienter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * Sensor代码。
 */
public class GradienterSersorManager {

	private SensorManager mSensorManager;
	private GradienterSersorManager.SersorCallback sersorCallback;
	private Context context;

	//Android 9及以前用方向传感器
	private SensorEventListener mSensorEventListener;

	//Android 10以上用磁场和加速度传感器
	private Sensor magneticSensor;              //传感器
	private Sensor accelerometerSensor;     //传感器
	private MySensorEventListener listener;
	private float[] gravity;
	private float[] r;
	private float[] values;
	private float[] geomagnetic;


	public GradienterSersorManager(Context context, GradienterSersorManager.SersorCallback sersorCallback) {
		this.context = context;
		this.sersorCallback = sersorCallback;
	}

	public void initSersor() {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			mSensorEventListener = new SensorEventListener() {
				@Override
				public void onSensorChanged(SensorEvent event) {
					if (sersorCallback != null) {
						// Passes values[0] first, then the negated values[2], then values[1];
						// CompassActivity.refreshData relies on this order.
						sersorCallback.refreshData(event.values[0], -event.values[2], event.values[1]);
					}
				}

				@Override
				public void onAccuracyChanged(Sensor sensor, int i) {

				}
			};
			mSensorManager.registerListener(mSensorEventListener,
					mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
		} else {
			// These buffers exist only on the newer path, and getValue reads them, so it must run
			// only after this branch.
			values = new float[3];
			gravity = new float[3];
			r = new float[9];
			geomagnetic = new float[3];
			listener = new MySensorEventListener();
			magneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD); //获取磁场传感器
			accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//获取加速度传感器
			mSensorManager.registerListener(listener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);//注册监听器
			mSensorManager.registerListener(listener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);//注册监听器
		}
	}

	private class MySensorEventListener implements SensorEventListener {

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
				geomagnetic = event.values;
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				gravity = event.values;
				getValue();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int i) {

		}
	}

	public void getValue() {
		SensorManager.getRotationMatrix(r, null, gravity, geomagnetic);
		SensorManager.getOrientation(r, values);
		// getOrientation gives the azimuth in radians between -π and π. After conversion, a
		// negative value is shifted up by 360, so -90° becomes 270°, giving 0 to 360.
		double allx = Math.toDegrees(values[0]);//手机方位角也就用这个值作为判断依据
		if (allx < 0) {
			allx = 360 + allx;
		}
		double ally = Math.toDegrees(values[1]);
		double allz = Math.toDegrees(values[2]);
		if (sersorCallback != null) {
			// The callback gets azimuth, then roll (values[2]), then pitch (values[1]), matching
			// the slots that CompassActivity.refreshData expects.
			sersorCallback.refreshData((float) allx, (float) allz, (float) ally);
		}
	}

	public void unregister() {
		if (mSensorManager != null) {
			if (mSensorEventListener != null) {
				mSensorManager.unregisterListener(mSensorEventListener);
			}
			if (listener != null)
				mSensorManager.unregisterListener(listener);
		}
	}

	public interface SersorCallback {

		// sensor传回来的值， 在CompassView里做处理
		void refreshData(float xValue, float yValue, float zValue);

	}
}
