package com.renlara.sdk.other;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.text.DecimalFormat;

public class SizeUtil {

	public static int dpToPx(Context context, float dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, metrics);
	}

	/**
	 * Uses 1024-based units. For example, 1536 gives "1K" because integer division drops the
	 * fraction, and 1572864 gives "1.50M". Sizes from 1024 up to 1M lose their fractional part.
	 */
	private static String formatBytes(long value) {
		String result;

		long K = 1024;
		long M = K * 1024;

		if (value / M > 0) {
			result = new DecimalFormat("#.00").format(value / (float) M) + "M";
		} else if (value / K > 0) {
			result = value / K + "K";
		} else {
			result = value + "B";
		}

		return result;
	}

	/**
	 * Returns "" when value is null or is not a valid long.
	 */
	public static String formatBytesString(String value) {
		String result;
		try {
			// 字节转换
			result = formatBytes(Long.parseLong(value));

		} catch (Exception e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}

}
