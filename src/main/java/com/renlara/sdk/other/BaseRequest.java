package com.renlara.sdk.other;

import org.apache.http.HttpEntity;

/**
 * 请求基类：子类把自身编码为要发送的 HTTP 实体
 */
public abstract class BaseRequest {

	public abstract HttpEntity toEntity();
}
