package com.qq.e.ads;

/**
 * 广告工具
 */
public class AdUtil {

	public static class Text {

		public static boolean isNotEmpty(String text) {
			return text != null && text.length() > 0;
		}
	}
}
