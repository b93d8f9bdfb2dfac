/*
 * Base for widget presenters: subclasses supply initData and their view. They inherit a shared
 * check for null server answers and access to the controllers held by ControllerFactory.
 */
package com.app.activity.presenter;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.model.protocol.BaseProtocol;
import com.app.ui.IView;

public abstract class Presenter {

	public abstract void initData();

	public abstract IView getIView();

	/**
	 * 服务器无应答（data 为 null）时提示界面网络不可用，返回 false
	 */
	public boolean checkCallbackData(BaseProtocol data, boolean prompt) {
		if (data != null) {
			return true;
		}
		// prompt chooses netUnablePrompt over netUnable; how the two differ on screen is up to the
		// view.
		if (prompt) {
			getIView().netUnablePrompt();
		} else {
			getIView().netUnable();
		}
		return false;
	}

	public IUserController getUserController() {
		return ControllerFactory.getUserController();
	}

	public IAppController getAppController() {
		return ControllerFactory.getAppController();
	}

	/**
	 * Depends on setAppController having been called first, as MainActivity.onCreate does.
	 */
	public IFunctionRouter getFunctionRouter() {
		return getAppController().getFunctionRouter();
	}
}
