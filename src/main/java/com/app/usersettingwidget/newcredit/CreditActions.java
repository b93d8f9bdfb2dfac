/*
 * Pages the credit widget asks its host to open; MainActivity's Host implements them.
 */
package com.app.usersettingwidget.newcredit;

import com.app.ui.IView;

/**
 * 诚信控件交给宿主的操作
 */
public interface CreditActions extends IView {
	void openIdCardVerify();
	void openBindMobile();
	void openUploadAvatar();
	void openCompleteInfo();
}
