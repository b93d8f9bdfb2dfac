package com.app.userwidget;

import com.app.controller.RequestDataCallback;
import com.app.ui.IView;

/**
 * Actions this widget hands to its host; setWidgetView receives the host cast to this type.
 */
public interface UserMainController extends IView {

	/**
	 * 获取用户头像
	 * @param callback 回调
	 */
	void pickAvatar(RequestDataCallback<String> callback);
	
	/**
	 * 显示提示信息
	 * @param msg 需要显示的消息文本
	 */
	void showToast(String msg);

	/**
	 * 打开我的关注页面
	 */
	void openMyAttention();

	/**
	 * 打开我的礼物页面
	 */
	void openMyGift();

	/**
	 * 打开设置界面
	 */
	void openSettings();
	
	/**
	 * 点击 yfzs 设置项时调用
	 */
	void openSetYfzs();
}
