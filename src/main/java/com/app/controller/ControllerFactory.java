/*
 * Static holders for the app controller, which the host sets, and for a user controller that is
 * created lazily on first use and then shared.
 */
package com.app.controller;

public class ControllerFactory {
	private static IAppController appController;
	private static IUserController userController;

	public static void setAppController(IAppController controller) {
		// Each call replaces the previous controller, so the last caller wins.
		appController = controller;
	}

	public static IAppController getAppController() {
		return appController;
	}

	public static IUserController getUserController() {
		if (userController == null) {
			userController = new UserController();
		}
		return userController;
	}
}
