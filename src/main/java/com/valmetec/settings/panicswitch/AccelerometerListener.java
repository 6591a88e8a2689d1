package com.valmetec.settings.panicswitch;

/**
 * Receives the readings and shakes that AccelerometerManager detects.
 */
public interface AccelerometerListener {

	public void onAccelerationChanged(float x, float y, float z);

	/**
	 * @param force acceleration beyond gravity, in m/s², that triggered the shake
	 */
	public void onShake(float force);
}
