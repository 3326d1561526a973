package com.ixrilix.android.ads.callback;

import android.hardware.SensorEventListener;

/**
 * 接收加速度传感器数据
 */
public interface BannerSensorListener extends SensorEventListener {
}
