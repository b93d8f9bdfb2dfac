package com.app.yuanfen;

/**
 * Adds the callback fired once new recommended users are ready.
 */
public interface YuanfenRefreshView extends YuanfenActionView{

	void onRecommendLoaded();
}
