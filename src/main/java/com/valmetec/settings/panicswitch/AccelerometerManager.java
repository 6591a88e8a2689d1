package com.valmetec.settings.panicswitch;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer for one listener at a time and reports a shake when the
 * acceleration beyond gravity passes the threshold. isSupported must be called before
 * startListening, since it looks up the sensor service.
 */
public class AccelerometerManager {

	/**
	 * Acceleration beyond gravity, in m/s², that counts as a shake.
	 */
	private static float threshold = 12.0f;

	/**
	 * Minimum time between two reported shakes, in milliseconds.
	 */
	private static long interval = 1000;

	private static SensorManager sensorManager;
	private static Sensor sensor;
	private static AccelerometerListener listener;
	private static boolean running = false;
	private static long lastShake = 0;

	public static boolean isListening() {
		return running;
	}

	public static boolean isSupported(Context con) {
		sensorManager = (SensorManager) con.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		return sensor != null;
	}

	public static void startListening(AccelerometerListener accelerometerListener) {
		listener = accelerometerListener;
		running = sensorManager.registerListener(sensorEventListener, sensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		running = false;
		sensorManager.unregisterListener(sensorEventListener);
	}

	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			float force = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
			long now = System.currentTimeMillis();
			if (Math.abs(force) > threshold && now - lastShake > interval) {
				lastShake = now;
				listener.onShake(force);
			}
			listener.onAccelerationChanged(x, y, z);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
}
