/*
 * Navigation entry points the host implements; widgets call them through
 * Presenter.getFunctionRouter to open other pages.
 */
package com.app.controller;

/**
 * 由应用提供：打开应用的各个页面
 */
public interface IFunctionRouter {
	void openLookMe();
	void openMyInfo();
	void openMyPhotos();
	void openHonest();
	void openMonthly();
	void openAuthCenter();
	void openVip();
	void openMobileAuth();
	void openIdCardAuth();
	void openFeedback();
	void openRequestCondition();
	void openAttentionMe();
	void openUrl(String url);
	void openHiVoice();
}
