/*
 * Process-wide singleton holding the sound and vibrate switches. init loads them from the
 * "settings" SharedPreferences and saveSettings writes them back. init must run before getSettings
 * or saveSettings, since both use fields it sets; MainActivity calls it in every onCreate.
 */
package com.app.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用数据：设置保存在 SharedPreferences 中
 */
public class AppData {
	private static AppData instance;
	private SharedPreferences preferences;
	private Settings settings;

	public static AppData getInstance() {
		if (instance == null) {
			instance = new AppData();
		}
		return instance;
	}

	public void init(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		settings = new Settings();
		// Both switches default to on when they have never been saved.
		settings.setSound(preferences.getBoolean("sound", true));
		settings.setVibrate(preferences.getBoolean("vibrate", true));
	}

	public Settings getSettings() {
		return settings;
	}

	/**
	 * Changes made through Settings stay in memory until this is called, and apply writes them
	 * asynchronously.
	 */
	public void saveSettings() {
		preferences.edit().putBoolean("sound", settings.isSound())
				.putBoolean("vibrate", settings.isVibrate()).apply();
	}

	public static class Settings {
		private boolean sound;		// 铃声
		private boolean vibrate;	// 震动

		public boolean isSound() {
			return sound;
		}

		public void setSound(boolean sound) {
			this.sound = sound;
		}

		public boolean isVibrate() {
			return vibrate;
		}

		public void setVibrate(boolean vibrate) {
			this.vibrate = vibrate;
		}
	}
}
