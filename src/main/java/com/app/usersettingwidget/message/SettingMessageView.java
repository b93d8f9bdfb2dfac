package com.app.usersettingwidget.message;

import com.app.ui.IView;

/**
 * 消息设置界面
 */
public interface SettingMessageView extends IView {
}
