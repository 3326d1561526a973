package com.renlara.sdk.other;

/**
 * 响应基类：调用方用 setData 交入响应体，parse 之后由 getResult 取出结果
 */
public abstract class BaseResponse {

	protected byte[] data;

	public void setData(byte[] data) {
		this.data = data;
	}

	public abstract void parse() throws ParseException;

	public abstract String getResult();
}
