/*
 * One-method result listener used by every asynchronous request in the controllers.
 */
package com.app.controller;

/**
 * 请求结果回调，总在主线程调用；obj 为 null 表示连不上服务器
 */
public interface RequestDataCallback<T> {
	void dataCallback(T obj);
}
