package com.ixrilix.android.ads.model;

import java.io.Serializable;

/**
 * 广告素材：横幅、插屏的 html 或视频的地址
 */
public class AdMaterial implements Serializable {

	/**
	 * Travels through a Bundle as a Serializable, so every field must stay serializable.
	 */
	private static final long serialVersionUID = 1L;

	private final String content;
	private final boolean transparent;

	public AdMaterial(String content, boolean transparent) {
		this.content = content;
		this.transparent = transparent;
	}

	public String getContent() {
		return content;
	}

	public boolean isTransparent() {
		return transparent;
	}
}
