package com.dalvevex.level.ui.gradienter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The magnetic-field and accelerometer sensors of one context's SensorManager, read as on a phone. */
public class PhoneSensors {

	/**
	 * Both sensors are added to the context's shadow SensorManager, so listeners registered after
	 * construction receive these readings.
	 */
	private final Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final ShadowSensorManager sensors;

	/** Adds both sensors; call before the screen or service registers its listener. */
	public PhoneSensors(Context context) {
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(magnetic);
		sensors.addSensor(accelerometer);
	}

	/** A reading of a phone turned by roll and pitch (degrees), as the two sensors report it. */
	public void tilt(double roll, double pitch) {
		// Level (0, 0) gives (0, 0, 9.81), flat face up; pitch -90 gives y = 9.81, held upright.
		double r = Math.toRadians(roll), p = Math.toRadians(pitch), g = 9.81;
		// The magnetic reading is fixed, so only the tilt changes between calls.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(magnetic).setValues(new float[]{0, 20, -40}).build());
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[]{(float) (-g * Math.sin(r) * Math.cos(p)), (float) (-g * Math.sin(p)),
						(float) (g * Math.cos(r) * Math.cos(p))}).build());
	}
}
