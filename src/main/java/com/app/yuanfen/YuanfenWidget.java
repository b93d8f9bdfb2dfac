/*
 * Hosts the recommendation screen: a ViewPager of avatars, like and dislike buttons, and text
 * describing the user on the current page. Loading, message and click callbacks are forwarded to
 * the host view set through setWidgetView. A YuanfenPresenter owns the user list, and when it
 * reports users loaded, the adapter is given that same list and rebuilt. Like plays a heart
 * animation and sends the like; both like, after the animation, and dislike post a handler message
 * that advances the pager by one page.
 */
package com.app.yuanfen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.presenter.Presenter;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

public class YuanfenWidget extends BaseWidget implements View.OnClickListener,
		Animation.AnimationListener, YuanfenRefreshView {
	private ViewPager viewPager;
	private ImageView likeButton;
	private ImageView dislikeButton;
	private ImageView loveHeart;
	private ImageView distanceIcon;
	private TextView usernameText;
	private TextView baseInfoText;
	private TextView distanceText;
	private RecommendPagerAdapter pagerAdapter;
	private YuanfenPresenter presenter = null;
	private AnimationSet animationSet;
	private TranslateAnimation translateAnim;
	private ScaleAnimation scaleAnim;
	private AlphaAnimation alphaAnim;
	private YuanfenDataView view = null;

	public YuanfenWidget(Context context) {
		super(context);
	}

	public YuanfenWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YuanfenWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onInitView() {
		setLayoutByResourceId(R.layout.recomend_widger_pager);
		viewPager = findViewById(R.id.viewpager_recommend_pager);
		likeButton = findViewById(R.id.imageview_like);
		loveHeart = findViewById(R.id.imageview_love_heart);
		dislikeButton = findViewById(R.id.imageview_dislike);
		distanceIcon = findViewById(R.id.imgview_distance_icon);
		usernameText = findViewById(R.id.txt_current_username);
		baseInfoText = findViewById(R.id.txt_current_user_baseinfo);
		distanceText = findViewById(R.id.txt_current_user_distance);
		// Passing false lets each child keep its own interpolator; the children and the 1000 ms
		// duration are added in onInitData.
		animationSet = new AnimationSet(false);
		// The heart moves 100 pixels upward while it grows to three times its size and fades out.
		translateAnim = new TranslateAnimation(0, 0, 0, -100);
		alphaAnim = new AlphaAnimation(1, 0);
		scaleAnim = new ScaleAnimation(1, 3, 1, 3);
		animationSet.setAnimationListener(this);
		pagerAdapter = new RecommendPagerAdapter(getContext(), this);
		viewPager.setAdapter(pagerAdapter);
		// Screens 480 pixels wide or narrower get a 240x300 dp pager, and others get 320x400 dp,
		// centred in the parent.
		if(getResources().getDisplayMetrics().widthPixels<=480){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)dpToPx(getContext(), 240), (int)dpToPx(getContext(), 300));
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			viewPager.setLayoutParams(params);
		}else{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)dpToPx(getContext(), 320), (int)dpToPx(getContext(), 400));
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			viewPager.setLayoutParams(params);
		}
		
	}

	@Override
	protected void onInitData() {
		// resetData and showGenderHint both use presenter, which only getPresenter creates, so it
		// must have been called before this runs.
		resetData();
		showGenderHint();
		showEmpty();
		animationSet.addAnimation(scaleAnim);
		animationSet.addAnimation(translateAnim);
		animationSet.addAnimation(alphaAnim);
		animationSet.setDuration(1000);
		// Fill-after keeps the heart at its enlarged, faded end state until the handler hides it.
		animationSet.setFillAfter(true);
	}

	@Override
	protected void addViewAction() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setSpecificData(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		likeButton.setOnClickListener(this);
		dislikeButton.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new YuanfenPresenter(this);
		}
		return presenter;
	}

	@Override
	public void showLoading() {
		// view is set only by setWidgetView, so every forwarding method here expects the host to
		// have called it first.
		view.showLoading();
	}

	@Override
	public void dismissLoading() {
		view.dismissLoading();
	}

	@Override
	public void showEmpty() {
		view.showEmpty();
	}

	@Override
	public void showToast(String msg) {
		view.showToast(msg);
	}

	@Override
	public void getDataSuccess() {
		view.getDataSuccess();
		onDataReady();
		// Swiping stays off until onRecommendLoaded turns it back on after the presenter has added
		// the fetched page.
		viewPager.setEnabled(false);
		presenter.loadUsers();
	}

	@Override
	public void showError(String msg) {
		view.showError(msg);
	}

	@Override
	public void showMessage(String msg) {
		view.showMessage(msg);
	}

	@Override
	public void loadAvatar(String msg, String uid, ImageView imgView) {
		view.loadAvatar(msg, uid, imgView);
	}

	@Override
	public void onUserClick(String uid) {
		view.onUserClick(uid);
	}

	@Override
	public void setWidgetView(IView iview) {
		view = (YuanfenDataView) iview;
	}

	public void onDataReady() {

	}

	@Override
	public void onNoData() {

	}

	@Override
	public void showWarning(String msg) {
		view.showWarning(msg);
	}

	@Override
	public void onResume() {
		view.onResume();
		loadIfEmpty();
	}

	@Override
	public void showGenderHint() {
		if (presenter.isMale()) {
			view.showGenderHint();
		}

	}

	// Hides the heart and moves the pager on to the next recommended user
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loveHeart.setVisibility(View.INVISIBLE);
			// ViewPager clamps the index, so advancing past the last page leaves the pager on its
			// last item.
			if (pagerAdapter.getUsers()!=null)
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}

	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageview_like) {

			// When the animation ends, onAnimationEnd queues the page advance one second later,
			// about two seconds after the tap.
			loveHeart.startAnimation(animationSet);
			loveHeart.setVisibility(View.VISIBLE);
			presenter.onLike();
		} else if (v.getId() == R.id.imageview_dislike) {
			handler.sendEmptyMessage(1);
		}
	}

	public void refreshCurrentUser() {
		setDataDetail(presenter.getCurrentUser());
	}

	/**
	 * The text is updated first; the index is then recorded so the presenter can fetch the next
	 * page once the user is past half the list.
	 */
	private void setSpecificData(int position) {
		setDataDetail(presenter.getUser(position));
		presenter.setCurrentIndex(position);
		presenter.onIndexChanged();
	}

	private void setDataDetail(UserSimpleB user) {
		if (user != null) {
			usernameText.setText(user.getNickname());
			// Height 170 and age 25 give text starting "170cm/25", followed by the age string
			// resource and the income value.
			baseInfoText.setText(user.getHeight() + "cm/" + user.getAge()
					+ getString(R.string.txt_age) + user.getIncome());
			// A null or empty distance hides both the icon and the text.
			if (user.getDistance() == null || user.getDistance().equals("")) {
				distanceIcon.setVisibility(View.GONE);
				distanceText.setVisibility(View.GONE);
			} else {
				distanceIcon.setVisibility(View.VISIBLE);
				distanceText.setVisibility(View.VISIBLE);
				distanceText.setText(user.getDistance());
			}
		}
	}

	private boolean loading;

	public void applyProvinceFilter(String province) {
		loading = true;
		presenter.loadByProvince(province);
		pagerAdapter.notifyDataSetChanged();
	}

	private float dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The added 0.5 makes the later int cast round instead of truncate; for example, 240 dp at
		// density 2.0 gives 480.5, which is cast to 480.
		return dpValue * scale + 0.5f;
	}

	@Override
	public void onRecommendLoaded() {
		// The adapter gets the presenter's own list, so both hold one list, which reset clears in
		// place.
		pagerAdapter.setUsers(presenter.getUsers());
		pagerAdapter.notifyDataSetChanged();
		refreshCurrentUser();
		showGenderHint();
		viewPager.setEnabled(true);
		// A reload started by applyProvinceFilter or resetData shows the new list from its first user.
		if (loading) {
			loading = false;
			viewPager.setCurrentItem(0);
		}
	}

	@Override
	public void onDestroy() {
		// Pending page-advance messages are removed so that none runs after destruction.
		viewPager.removeAllViews();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onVisible() {
		super.onVisible();
		// A refresh requested through RuntimeData runs once, and the flag is cleared so later
		// visits do not reload again.
		if (RuntimeData.getInstance().isNeedRefresh()) {
			resetData();
			RuntimeData.getInstance().setNeedRefresh(false);
		}
		// When getRecommendP returns null, the first page is requested.
		if (presenter.getRecommendP() == null) {
			presenter.loadFirstPage();
		}
	}

	public void loadIfEmpty() {
		// presenter stays null until getPresenter runs, so this does nothing before then.
		if (presenter != null) {
			presenter.ensureLoaded();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onRefreshComplete() {
		
	}

	@Override
	public void refreshData() {
		resetData();
	}
	
	public void resetData(){
		// The flag is set before reset so that the onRecommendLoaded following the reload moves
		// the pager back to page zero.
		loading = true;
		presenter.reset();
		pagerAdapter.notifyDataSetChanged();
	}

	public String getProvince() {
		// Returns the first loaded user's province, or an empty string when no users are loaded.
		return presenter.getUsers() == null || presenter.getUsers().isEmpty() ? "" : presenter.getUsers().get(0).getProvince();
	}
}
