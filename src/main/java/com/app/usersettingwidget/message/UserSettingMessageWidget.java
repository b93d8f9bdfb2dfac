/*
 * Shows a message-settings screen with four switches, loads their starting state from the app-wide
 * settings object, and writes the sound and vibrate toggles back to it as they change. The base
 * widget drives setup: onInitView inflates the layout and finds the switches, onInitData copies
 * the stored sound and vibrate flags into them, and addViewAction makes this widget their
 * listener. Network and request status calls are passed to the host view given in setWidgetView,
 * and onDestroy saves the settings.
 */
package com.app.usersettingwidget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.app.activity.presenter.Presenter;
import com.app.model.AppData;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.expansion.SwitchButton;
import com.modules.usersetting.R;

public class UserSettingMessageWidget extends BaseWidget implements
		CompoundButton.OnCheckedChangeListener, SettingMessageView {

	private SwitchButton soundSwitch;//铃声
	private SwitchButton vibrateSwitch;//震动
	private SwitchButton idCardSwitch;//认证推送设置
	private SwitchButton pushSwitch;//消息推送
	private SettingMessageActions messageView;
	private SettingMessagePresenter presenter;
	
	public UserSettingMessageWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserSettingMessageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingMessageWidget(Context context) {
		super(context);
	}

	@Override
	protected void addViewAction() {
		soundSwitch.setOnCheckedChangeListener(this);
		vibrateSwitch.setOnCheckedChangeListener(this);
		idCardSwitch.setOnCheckedChangeListener(this);
		pushSwitch.setOnCheckedChangeListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if(presenter == null)
			presenter = new SettingMessagePresenter(this);
		
		return presenter;
	}

	@Override
	protected void onInitData() {
		// Only sound and vibrate are restored here; the identity-card and push switches keep
		// whatever state the layout gives them.
		soundSwitch.setChecked(AppData.getInstance().getSettings().isSound());
		vibrateSwitch.setChecked(AppData.getInstance().getSettings().isVibrate());
	}

	@Override
	protected void onInitView() {
		setLayoutByResourceId(R.layout.user_center_setting_messages);
		soundSwitch = findViewById(R.id.settingmessage_switchbutton_sounds);
		vibrateSwitch = findViewById(R.id.settingmessage_switchbutton_shok);
		idCardSwitch = findViewById(R.id.settingmessage_switchbutton_idcard);
		pushSwitch = findViewById(R.id.settingmessage_switchbutton_push);
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement SettingMessageActions, or this cast throws ClassCastException.
		messageView = (SettingMessageActions) iview;
	}

	@Override
	public void netUnable() {
		// messageView stays null until setWidgetView has run, so each of these forwarding methods
		// needs that call to have happened first.
		messageView.netUnable(); 
	}

	@Override
	public void netUnablePrompt() {
		messageView.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String msg) {
		messageView.requestDataFail(msg);
	}

	@Override
	public void requestDataFinish() {
		messageView.requestDataFinish();
	}

	@Override
	public void startRequestData() {
		messageView.startRequestData();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The match is on view id. The identity-card and push switches match neither branch, so
		// toggling them changes no stored setting.
		if(buttonView.getId() == R.id.settingmessage_switchbutton_shok){
			AppData.getInstance().getSettings().setVibrate(isChecked);
		} else if (buttonView.getId() == R.id.settingmessage_switchbutton_sounds){
			AppData.getInstance().getSettings().setSound(isChecked);
		}
	}

	@Override
	public void onDestroy() {
		// Toggles only change the in-memory settings. They are written out here, before the base
		// widget tears itself down.
		AppData.getInstance().saveSettings();
		super.onDestroy();
	}
}
