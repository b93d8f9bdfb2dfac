/*
 * Opens the main user widget and checks the profile, counters and medals it fills from the
 * server's detail answer. It then checks how refresh failures are reported, the path a picked
 * avatar takes through checking and upload, and where each row and medal leads. Host-owned screens
 * report a toast with the screen's name. Settings, credit and yuanfen instead start MainActivity
 * again with the widget's name as an extra.
 */
package com.app.userwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.app.AppTestCase;
import com.app.R;
import com.app.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserMainWidgetTest extends AppTestCase {

	/**
	 * Gives the resource id the image's drawable was made from, or 0 when it has none.
	 */
	private int drawableOf(int id) {
		Drawable drawable = ((ImageView) view(id)).getDrawable();
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void resumeShowsSignedInUser() {
		start(null);
		// The nickname shows once the detail answer is applied, and by then the progress bar must
		// be hidden.
		waitFor(() -> text(R.id.txt_user_name).equals("阿明"));
		assertEquals(View.GONE, view(R.id.pgb_user_main_widget_load).getVisibility());
		assertEquals("ID:1000", text(R.id.txt_user_id));
		assertEquals("余额：120", text(R.id.txt_user_money));
		assertEquals("已绑定", text(R.id.txt_verify_mobile));
		assertEquals("80%", text(R.id.txt_me_info_complate));
		// The counters come from the server's data. No avatar has been uploaded yet. looked_me is
		// true for every third of users 1001 to 1025 (8), and concerned_me for every fourth (6).
		// Nobody has been greeted, so there are 0 attentions.
		assertEquals("0", text(R.id.txt_me_photo_num));
		assertEquals("8", text(R.id.txt_look_me_count));
		assertEquals("6", text(R.id.txt_attention_me_count));
		assertEquals("0", text(R.id.txt_my_attention_num));
		// The honest total is 1, from the bound mobile alone. Monthly false, vip true, mobile
		// bound and ID card unverified pick the other four medals.
		assertEquals(R.drawable.honest_1, drawableOf(R.id.imageview_medal_credit));
		assertEquals(R.drawable.medal_no_monthly, drawableOf(R.id.imageview_medal_monthly));
		assertEquals(R.drawable.medal_member, drawableOf(R.id.imageview_medal_member));
		assertEquals(R.drawable.medal_mobile, drawableOf(R.id.imageview_medal_mobile));
		assertEquals(R.drawable.medal_no_idcard, drawableOf(R.id.imageview_medal_idcard));
		assertEquals(View.GONE, view(R.id.imgview_user_avatar_state).getVisibility());
		assertEquals(R.drawable.boy_avatar, drawableOf(R.id.imgview_user_avatar));
	}

	@Test
	public void refreshFailuresReachHost() {
		start(null);
		waitFor(() -> text(R.id.txt_user_name).equals("阿明"));
		stub.signedIn = null;
		controller.pause().resume();
		// A server error reason reaches the host as a toast, and the progress bar must not be left
		// showing.
		waitForToast("not signed in");
		assertEquals(View.GONE, view(R.id.pgb_user_main_widget_load).getVisibility());
		// Once the server is down, the request fails at the network and shows a different message.
		stub.stop();
		controller.pause().resume();
		waitForToast("网络不可用");
	}

	@Test
	public void pickedAvatarIsCheckedUploadedAndShown() throws Exception {
		start(null);
		waitFor(() -> text(R.id.txt_user_name).equals("阿明"));
		File notImage = File.createTempFile("avatar", ".txt");
		Files.write(notImage.toPath(), "no image".getBytes());
		File image = File.createTempFile("avatar", ".png");
		Files.copy(Paths.get("src/main/res/drawable/girl_avatar.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
		for (File picked : new File[] { notImage, image }) {
			view(R.id.imgview_user_avatar).performClick();
			// Each click must start a GET_CONTENT picker for a result, and the picked file's Uri
			// is fed back as its answer.
			Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		}
		// Only an upload explains these values. avatar_auth 0 gives the pending badge, and a
		// non-empty avatar adds a star, for a total of 2.
		waitFor(() -> drawableOf(R.id.imgview_user_avatar_state) == R.drawable.avatar_auth_0_yf
				&& drawableOf(R.id.imageview_medal_credit) == R.drawable.honest_2);
		// The count is one photo, not two, so the text file was refused before upload.
		assertEquals("1", text(R.id.txt_me_photo_num));
		assertEquals(View.VISIBLE, view(R.id.imgview_user_avatar_state).getVisibility());
		// The avatar URL now serves the uploaded bytes, so the view ends with a decoded bitmap
		// instead of a resource.
		waitFor(() -> ((ImageView) view(R.id.imgview_user_avatar)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void rowsAndMedalsOpenTheirScreens() {
		start(null);
		waitFor(() -> text(R.id.txt_user_name).equals("阿明"));
		// The mobile row and the mobile medal both lead to the same screen, and the app store row
		// reports a path.
		int[] ids = { R.id.layout_look_me_item, R.id.layout_my_info, R.id.layout_my_photo, R.id.layout_my_verfity,
				R.id.layout_attention_me_item, R.id.layout_feedback, R.id.layout_verify_mobile,
				R.id.imageview_medal_mobile, R.id.layout_request_condition, R.id.imageview_medal_monthly,
				R.id.imageview_medal_member, R.id.imageview_medal_idcard, R.id.layout_app_store_item,
				R.id.layout_hivoice_item, R.id.layout_my_attention, R.id.layout_mygift_item };
		String[] screens = { "Look me", "My info", "My photos", "Auth center", "Attention me", "Feedback",
				"Mobile auth", "Mobile auth", "Request condition", "Monthly", "VIP", "ID card auth", "/appstore",
				"Hi voice", "My attention", "My gifts" };
		for (int i = 0; i < ids.length; i++) {
			view(ids[i]).performClick();
			assertEquals(screens[i], ShadowToast.getTextOfLatestToast());
		}
		int[] widgetIds = { R.id.layout_settings_item, R.id.imageview_medal_credit, R.id.layout_set_yfzs };
		String[] widgets = { "settings", "credit", "yuanfen" };
		for (int i = 0; i < widgetIds.length; i++) {
			view(widgetIds[i]).performClick();
			// These are not toasts: they start MainActivity again, with EXTRA_WIDGET carrying the
			// same name that start() takes.
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(widgets[i], next.getStringExtra(MainActivity.EXTRA_WIDGET));
		}
	}
}
