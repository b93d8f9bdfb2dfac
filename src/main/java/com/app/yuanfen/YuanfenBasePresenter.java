/*
 * Pages through recommended users one request at a time, with an optional province filter.
 * loadFirstPage and loadNextPage call loadPage, which ignores calls while a request is in flight.
 * The page number advances only when a page returns users. Subclasses supply isMale and reset;
 * loadByProvince stores the filter and calls reset, and later loads use it. letterOrGreet sends a
 * message or greeting and reports only failures.
 */
package com.app.yuanfen;

import com.app.activity.presenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.RecommendP;
import com.app.ui.IView;

/**
 * 推荐用户分页加载，同一时间只有一个请求
 */
public abstract class YuanfenBasePresenter extends Presenter {
	private YuanfenActionView view;
	private RecommendP recommendP;		// 最近一次应答的一页
	private String province;			// 省份筛选，null 为不筛选
	/**
	 * Starts at 0, so the first loadNextPage asks for page 1.
	 */
	private int page;					// 最近一次有用户的页码
	private boolean loading;

	public YuanfenBasePresenter(YuanfenActionView iview) {
		view = iview;
	}

	public abstract boolean isMale();

	public abstract void reset();

	@Override
	public void initData() {
	}

	@Override
	public IView getIView() {
		return view;
	}

	public RecommendP getRecommendP() {
		return recommendP;
	}

	public void loadFirstPage() {
		loadPage(1);
	}

	public void loadNextPage() {
		loadPage(page + 1);
	}

	/**
	 * 按省份重新加载，之后的分页保持该省份
	 */
	public void loadByProvince(String province) {
		this.province = province;
		reset();
	}

	private void loadPage(final int requestPage) {
		// Calls are dropped, not queued: a second call during loading does nothing.
		if (loading) {
			return;
		}
		loading = true;
		view.showLoading();
		getUserController().getRecommend(requestPage, province, new RequestDataCallback<RecommendP>() {
			@Override
			public void dataCallback(RecommendP data) {
				loading = false;
				view.dismissLoading();
				if (!checkCallbackData(data, false)) {
					return;
				}
				if (data.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					view.showError(data.getError_reason());
					return;
				}
				// Kept even when the page is empty, so getRecommendP reflects the latest answer.
				recommendP = data;
				if (data.getList() == null || data.getList().isEmpty()) {
					view.onNoData();
				} else {
					// An empty page leaves page unchanged. For example, after page 3, an empty
					// page 4 shows onNoData, and the next loadNextPage asks for 4 again.
					page = requestPage;
					view.getDataSuccess();
				}
			}
		});
	}

	/**
	 * 给用户写信，letter 为 null 时打招呼
	 */
	public void letterOrGreet(String uid, String letter) {
		getUserController().greet(uid, letter, new RequestDataCallback<BaseProtocol>() {
			@Override
			public void dataCallback(BaseProtocol data) {
				// Success shows nothing, and a null answer shows the network prompt.
				if (checkCallbackData(data, true)
						&& data.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					view.showError(data.getError_reason());
				}
			}
		});
	}
}
