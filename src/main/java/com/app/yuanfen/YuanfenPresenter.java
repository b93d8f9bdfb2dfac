/*
 * Keeps the growing list of recommended users and the index of the user on screen. loadUsers takes
 * each fetched page from getRecommendP and either adopts it as the list or appends it, then tells
 * the view through onRecommendLoaded. Reaching the second half of the list requests the next page.
 * reset empties the list and starts again from the first page.
 */
package com.app.yuanfen;

import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.util.LogUtil;

import java.util.List;

public class YuanfenPresenter extends YuanfenBasePresenter {
	private YuanfenRefreshView view;
	private int currentIndex;
	private UserDetailP userDetail;
	private List<UserSimpleB> users;

	public YuanfenPresenter(YuanfenActionView iview) {
		super(iview);
		view = (YuanfenRefreshView) iview;
	}

	public List<UserSimpleB> getUsers() {
		return users;
	}

	@Override
	public boolean isMale() {
		userDetail = getUserController().getCurrentUserDetail();
		// Sex code 1 counts as male, and the widget shows its gender hint only in that case.
		return userDetail.getSex() == 1;
	}

	public void loadUsers() {
		if (users == null) {
			users = getRecommendP().getList();
		} else {
				users.addAll(getRecommendP().getList());
		}
		view.onRecommendLoaded();
	}

	public UserSimpleB getCurrentUser() {
		return users.get(currentIndex);
	}


	public void onIndexChanged() {
		// With 10 users loaded, reaching index 5 requests the next page; with 5 users, integer
		// division makes index 2 the trigger.
		if (currentIndex >= users.size()/2) {
			loadNextPage();
		}
		LogUtil.debug("lslls", currentIndex+" : "+users.size());
	}

	public void setCurrentIndex(int position) {
		currentIndex = position;
		onIndexChanged();
	}

	public UserSimpleB getUser(int position) {
		return users.get(position);
	}

	public void onLike() {
		if (users!=null&&users.size()>0) {
			letterOrGreet(users.get(currentIndex).getUid(),null);
		}
	}



	public void ensureLoaded() {
		if (users==null||users.size()==0) {
			loadFirstPage();
		}
	}

	@Override
	public void reset() {
		if (users!=null) {
			// Clearing in place empties the list the adapter also holds; the widget tells the pager.
			users.clear();
		}
		currentIndex = 0;
		loadFirstPage();
	}

}
