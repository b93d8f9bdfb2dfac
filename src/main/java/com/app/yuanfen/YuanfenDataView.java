/*
 * Callbacks the recommendation widget forwards to its host screen: messages, avatar loading, user
 * clicks, load success and a gender hint.
 */
package com.app.yuanfen;

import android.widget.ImageView;

import com.app.ui.IView;

public interface YuanfenDataView extends IView {
	void showToast(String msg);
	void loadAvatar(String msg,String uid,ImageView imgView);
	void showError(String msg);
	void showMessage(String msg);
	void onUserClick(String uid);
	void getDataSuccess();
	void showGenderHint();
	
}
