package com.renlara.sdk.other;

/**
 * 经纬度
 */
public class GeoPoint {
	public double latitude;
	public double longitude;
}
