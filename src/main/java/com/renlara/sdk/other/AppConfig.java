package com.renlara.sdk.other;

/**
 * 应用配置：每个请求都带上这里设置的客户端 id
 */
public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	private String clientId;

	public static AppConfig getInstance() {
		return instance;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
