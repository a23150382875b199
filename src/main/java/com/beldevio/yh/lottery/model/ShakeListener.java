package com.beldevio.yh.lottery.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Accelerometer listener that calls randomCure() when the phone is shaken: a change in
 * acceleration above a threshold, at most once per second.
 */
public abstract class ShakeListener implements SensorEventListener {
	private static final float SHAKE_THRESHOLD = 15f;
	private static final long MIN_INTERVAL = 1000;

	protected Context context;
	private float lastX;
	private float lastY;
	private float lastZ;
	private boolean hasLast;
	private long lastShakeTime;

	public ShakeListener(Context context) {
		this.context = context;
	}

	/**
	 * Called on the sensor thread (the main thread for the default handler) after a shake.
	 */
	public abstract void randomCure();

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (hasLast) {
			float dx = x - lastX;
			float dy = y - lastY;
			float dz = z - lastZ;
			double delta = Math.sqrt(dx * dx + dy * dy + dz * dz);
			long now = System.currentTimeMillis();
			if (delta > SHAKE_THRESHOLD && now - lastShakeTime > MIN_INTERVAL) {
				lastShakeTime = now;
				randomCure();
			}
		}
		lastX = x;
		lastY = y;
		lastZ = z;
		hasLast = true;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
