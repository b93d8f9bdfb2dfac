/*
 * CompoundButton whose background shows its state. A click toggles through setChecked, which
 * repaints.
 */
package com.app.widget.expansion;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换，打开为绿色，关闭为灰色
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setTextColor(Color.WHITE);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Opaque green when on, grey when off.
		setBackgroundColor(checked ? 0xFF2E7D32 : 0xFF757575);
	}
}
