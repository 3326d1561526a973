package com.renlara.sdk.other;

/**
 * 服务器返回的结果码
 */
public enum ResultCode {
	SUCCESS(0), DATA_ERROR(1);

	private final int code;

	ResultCode(int code) {
		this.code = code;
	}

	/**
	 * Returns the constant with this code, or DATA_ERROR for an unknown code.
	 */
	public static ResultCode fromCode(int code) {
		for (ResultCode resultCode : values()) {
			if (resultCode.code == code) {
				return resultCode;
			}
		}
		return DATA_ERROR;
	}
}
