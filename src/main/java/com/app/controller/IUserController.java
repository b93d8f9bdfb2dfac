/*
 * User-related server requests, each answered once through a RequestDataCallback, plus access to
 * the last loaded current user.
 */
package com.app.controller;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.HonestP;
import com.app.model.protocol.RecommendP;
import com.app.model.protocol.UserDetailP;

public interface IUserController {
	/** 当前登录用户（最近一次加载的） */
	UserDetailP getCurrentLocalUser();
	/**
	 * Null until a user detail request has succeeded.
	 */
	UserDetailP getCurrentUserDetail();
	/** 加载当前登录用户并保存 */
	void getUserDetail(RequestDataCallback<UserDetailP> callback);
	void getHonest(RequestDataCallback<HonestP> callback);
	void uploadAvatar(String file, RequestDataCallback<BaseProtocol> callback);
	/**
	 * YuanfenBasePresenter counts pages from 1, and a null province means no filter.
	 */
	void getRecommend(int page, String province, RequestDataCallback<RecommendP> callback);
	/** letter 为 null 时打招呼 */
	void greet(String uid, String letter, RequestDataCallback<BaseProtocol> callback);
}
