/*
 * Presenter for the user centre: refreshUserInfo loads the current user and pushes its profile and
 * counters to the view. The small getters read the user cached by UserController. uploadAvatar
 * sends a file and refreshes on success so the new avatar shows.
 */
package com.app.userwidget;

import com.app.activity.presenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

/**
 * 会员中心
 */
public class UserMainPresenter extends Presenter {
	private UserMainView view;

	public UserMainPresenter(UserMainView view) {
		this.view = view;
	}

	@Override
	public void initData() {
	}

	@Override
	public IView getIView() {
		return view;
	}

	/**
	 * 请求当前用户，并展示到界面
	 */
	public void refreshUserInfo() {
		// startRequestData and requestDataFinish bracket every request, including failed ones.
		view.startRequestData();
		getUserController().getUserDetail(new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP user) {
				view.requestDataFinish();
				// A null answer means no connection and shows the quiet netUnable rather than the
				// prompt.
				if (!checkCallbackData(user, false)) {
					return;
				}
				if (user.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					view.requestDataFail(user.getError_reason());
					return;
				}
				view.showUserInfo(user);
				view.setInfoPercent(user.getInfo_percent());
				view.setAlbumNum(user.getAlbum_num());
				view.setLookedMeNum(user.getLooked_me_num());
				view.setConcernedMeNum(user.getConcerned_me_num());
				view.setMyAttention(user.getMy_attention_num());
			}
		});
	}

	private UserDetailP currentUser() {
		// Set only after a successful user detail request, so the getters below can see null
		// before that.
		return getUserController().getCurrentUserDetail();
	}

	/**
	 * Returns 0 before any user is loaded.
	 */
	public int getLookMeCount() {
		return currentUser() == null ? 0 : currentUser().getLooked_me_num();
	}

	/**
	 * 用户是否有自己的头像
	 */
	public boolean isPrivateAvatar() {
		// Checks the user first because getAvatarUrl assumes one is loaded; for example an avatar
		// of "" gives false.
		return currentUser() != null && getAvatarUrl() != null && getAvatarUrl().length() > 0;
	}

	public String getAvatarUrl() {
		return currentUser().getAvatar();
	}

	public boolean isMale() {
		return currentUser() != null && currentUser().getSex() == 1;
	}

	/**
	 * 上传头像，成功后刷新用户信息
	 */
	public void uploadAvatar(String file, final RequestDataCallback<BaseProtocol> callback) {
		view.startRequestData();
		getUserController().uploadAvatar(file, new RequestDataCallback<BaseProtocol>() {
			@Override
			public void dataCallback(BaseProtocol data) {
				view.requestDataFinish();
				// A null answer uses the prompt form of the network message.
				if (checkCallbackData(data, true)) {
					if (data.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						refreshUserInfo();
					} else {
						view.requestDataFail(data.getError_reason());
					}
				}
				// The caller's callback gets the raw answer, null included, after the presenter
				// has handled it. A null callback is allowed.
				if (callback != null) {
					callback.dataCallback(data);
				}
			}
		});
	}
}
