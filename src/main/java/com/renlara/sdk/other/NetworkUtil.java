package com.renlara.sdk.other;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network helpers. The Wi-Fi readers return null or "" when ACCESS_WIFI_STATE is not granted.
 */
public class NetworkUtil {

	public static boolean isWifiConnected(Context context) {
		NetworkInfo ni = getConnectedNetworkInfo(context);
		return ni != null ? ni.getType() == ConnectivityManager.TYPE_WIFI
				: false;
	}

	static int getWifiState(Context context) {
		int state = 0;

		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null && conn.getActiveNetworkInfo() != null
				&& conn.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
			state = 1;
		}

		return state;
	}

	public static String getMacAddress(Context context) {
		String address = null;
		RuntimeException exception = PermissionUtil.checkPermissions(context,
				Manifest.permission.ACCESS_WIFI_STATE);
		if (exception == null) {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			address = wm.getConnectionInfo().getMacAddress();
			// The pattern strips every non-alphanumeric character, so "AA:BB:CC:DD:EE:FF" becomes
			// "AABBCCDDEEFF".
			address = address == null ? null : address.replaceAll(
					"[^\\da-zA-Z]*", "");
		} else {
			exception.printStackTrace();
		}
		return address;
	}
	
	static String getWifiBssidRssi(Context context) {
		StringBuilder sb = new StringBuilder();
		RuntimeException exception = PermissionUtil.checkPermissions(context,
				Manifest.permission.ACCESS_WIFI_STATE);
		if (exception == null ) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if( wifiManager.isWifiEnabled()){
				WifiInfo info = wifiManager.getConnectionInfo();
				if( info!=null && info.getBSSID()!=null){
					// Formatted as BSSID/RSSI;, for example "00:11:22:33:44:55/-60;".
					sb.append(info.getBSSID()).append('/')
					.append(info.getRssi()).append(";");
				}
			}
		}
		return sb.toString();
	}

	private static NetworkInfo getConnectedNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] infos = cm.getAllNetworkInfo();
		// Returns the first connected network in the array's order, or null when none is
		// connected.
		for (NetworkInfo info : infos) {
			if (info.isConnected()) {
				return info;
			}
		}
		return null;
	}
}
