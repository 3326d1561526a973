package com.renlara.sdk.other;

/**
 * 电话与系统语言状态
 */
public class DeviceStatus {
	public String deviceId;
	public String subscriberId;
	public String simSerialNumber;
	public String phoneNumber;
	public String networkOperatorName;
	public String language;
	public String networkOperator;
	public String simOperator;
	public int phoneType;
}
