/*
 * Host services: the broadcast action name, the page router and the server base URL.
 */
package com.app.controller;

/**
 * 由应用提供
 */
public interface IAppController {
	String getBroadcastAction();
	IFunctionRouter getFunctionRouter();
	String getServerUrl();
}
