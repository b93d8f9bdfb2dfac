/*
 * Extends the data-view contract with refresh, empty-result and refresh-complete callbacks.
 */
package com.app.yuanfen;

public interface YuanfenActionView extends YuanfenDataView{
	
	void refreshData();
	void onNoData();
	void onRefreshComplete();
	
	
}
