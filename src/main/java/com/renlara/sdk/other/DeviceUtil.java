package com.renlara.sdk.other;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Static helpers for random strings, preferences, screen data, app launch and install, and device
 * data collection.
 */
public class DeviceUtil {

	/**
	 * The character tables are filled lazily on the first call to randomString and then reused.
	 */
	private static String[] digits = null;// 数字表

	private static String[] lowerLetters = null;// 小写字母表

	private static String[] upperLetters = null;// 大写字母表

	/**
	 * Draws from the digit, lowercase and uppercase tables together, so the output holds 0-9, a-z
	 * and A-Z.
	 */
	public static String randomString(int length, boolean repeat) {
		initDigits();
		initLowerLetters();
		initUpperLetters();
		return randomStringFromTables(length, repeat, digits, lowerLetters,
				upperLetters);

	}

	/**
	 * Returns null when length is 0 or less, or when no tables are given. Each step first picks a
	 * table and then an entry in it, so each table is chosen equally often whatever its size: a
	 * digit comes up about one time in three, not 10 in 62.
	 */
	private static String randomStringFromTables(int length, boolean repeat,
			String[]... tables) {
		String result = null;
		if (length > 0 && tables.length > 0) {
			StringBuilder builder = new StringBuilder();
			Random random = new SecureRandom();

			int len = length;

			int max = 0;
			for (String[] table : tables) {
				max += table.length;
			}

			// With repeat false there are only max distinct entries, so a longer request is capped
			// here. Without the cap the loop below could never finish. For the three built-in
			// tables max is 10 + 26 + 26 = 62.
			if (!repeat && len > max) {
				len = max;
			}

			int index1, index2;
			String str;
			while (builder.length() < len) {
				index1 = random.nextInt(tables.length);
				index2 = random.nextInt(tables[index1].length);
				str = tables[index1][index2];
				if (!repeat) {
					// Duplicates are dropped and the draw is repeated, so this loop takes longer
					// as the result nears the number of distinct entries.
					if (builder.indexOf(str) == -1) {
						builder.append(str);
					}
				} else {
					builder.append(str);
				}
			}
			result = builder.toString();
		}
		return result;
	}

	/**
	 * Returns null when the key is absent from the named private preferences file.
	 */
	public static String getPrefString(Context context, String name, String key) {
		String result = null;
		SharedPreferences preferences = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
		if (preferences != null) {
			result = preferences.getString(key, null);
		}
		return result;
	}

	/**
	 * The chmod runs to its end first so the package installer can read the file at path. A failed
	 * chmod is only logged, and the view intent is still started.
	 */
	public static void installApk(Context context, String path) {
		String command = "chmod 755 " + path;
		try {
			Process chmod = Runtime.getRuntime().exec(command);
			chmod.waitFor();
			// destroy closes the process's pipes; the chmod has ended by now
			chmod.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		// NEW_TASK is needed because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void putPrefString(Context context, String name, String key,
			String value) {
		// A null key or value is ignored and nothing is written. commit writes synchronously.
		if (key != null && value != null) {
			SharedPreferences preferences = context.getSharedPreferences(name,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * Always returns false.
	 */
	public static boolean isDebugMode() {
		return false;
	}

	public static boolean isPortrait(Context context) {
		// The configuration's orientation, unlike the display rotation, does not depend on the
		// device's natural orientation.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static int getRotation(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		return display.getRotation();
	}

	/**
	 * Returns the meta-data value as a string, or null when the package, the meta-data or the key
	 * is missing. Any failure is only logged.
	 */
	public static String getMetaData(Context context, String packageName,
			String name) {
		String value = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo app = pm.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			Object data = null;
			if (app.metaData != null) {
				data = app.metaData.get(name);
			}
			value = data != null ? String.valueOf(data) : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 初始化数字表
	 */
	private static void initDigits() {
		if (digits == null) {
			digits = new String[10];
			for (int i = 0; i < digits.length; i++) {
				// Code 48 is '0', so this fills "0" to "9".
				digits[i] = String.valueOf((char) (i + 48));
			}
		}
	}

	/**
	 * getLaunchIntentForPackage returns null when the package has no launcher activity. The next
	 * line then throws NullPointerException to the caller.
	 */
	public static void launchApp(Context context, String packageName)
			throws Exception {
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 获取手机屏幕短边
	 * 
	 * @param context
	 * @return the shorter side of the screen
	 */
	public static int getShortSide(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		boolean isPortrait = width < height;
		return isPortrait ? width : height;
	}

	/**
	 * 初始化小写字母表
	 */
	private static void initLowerLetters() {
		if (lowerLetters == null) {
			lowerLetters = new String[26];
			for (int i = 0; i < lowerLetters.length; i++) {
				// Code 97 is 'a', so this fills "a" to "z".
				lowerLetters[i] = String.valueOf((char) (i + 97));
			}
		}
	}

	public static void showToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Throws the RuntimeException from PermissionUtil when READ_PHONE_STATE or
	 * ACCESS_NETWORK_STATE is not granted, and no fields are filled.
	 */
	public static DeviceInfo collectDeviceInfo(Context context) {

		RuntimeException exception = PermissionUtil.checkPermissions(context,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE);
		if (exception != null) {
			throw exception;
		}

		DeviceInfo info = new DeviceInfo();
		DeviceStatus status;
		try {
			// A SettingNotFoundException from any step in this block leaves the fields after that
			// step unset. The partial info is still returned.
			status = DeviceStatusReader.read(context);
			WindowManager window = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

			info.macAddress = NetworkUtil.getMacAddress(context);
			info.deviceId = status.deviceId;
			info.subscriberId = status.subscriberId;
			info.simSerialNumber = status.simSerialNumber;
			info.phoneNumber = status.phoneNumber;
			info.manufacturer = Build.MANUFACTURER;
			// osType is always 0 here.
			info.osType = 0;
			info.sdkVersion = Build.VERSION.SDK_INT;
			info.osVersion = Build.VERSION.RELEASE;
			// Formatted as width_height in pixels, for example "720_1280".
			info.resolution = window.getDefaultDisplay().getWidth() + "_"
					+ window.getDefaultDisplay().getHeight();// 屏幕分辨率
			info.density = context.getResources().getDisplayMetrics().density + "";
			info.displayInfo = getDisplayInfo(context);
			info.installNonMarketApps = Settings.Secure.getInt(context.getContentResolver(),
					Settings.Secure.INSTALL_NON_MARKET_APPS);
			info.networkOperatorName = status.networkOperatorName;
			info.localeLanguage = context.getResources().getConfiguration().locale
					.getLanguage();
			String language = status.language;
			// Falls back to the JVM default locale's language when status.language is empty.
			info.language = TextUtils.isEmpty(language) ? Locale.getDefault()
					.getLanguage() : language;
			info.timeZone = TimeZone.getDefault().getID();
			info.location = getLocation(context);
			info.cpuAbi = Build.CPU_ABI;
			// This is 1 when the active network is Wi-Fi, and 0 otherwise.
			info.network = NetworkUtil.getWifiState(context);
			info.hostName = Settings.Secure.getString(context.getContentResolver(),
					"net.hostname");
			info.device = Build.DEVICE;
			info.elapsedRealtime = SystemClock.elapsedRealtime();
			info.wifiInfo = NetworkUtil.getWifiBssidRssi(context);
			info.networkOperator = status.networkOperator;
			info.simOperator = status.simOperator;
			info.phoneType = status.phoneType;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 初始化大写字母表
	 */
	private static void initUpperLetters() {
		if (upperLetters == null) {
			upperLetters = new String[26];
			for (int i = 0; i < upperLetters.length; i++) {
				// Code 65 is 'A', so this fills "A" to "Z".
				upperLetters[i] = String.valueOf((char) (i + 65));
			}
		}
	}

	// 获取手机屏幕高度
	public static int getScreenHeight(Context context) {
		WindowManager window = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return window.getDefaultDisplay().getHeight();
	}

	public static int getScreenWidth(Context context) {
		WindowManager window = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return window.getDefaultDisplay().getWidth();
	}

	/**
	 * Falls back to 0.0, 0.0 when no permission is granted, no fix is cached, or the lookup
	 * throws. A real fix at 0.0, 0.0 therefore looks the same as no fix.
	 */
	private static GeoPoint getLocation(Context context) {
		GeoPoint point = new GeoPoint();
		point.latitude = 0.0d;
		point.longitude = 0.0d;

		Location location = null;
		try {
			LocationManager lm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// With the fine permission, a cached GPS fix is preferred and the network fix is the
			// fallback. With only the coarse permission, just the network provider is asked.
			if (PermissionUtil.checkPermissions(context,
					Manifest.permission.ACCESS_FINE_LOCATION) == null) {
				location = lm
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null) {
					location = lm
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			} else if (PermissionUtil.checkPermissions(context,
					Manifest.permission.ACCESS_COARSE_LOCATION) == null) {
				location = lm
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (location != null) {
			point.latitude = location.getLatitude();
			point.longitude = location.getLongitude();
		}

		return point;
	}

	/**
	 * Formatted as width*height*density, for example "720*1280*2.0". Returns "" when no metrics
	 * are available.
	 */
	private static String getDisplayInfo(Context context) {
		StringBuilder builder = new StringBuilder();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm != null) {
			builder.append(dm.widthPixels).append("*").append(dm.heightPixels)
					.append("*").append(dm.density);
		}
		return builder.toString();
	}
}
