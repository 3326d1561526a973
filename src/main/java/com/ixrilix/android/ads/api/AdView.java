package com.ixrilix.android.ads.api;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 应用放进布局里的横幅广告容器，交给 BannerController 使用
 */
public class AdView extends RelativeLayout {

	/**
	 * There is no (Context, AttributeSet) constructor, so this cannot be inflated from XML.
	 */
	public AdView(Context context) {
		super(context);
	}
}
