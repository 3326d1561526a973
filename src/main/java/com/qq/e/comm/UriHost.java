package com.qq.e.comm;

import android.content.Context;

/**
 * 处理 uri 时所在的宿主
 */
public interface UriHost {

	Context getContext();
}
