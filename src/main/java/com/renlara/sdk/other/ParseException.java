package com.renlara.sdk.other;

/**
 * 响应无法解析
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
