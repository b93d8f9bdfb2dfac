/*
 * Runs the settings and credit widgets. The message switches must keep their state when the
 * activity is torn down and started again. The credit screen must draw stars from the server's
 * honest score and keep them through a failed reload. Each credit row must reach the host.
 */
package com.app.usersettingwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.AppTestCase;
import com.app.R;
import com.app.model.AppData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsAndCreditTest extends AppTestCase {

	private CompoundButton switchButton(int id) {
		return view(id);
	}

	@Test
	public void messageSwitchesAreSavedOnDestroy() {
		start("settings");
		assertTrue(switchButton(R.id.settingmessage_switchbutton_sounds).isChecked());
		assertTrue(switchButton(R.id.settingmessage_switchbutton_shok).isChecked());
		switchButton(R.id.settingmessage_switchbutton_sounds).performClick();
		switchButton(R.id.settingmessage_switchbutton_idcard).performClick();
		switchButton(R.id.settingmessage_switchbutton_push).performClick();
		// A click changes the setting at once. Vibrate stays on because the shok switch was never
		// clicked.
		assertFalse(AppData.getInstance().getSettings().isSound());
		assertTrue(AppData.getInstance().getSettings().isVibrate());
		// Tearing the activity down and starting it again means the checks below see a new widget,
		// not the old views.
		controller.pause().stop().destroy();
		start("settings");
		assertFalse(switchButton(R.id.settingmessage_switchbutton_sounds).isChecked());
		assertTrue(switchButton(R.id.settingmessage_switchbutton_shok).isChecked());
	}

	/**
	 * Gives the resource id the view's background was created from, or 0 when there is none, so an
	 * empty slot and a star compare as ints.
	 */
	private int background(int id) {
		return view(id).getBackground() == null ? 0 : shadowOf(view(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void creditShowsEarnedStars() {
		// A verified ID card adds 2 stars to the bound mobile's 1. Income and avatar are empty, so
		// info is 80% and neither earns a star: total 3, matching the star views checked below.
		stub.users.get("1000").put("idCard_auth_status", true);
		start("credit");
		waitFor(() -> text(R.id.txt_star_level).length() > 0);
		assertEquals("诚信星级：3 星级越高越可信", text(R.id.txt_star_level));
		assertEquals(0, background(R.id.iv_credit_complete));
		assertEquals(0, background(R.id.iv_credit_upload));
		assertEquals(R.drawable.star, background(R.id.iv_credit_moblie));
		assertEquals(R.drawable.star, background(R.id.iv_credit_idcard));
		assertEquals(R.drawable.star, background(R.id.iv_credit_idcard2));
		LinearLayout row = view(R.id.layout_honest_star);
		assertEquals(5, row.getChildCount());
		// The first total stars, 3 here, are full and the other two are blank.
		for (int i = 0; i < 5; i++) {
			int star = shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId();
			assertEquals(i < 3 ? R.drawable.total_star : R.drawable.blank_star, star);
		}
		// Without a session, every request answers "not signed in". The reload on resume must show
		// that as a toast and leave the five stars in place.
		stub.signedIn = null;
		controller.pause().resume();
		waitForToast("not signed in");
		assertEquals(5, row.getChildCount());
	}

	@Test
	public void creditRowsCallTheHost() {
		start("credit");
		// Each id is paired by index with the screen name the host reports in a toast.
		int[] ids = { R.id.layout_complete, R.id.layout_upload, R.id.layout_moblie, R.id.layout_idcard };
		String[] screens = { "Complete info", "Upload avatar", "Bind mobile", "ID card verify" };
		for (int i = 0; i < ids.length; i++) {
			view(ids[i]).performClick();
			assertEquals(screens[i], ShadowToast.getTextOfLatestToast());
		}
	}
}
