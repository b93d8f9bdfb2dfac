/*
 * Fetches the current user's honesty score and star breakdown through the user controller and
 * passes them to a credit view. The local user is read once, in the constructor.
 * refreshCurrentUser hands that user to the view, whose requestHonest calls back into loadHonest.
 * loadHonest starts the request and reports progress, the star counts or the server's error reason
 * to the same view.
 */
package com.app.usersettingwidget.newcredit;

import com.app.activity.presenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.HonestP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

/**
 * 基信用等级
 */
public class NewCreditPresenter extends Presenter {

	IUserController userController;
	UserDetailP currentUser;
	CreditView view;
	
	public NewCreditPresenter(CreditView iview) {
		view = iview;
		userController = ControllerFactory.getUserController();
		currentUser = userController.getCurrentLocalUser();
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public IView getIView() {
		return view;
	}
	
	/**
	 * 将当前用户信息传给界面
	 */
	public void refreshCurrentUser() {
		view.requestHonest(currentUser);
	}

	/**
	 * 请求诚信数据
	 */
	public void loadHonest(UserDetailP currentP) {
		view.startRequestData();
		userController.getHonest(new RequestDataCallback<HonestP>() {
			@Override
			public void dataCallback(HonestP honestP) {
				// The finish signal is sent before the response is examined, so the view leaves
				// its loading state on success and on failure alike.
				view.requestDataFinish();
				// Only a response that checkCallbackData accepts and that carries ErrorNone
				// reaches showHonest. An accepted response with any other error code shows its
				// error reason instead.
				if (checkCallbackData(honestP, false)) {
					if (honestP.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						view.showHonest(honestP.getTotal(), honestP.getIntegrity(), 
								honestP.getIntegrity_stars(), honestP.getMobile_stars(), 
								honestP.getIdcard_stars(), honestP.getAlbum_stars());
					} else {
						view.requestDataFail(honestP.getError_reason());
					}
				}
			}
		});
	}
}
