package com.renlara.sdk.other;

/**
 * 随请求发送的设备信息，由 DeviceUtil.collectDeviceInfo 填写
 */
public class DeviceInfo {
	public String macAddress;
	public String deviceId;
	public String subscriberId;
	public String simSerialNumber;
	public String phoneNumber;
	public String manufacturer;
	public int osType;
	public int sdkVersion;
	public String osVersion;
	public String resolution;
	public String density;
	public String displayInfo;
	public int installNonMarketApps;
	public String networkOperatorName;
	public String localeLanguage;
	public String language;
	public String timeZone;
	public GeoPoint location;
	public String cpuAbi;
	public int network;
	public String hostName;
	public String device;
	public long elapsedRealtime;
	public String wifiInfo;
	public String networkOperator;
	public String simOperator;
	public int phoneType;
}
