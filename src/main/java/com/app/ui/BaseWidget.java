/*
 * Base for screen widgets, each a FrameLayout and its own IView. The host calls setWidgetView,
 * then onCreate, which gets the presenter, builds the views, fills data, wires listeners and
 * finally lets the presenter load. Lifecycle and IView methods default to doing nothing, so
 * subclasses override only what they use.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.activity.presenter.Presenter;

/**
 * 控件基类。宿主先调用 setWidgetView，再调用 onCreate 启动控件，之后转发 onResume、onVisible、onDestroy。
 * IView 中子类未覆盖的方法什么也不做。
 */
public abstract class BaseWidget extends FrameLayout implements IView {

	public BaseWidget(Context context) {
		super(context);
	}

	public BaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected abstract void onInitView();

	protected abstract void onInitData();

	protected abstract void addViewAction();

	public abstract Presenter getPresenter();

	public abstract void setWidgetView(IView iview);

	/**
	 * 启动控件：创建 presenter，初始化界面、数据和事件，再让 presenter 加载数据
	 */
	public void onCreate() {
		Presenter presenter = getPresenter();
		onInitView();
		onInitData();
		addViewAction();
		// Runs last, once views, data and listeners exist, because the results it requests update
		// them.
		presenter.initData();
	}

	protected void setLayoutByResourceId(int layoutId) {
		// Attaches the inflated layout as a child of this widget.
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
	}

	public String getString(int resId) {
		return getContext().getString(resId);
	}

	public void onResume() {
	}

	public void onVisible() {
	}

	public void onDestroy() {
	}

	public void netUnable() {
	}

	public void netUnablePrompt() {
	}

	public void requestDataFail(String msg) {
	}

	public void requestDataFinish() {
	}

	public void startRequestData() {
	}

	public void showLoading() {
	}

	public void dismissLoading() {
	}

	public void showEmpty() {
	}

	public void showWarning(String msg) {
	}
}
