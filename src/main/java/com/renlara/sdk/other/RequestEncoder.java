package com.renlara.sdk.other;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 把请求参数编码为 JSON：设备信息的每个公有字段一个键，位置为含经纬度的对象
 */
class RequestEncoder {

	static String encode(RequestParams params) throws Exception {
		JSONObject json = new JSONObject();
		DeviceInfo info = params.deviceInfo;
		if (info != null) {
			for (Field field : DeviceInfo.class.getFields()) {
				Object value = field.get(info);
				if (value instanceof GeoPoint) {
					GeoPoint point = (GeoPoint) value;
					value = new JSONObject().put("latitude", point.latitude)
							.put("longitude", point.longitude);
				}
				json.put(field.getName(), value == null ? JSONObject.NULL : value);
			}
		}
		return json.toString();
	}
}
