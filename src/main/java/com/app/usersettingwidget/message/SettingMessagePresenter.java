/*
 * Presenter for the message settings widget. initData loads nothing because the switches live in
 * AppData, and getIView returns the widget for the network checks.
 */
package com.app.usersettingwidget.message;

import com.app.activity.presenter.Presenter;
import com.app.ui.IView;

/**
 * 消息设置：开关直接读写 AppData 中的设置，无需请求服务器
 */
public class SettingMessagePresenter extends Presenter {
	private SettingMessageView view;

	public SettingMessagePresenter(SettingMessageView view) {
		this.view = view;
	}

	@Override
	public void initData() {
	}

	@Override
	public IView getIView() {
		return view;
	}
}
