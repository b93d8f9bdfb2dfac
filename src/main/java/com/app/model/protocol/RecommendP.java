/*
 * One page of recommended users.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

/**
 * 一页推荐用户
 */
public class RecommendP extends BaseProtocol {
	/**
	 * May be null when the key is absent; YuanfenBasePresenter treats null the same as empty.
	 */
	private List<UserSimpleB> list;

	public List<UserSimpleB> getList() {
		return list;
	}
}
