package com.qq.e.env;

import android.os.Build;

/**
 * 运行环境
 */
public class Env {

	public static int apiLevel = Build.VERSION.SDK_INT;
}
