/*
 * Swipes through the yuanfen widget's recommend pager and checks paging, the current user's
 * details, like and dislike, province filtering, refresh and the needRefresh flag. All of these
 * run against the server's generated users 1001 to 1025.
 */
package com.app.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.AppTestCase;
import com.app.model.RuntimeData;
import com.app.model.protocol.RecommendP;
import com.app.model.protocol.bean.UserSimpleB;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class YuanfenWidgetTest extends AppTestCase {
	private YuanfenWidget widget;
	private YuanfenPresenter presenter;
	private ViewPager pager;

	/**
	 * Every test calls this first. It returns once the first recommend page is in the adapter.
	 */
	private void startSwiper() {
		widget = start("yuanfen");
		presenter = (YuanfenPresenter) widget.getPresenter();
		pager = view(R.id.viewpager_recommend_pager);
		waitFor(() -> pager.getAdapter().getCount() > 0);
	}

	@Test
	public void firstPageFillsPagerAndDetails() {
		startSwiper();
		waitForToast("男士请主动打招呼");
		assertEquals(10, pager.getAdapter().getCount());
		assertEquals("用户1", text(R.id.txt_current_username));
		// For user 1: height is 155+1, age is 20+1, income is 3000+500 and distance is 1*3/2.0 km.
		assertEquals("156cm/21岁 3500元", text(R.id.txt_current_user_baseinfo));
		assertEquals("1.5km", text(R.id.txt_current_user_distance));
		assertEquals(View.VISIBLE, view(R.id.imgview_distance_icon).getVisibility());
		// Each page is tagged with its uid.
		pager.findViewWithTag("1001").performClick();
		waitForToast("User 1001");
	}

	@Test
	public void swipingShowsUserAndLoadsNextPageOnce() {
		startSwiper();
		// Index 4 is user 5. Every fifth user has an empty distance, so the icon and the text are
		// hidden.
		pager.setCurrentItem(4);
		assertEquals("用户5", text(R.id.txt_current_username));
		assertEquals(View.GONE, view(R.id.imgview_distance_icon).getVisibility());
		assertEquals(View.GONE, view(R.id.txt_current_user_distance).getVisibility());
		// Reaching index 5 fetches page 2. The extra idle lets any repeated fetch land. Twenty
		// distinct uids among 20 entries show the page was added only once.
		pager.setCurrentItem(5);
		waitFor(() -> presenter.getUsers().size() > 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Set<String> uids = new HashSet<String>();
		for (UserSimpleB user : presenter.getUsers()) {
			uids.add(user.getUid());
		}
		assertEquals(20, uids.size());
		assertEquals(20, presenter.getUsers().size());
	}

	@Test
	public void likeGreetsUserOnScreenAndMovesOn() {
		startSwiper();
		// A like sends a greeting with no letter, which the server stores as "". After 3 seconds
		// the pager is at 1 and the heart is hidden again.
		view(R.id.imageview_like).performClick();
		assertEquals(View.VISIBLE, view(R.id.imageview_love_heart).getVisibility());
		waitFor(() -> stub.greetings.containsKey("1001"));
		assertEquals("", stub.greetings.get("1001").get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, view(R.id.imageview_love_heart).getVisibility());
		// A dislike moves on without that delay.
		view(R.id.imageview_dislike).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("用户3", text(R.id.txt_current_username));
	}

	@Test
	public void reloadsByProvinceRefreshAndVisibleFlag() {
		startSwiper();
		pager.setCurrentItem(8);
		waitFor(() -> presenter.getUsers().size() == 20);
		widget.applyProvinceFilter("上海");
		waitFor(() -> "上海".equals(widget.getProvince()));
		// 上海 is index 1 of PROVINCES, so it matches users i with i % 4 == 1: 1, 5, 9, 13, 17, 21
		// and 25. That makes seven, and the pager restarts at 0.
		assertEquals(7, presenter.getUsers().size());
		assertEquals(0, pager.getCurrentItem());
		assertEquals("用户1", text(R.id.txt_current_username));
		for (UserSimpleB user : presenter.getUsers()) {
			assertEquals("上海", user.getProvince());
		}
		pager.setCurrentItem(4);
		// Page 2 of a 7-user filter is empty, and the users list must stay at 7.
		waitFor(() -> presenter.getUsers().size() == 7 && presenter.getRecommendP().getList().isEmpty());
		widget.refreshData();
		// Refresh reloads page 1 and replaces the list rather than appending to it, so the count
		// is still 7.
		waitFor(() -> presenter.getUsers().size() == 7 && !presenter.getRecommendP().getList().isEmpty());
		RecommendP before = presenter.getRecommendP();
		RuntimeData.getInstance().setNeedRefresh(true);
		// onVisible clears the flag at once and then reloads with the province filter kept.
		widget.onVisible();
		assertFalse(RuntimeData.getInstance().isNeedRefresh());
		waitFor(() -> presenter.getRecommendP() != before);
		assertEquals(7, presenter.getUsers().size());
		widget.applyProvinceFilter("火星");
		// The server refuses a province outside PROVINCES, and the reason is shown as a toast.
		waitForToast("unknown province: 火星");
	}
}
