package com.renlara.sdk.other;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.util.function.Supplier;

/**
 * 从 TelephonyManager 读取电话状态；系统拒绝给出的值保持为 null
 */
class DeviceStatusReader {

	static DeviceStatus read(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		DeviceStatus status = new DeviceStatus();
		status.deviceId = readOrNull(tm::getDeviceId);
		status.subscriberId = readOrNull(tm::getSubscriberId);
		status.simSerialNumber = readOrNull(tm::getSimSerialNumber);
		status.phoneNumber = readOrNull(tm::getLine1Number);
		status.networkOperatorName = tm.getNetworkOperatorName();
		status.networkOperator = tm.getNetworkOperator();
		status.simOperator = tm.getSimOperator();
		status.phoneType = tm.getPhoneType();
		// 系统语言，而不是应用自己的 locale
		status.language = Resources.getSystem().getConfiguration().locale
				.getLanguage();
		return status;
	}

	private static String readOrNull(Supplier<String> reader) {
		try {
			return reader.get();
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}
}
