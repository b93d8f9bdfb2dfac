/*
 * Lazily created process-wide singleton holding a flag that tells the recommendation page whether
 * to reload.
 */
package com.app.model;

/**
 * 运行时数据
 */
public class RuntimeData {
	private static RuntimeData instance;
	private boolean needRefresh;	// 推荐页是否需要重新加载

	public static RuntimeData getInstance() {
		if (instance == null) {
			instance = new RuntimeData();
		}
		return instance;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
}
