package com.ixrilix.android.ads.model;

import org.json.JSONObject;

/**
 * 服务器返回的广告信息；缺少的字符串值为 null
 */
public class AdInfo {

	private final JSONObject json;

	public AdInfo(JSONObject json) {
		this.json = json;
	}

	public String getLat() {
		return get("lat");
	}

	public String getLng() {
		return get("lng");
	}

	public String getDst() {
		return get("dst");
	}

	public String getMpp() {
		return get("mpp");
	}

	public String getImgWidth() {
		return get("imgWidth");
	}

	public String getImgHeight() {
		return get("imgHeight");
	}

	public String getImgWidth2() {
		return get("imgWidth2");
	}

	public String getImgHeight2() {
		return get("imgHeight2");
	}

	public boolean isOpenBySystem() {
		// A missing key gives false.
		return json.optBoolean("openBySystem");
	}

	public String getTargetUrl() {
		// Unlike the other getters, a missing key gives an empty string, not null.
		return json.optString("targetUrl");
	}

	private String get(String key) {
		// Both an explicit JSON null and a missing key give null; a number comes back as its text.
		return json.isNull(key) ? null : json.optString(key);
	}
}
