package com.ixrilix.android.ads.controller;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.ixrilix.android.ads.callback.BannerSensorListener;

/**
 * 加速度远超重力时视为摇一摇并上报，一秒内只报一次
 */
class BannerSensorCallback implements BannerSensorListener {
	/**
	 * 2.5 × 9.80665 ≈ 24.5 m/s². The reading includes gravity, so a phone at rest (about 9.8)
	 * never counts.
	 */
	private static final float SHAKE_ACCELERATION = 2.5f * SensorManager.GRAVITY_EARTH;
	final BaseController owner;
	private long lastShakeTime;

	BannerSensorCallback(BaseController controller) {
		this.owner = controller;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		long now = System.currentTimeMillis();
		// At most one event per second. lastShakeTime starts at 0, so the first strong reading
		// always counts.
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION
				&& now - lastShakeTime > 1000) {
			lastShakeTime = now;
			owner.sendActionEvent(BaseController.EVENT_SHAKE);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
