/*
 * Hosts one widget chosen by the intent and acts as that widget's controller, router and view.
 * onCreate initialises AppData, registers the inner Host with ControllerFactory and asks the user
 * controller for the current user. Only a successful answer builds the widget, so until then the
 * screen stays empty and lifecycle calls skip it. Host receives every view and navigation callback
 * the widgets make. The few real pages start a new MainActivity with another widget name and the
 * same server URL; the rest only show a toast. Avatar picking goes out to a picker and comes back
 * through onActivityResult, which hands the path of a cached copy to the saved callback.
 */
package com.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.R;
import com.app.activity.presenter.ImagePresenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.RequestDataCallback;
import com.app.model.AppData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.message.SettingMessageActions;
import com.app.usersettingwidget.message.UserSettingMessageWidget;
import com.app.usersettingwidget.newcredit.CreditActions;
import com.app.usersettingwidget.newcredit.NewCreditWidget;
import com.app.userwidget.UserMainController;
import com.app.userwidget.UserMainWidget;
import com.app.yuanfen.YuanfenDataView;
import com.app.yuanfen.YuanfenWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 启动页：加载当前用户后显示 intent 指定的控件（默认会员中心），并把生命周期转给它。
 * 其它页面属于完整的应用，这里以提示代替。
 */
public class MainActivity extends Activity {
	public static final String EXTRA_WIDGET = "widget";			// settings, credit, yuanfen；其它为会员中心
	public static final String EXTRA_SERVER_URL = "server_url";
	private static final int REQUEST_PICK_AVATAR = 1;

	/**
	 * One Host instance serves as IAppController, IFunctionRouter and the widget's view, so all of
	 * them act on this activity.
	 */
	private final Host host = new Host();
	/**
	 * Null until the user request succeeds, which is why every lifecycle forward checks for null.
	 */
	private BaseWidget widget;
	/**
	 * True between onResume and onPause. The widget is usually created later, from an asynchronous
	 * callback, and then has to be resumed by hand.
	 */
	private boolean resumed;
	/**
	 * Set by Host.pickAvatar and read when the picker returns. Only one pick is tracked; a second
	 * pick replaces the first callback.
	 */
	private RequestDataCallback<String> avatarCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppData.getInstance().init(this);
		// Must run before getUserDetail, because UserController builds its request URL from the
		// registered app controller's getServerUrl.
		ControllerFactory.setAppController(host);
		// A null answer means no reply from the server and a nonzero error code means a refusal.
		// Either one shows a toast and builds no widget.
		ControllerFactory.getUserController().getUserDetail(new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP user) {
				if (user == null) {
					host.netUnablePrompt();
				} else if (user.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					host.requestDataFail(user.getError_reason());
				} else {
					showWidget();
				}
			}
		});
	}

	/**
	 * Unknown or missing names fall back to the user centre; for example "credit" gives
	 * NewCreditWidget and null gives UserMainWidget.
	 */
	private void showWidget() {
		String name = getIntent().getStringExtra(EXTRA_WIDGET);
		if ("settings".equals(name)) {
			widget = new UserSettingMessageWidget(this);
		} else if ("credit".equals(name)) {
			widget = new NewCreditWidget(this);
		} else if ("yuanfen".equals(name)) {
			widget = new YuanfenWidget(this);
		} else {
			widget = new UserMainWidget(this);
		}
		// BaseWidget needs setWidgetView before onCreate. Host implements every widget's host
		// interface, so the same object fits all four widgets.
		widget.setWidgetView(host);
		widget.onCreate();
		setContentView(widget);
		// If the activity was resumed before the user arrived, the widget missed that onResume, so
		// it is resumed here.
		if (resumed) {
			widget.onResume();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (widget != null) {
			widget.onResume();
		}
	}

	@Override
	protected void onPause() {
		// Cleared so that a widget built while the activity is paused waits for the next onResume
		// instead of being resumed at once.
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (widget != null) {
			widget.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, cancelled picks and results that carry no data.
		if (requestCode != REQUEST_PICK_AVATAR || resultCode != RESULT_OK || data == null) {
			return;
		}
		// 把选中的图片复制到缓存目录，交给回调文件路径
		File file = new File(getCacheDir(), "avatar");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			// Runs on the main thread, after both streams are closed, with the local path of the
			// copy.
			avatarCallback.dataCallback(file.getPath());
		} catch (IOException e) {
			// On a read or write failure the callback is not called and the exception message is
			// shown instead.
			toast(e.getMessage());
		}
	}

	/**
	 * Starts a fresh MainActivity for the named widget and passes the server URL on, so the new
	 * page talks to the same server as this one.
	 */
	private void open(String widgetName) {
		startActivity(new Intent(this, MainActivity.class).putExtra(EXTRA_WIDGET, widgetName)
				.putExtra(EXTRA_SERVER_URL, host.getServerUrl()));
	}

	private void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 各控件的宿主，也是应用的 IAppController 和 IFunctionRouter
	 */
	private class Host implements UserMainController, SettingMessageActions, CreditActions,
			YuanfenDataView, IAppController, IFunctionRouter {

		@Override
		public String getBroadcastAction() {
			// For example, package "a.b" gives "a.b.USER_INFO".
			return getPackageName() + ".USER_INFO";
		}

		@Override
		public IFunctionRouter getFunctionRouter() {
			return this;
		}

		@Override
		public String getServerUrl() {
			// The URL in the intent wins, and the resource value is used only without it. Paths
			// such as "user/detail" are appended directly, so the value must end with a slash.
			String url = getIntent().getStringExtra(EXTRA_SERVER_URL);
			return url != null ? url : getString(R.string.server_url);
		}

		@Override
		public void netUnable() {
			toast(getString(R.string.net_unable));
		}

		@Override
		public void netUnablePrompt() {
			toast(getString(R.string.net_unable));
		}

		@Override
		public void requestDataFail(String msg) {
			toast(msg);
		}

		/**
		 * Loading and request-state callbacks are accepted but show nothing here.
		 */
		@Override
		public void requestDataFinish() {
		}

		@Override
		public void startRequestData() {
		}

		@Override
		public void showLoading() {
		}

		@Override
		public void dismissLoading() {
		}

		@Override
		public void showEmpty() {
		}

		@Override
		public void showWarning(String msg) {
			toast(msg);
		}

		@Override
		public void onResume() {
		}

		@Override
		public void showToast(String msg) {
			toast(msg);
		}

		@Override
		public void showError(String msg) {
			toast(msg);
		}

		@Override
		public void showMessage(String msg) {
			toast(msg);
		}

		@Override
		public void pickAvatar(RequestDataCallback<String> callback) {
			// The callback is kept for onActivityResult, and the picker accepts any image type.
			avatarCallback = callback;
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
					REQUEST_PICK_AVATAR);
		}

		@Override
		public void loadAvatar(String msg, String uid, ImageView imgView) {
			// msg is used as the image URL and uid is ignored. Resource id 0 means no placeholder,
			// and displayImage does not cache.
			new ImagePresenter(0).displayImage(msg, imgView);
		}

		@Override
		public void getDataSuccess() {
		}

		@Override
		public void showGenderHint() {
			toast(getString(R.string.gender_hint));
		}

		@Override
		public void onUserClick(String uid) {
			toast("User " + uid);
		}

		@Override
		public void openSettings() {
			// These three routes open real widgets in a new activity; the other routes below only
			// show a toast.
			open("settings");
		}

		@Override
		public void openHonest() {
			open("credit");
		}

		@Override
		public void openSetYfzs() {
			open("yuanfen");
		}

		@Override
		public void openMyAttention() {
			toast("My attention");
		}

		@Override
		public void openMyGift() {
			toast("My gifts");
		}

		@Override
		public void openIdCardVerify() {
			toast("ID card verify");
		}

		@Override
		public void openBindMobile() {
			toast("Bind mobile");
		}

		@Override
		public void openUploadAvatar() {
			toast("Upload avatar");
		}

		@Override
		public void openCompleteInfo() {
			toast("Complete info");
		}

		@Override
		public void openLookMe() {
			toast("Look me");
		}

		@Override
		public void openMyInfo() {
			toast("My info");
		}

		@Override
		public void openMyPhotos() {
			toast("My photos");
		}

		@Override
		public void openMonthly() {
			toast("Monthly");
		}

		@Override
		public void openAuthCenter() {
			toast("Auth center");
		}

		@Override
		public void openVip() {
			toast("VIP");
		}

		@Override
		public void openMobileAuth() {
			toast("Mobile auth");
		}

		@Override
		public void openIdCardAuth() {
			toast("ID card auth");
		}

		@Override
		public void openFeedback() {
			toast("Feedback");
		}

		@Override
		public void openRequestCondition() {
			toast("Request condition");
		}

		@Override
		public void openAttentionMe() {
			toast("Attention me");
		}

		@Override
		public void openUrl(String url) {
			toast(url);
		}

		@Override
		public void openHiVoice() {
			toast("Hi voice");
		}
	}
}
