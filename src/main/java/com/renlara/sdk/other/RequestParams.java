package com.renlara.sdk.other;

import android.content.Context;

/**
 * 请求参数：设备信息
 */
public class RequestParams {

	DeviceInfo deviceInfo;

	void fill(Context ctx) {
		deviceInfo = DeviceUtil.collectDeviceInfo(ctx);
	}
}
