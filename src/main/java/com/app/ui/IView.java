/*
 * Callbacks that presenters use to report network state, request progress and messages to a widget
 * or host.
 */
package com.app.ui;

/**
 * 界面回调：网络、请求状态与提示
 */
public interface IView {
	void netUnable();
	void netUnablePrompt();
	void requestDataFail(String msg);
	void requestDataFinish();
	void startRequestData();
	void showLoading();
	void dismissLoading();
	void showEmpty();
	void showWarning(String msg);
	void onResume();
}
