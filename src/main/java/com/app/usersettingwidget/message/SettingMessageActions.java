package com.app.usersettingwidget.message;

import com.app.ui.IView;

/**
 * 消息设置控件的宿主；setWidgetView 收到的宿主转为此类型
 */
public interface SettingMessageActions extends IView {
}
