package com.ixrilix.android.ads.listener;

/**
 * 广告网页通过 js 发出的调用
 */
public interface AdWebOldSdkListener {

	/**
	 * These names must match the page's js calls, which arrive through PageBridge; renaming one
	 * breaks the pages that use it.
	 */
	void openweb(String url);

	void adClick(String url);

	void closeweb(String url);

	void openbysystem(String url);

	void supports();

	void actevt(String url);

	void share(String content);

	void setShareContent(String content);

	void opensensor();

	void closesensor();

	void startblow();

	void endblow();

	void addpicture(String picurl);

	void addcalendar(String calendar);

	void openvideo(String url);

	void addbookmark(String url);

	void loadsdkinfo(String url);
}
