/*
 * Builds the member-centre screen: a profile header with avatar, name, ID, balance and five medal
 * icons, plus rows that open other features. Data arrives through the UserMainView methods,
 * showUserInfo and the count setters, and each onResume asks the presenter to refresh. The loading
 * bar is shown from startRequestData until requestDataFinish or requestDataFail. Taps go either to
 * the presenter's function router or to the host UserMainController set in setWidgetView, which
 * also handles toasts, avatar picking and network prompts. A local broadcast receiver is
 * registered in onInitView and unregistered in onDestroy.
 */
package com.app.userwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.presenter.ImagePresenter;
import com.app.activity.presenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;
import com.modules.user.R;

/**
 * 会员中心控件
 */
public class UserMainWidget extends BaseWidget implements View.OnClickListener,UserMainView {

    private View myInfoLayout;           // 我的资料
    private View myPhotoLayout;          // 自拍
    private View myAttentionLayout;      // 我的关注
    private View myVerifyLayout;    	 // 个人认证
    private ImageView avatarStateIcon;   // 头像认证状态
    private View mygiftItem;             // 我的礼物
    private View hiVoiceItem;      	     // HI声
    private View lookMeItem;		     // 浏览记录
    private View attentionMeItem;        // 关注我的
    private View feedbackItem;           // 意见反馈
    private View verifyMobileItem;       // 认证手机
    private View settingsItem;           // 设置
    private View requestConditionItem;   // 征友条件
    private TextView verifyMobileText;   // 验证手机
    private View appStoreItem;           // 应用商店
    private View setYfzsItem;
    private CircleImageView avatarView;     	// 用户头像
    private TextView infoPercentText;        	// 我的资料百分比
    private TextView photoNumText;           	// 我的自拍图片个数
    private TextView myAttentionNumText;     	// 我的关注数
    private TextView userNameText;           	// 用户名
    private TextView userIdText;             	// 用户id
    private TextView userAgeText;            	// 用户年龄
    private TextView userMoneyText;          	// 用户余额
    private TextView lookMeCountText;        	// 查看我的人数
    private TextView attentionMeCountText;   	// 关注我的人数
    private ImageView frostedGlassIcon;      	// 毛玻璃图标
    private ImageView creditMedal,           	// 诚信勋章
            monthlyMedal,            			// 包月勋章
            memberMedal,             			// 会员勋章
            mobileMedal,             			// 手机勋章
            idcardMedal;             			// 身份证勋章
    private ProgressBar loadingBar;          	// 等待进度条
    // 诚信勋章图标
    private int[] honestIcons = { R.drawable.honest_0, R.drawable.honest_1, R.drawable.honest_2,
            R.drawable.honest_3, R.drawable.honest_4, R.drawable.honest_5 };

    /**
     * The host controller. It stays null until setWidgetView runs, so every method that forwards
     * to it needs that call first.
     */
    private UserMainController actions = null;      	// 控制器
    private UserMainPresenter presenter = null;     	// 管理
    private ImagePresenter imageLoader = null;			// 图片加载工具
    private boolean isFirstLoad = true;             	// 是否第一次加载
    private UserInfoReceiver infoReceiver = null;   	// 广播接收器
    private IntentFilter receiverFilter;            	// 通知过滤器
    private LocalBroadcastManager broadcastManager;     // 通知广播管理器
    private ColorMatrixColorFilter colorFilter = null;

    public UserMainWidget(Context context) {
        super(context);
    }

    public UserMainWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserMainWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void netUnable() {
        // Network state is not handled here; it goes straight to the host.
        actions.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        actions.netUnablePrompt();
    }

    @Override
    public void requestDataFail(String msg) {
        // A failure is reported to the host and also hides the bar, the same as requestDataFinish
        // does.
        actions.requestDataFail(msg);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void requestDataFinish() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void startRequestData() {
        // This is paired with requestDataFinish or requestDataFail, which hide the bar again.
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onInitView() {
        setLayoutByResourceId(R.layout.user_main_layout);
        avatarView = findViewById(R.id.imgview_user_avatar);
        avatarStateIcon = findViewById(R.id.imgview_user_avatar_state);
        frostedGlassIcon = findViewById(R.id.imgview_frosted_glass);
        creditMedal = findViewById(R.id.imageview_medal_credit);
        monthlyMedal = findViewById(R.id.imageview_medal_monthly);
        memberMedal = findViewById(R.id.imageview_medal_member);
        mobileMedal = findViewById(R.id.imageview_medal_mobile);
        idcardMedal = findViewById(R.id.imageview_medal_idcard);
        myInfoLayout = findViewById(R.id.layout_my_info);
        myPhotoLayout = findViewById(R.id.layout_my_photo);
        myAttentionLayout = findViewById(R.id.layout_my_attention);
        myVerifyLayout = findViewById(R.id.layout_my_verfity);
        infoPercentText = findViewById(R.id.txt_me_info_complate);
        photoNumText = findViewById(R.id.txt_me_photo_num);
        myAttentionNumText = findViewById(R.id.txt_my_attention_num);
        attentionMeCountText = findViewById(R.id.txt_attention_me_count);
        userNameText = findViewById(R.id.txt_user_name);
        userMoneyText = findViewById(R.id.txt_user_money);
        userIdText = findViewById(R.id.txt_user_id);
        userAgeText = findViewById(R.id.txt_user_age);
        lookMeCountText = findViewById(R.id.txt_look_me_count);
        verifyMobileText = findViewById(R.id.txt_verify_mobile);
        mygiftItem = findViewById(R.id.layout_mygift_item);
        hiVoiceItem = findViewById(R.id.layout_hivoice_item);
        lookMeItem = findViewById(R.id.layout_look_me_item);
        attentionMeItem = findViewById(R.id.layout_attention_me_item);
        feedbackItem = findViewById(R.id.layout_feedback);
        verifyMobileItem = findViewById(R.id.layout_verify_mobile);
        settingsItem = findViewById(R.id.layout_settings_item);
        requestConditionItem = findViewById(R.id.layout_request_condition);
        appStoreItem = findViewById(R.id.layout_app_store_item);
        setYfzsItem = findViewById(R.id.layout_set_yfzs);
        loadingBar = findViewById(R.id.pgb_user_main_widget_load);
        // Avatar loads through this loader fall back to the default avatar drawable.
        imageLoader = new ImagePresenter(R.drawable.avatar_default);
        // The null check stops the receiver from being registered twice if onInitView runs again.
        // presenter.getAppController() is used here, so getPresenter must already have created the
        // presenter before view setup.
        if (infoReceiver == null) {
            infoReceiver = new UserInfoReceiver();
            receiverFilter = new IntentFilter();
            receiverFilter.addAction(presenter.getAppController().getBroadcastAction());
            broadcastManager = LocalBroadcastManager
                    .getInstance(getContext());
            broadcastManager.registerReceiver(infoReceiver,
                    receiverFilter);
        }
    }

    @Override
    protected void onInitData() {
    	avatarView.setBorder(5, 5);
    	// The default avatar shows until showUserInfo replaces it.
    	avatarView.setImageResource(R.drawable.avatar_default);
    }

    @Override
    protected void addViewAction() {
        // All clickable rows, the avatar and the medals share this widget as listener; onClick
        // tells them apart by id.
        myInfoLayout.setOnClickListener(this);
        myPhotoLayout.setOnClickListener(this);
        myAttentionLayout.setOnClickListener(this);
        myVerifyLayout.setOnClickListener(this);
        mygiftItem.setOnClickListener(this);
        hiVoiceItem.setOnClickListener(this);
        lookMeItem.setOnClickListener(this);
        attentionMeItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        verifyMobileItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        requestConditionItem.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        appStoreItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        creditMedal.setOnClickListener(this);
        monthlyMedal.setOnClickListener(this);
        memberMedal.setOnClickListener(this);
        mobileMedal.setOnClickListener(this);
        idcardMedal.setOnClickListener(this);
        setYfzsItem.setOnClickListener(this);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new UserMainPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setWidgetView(IView iview) {
        // The host must implement UserMainController, or this cast throws ClassCastException.
        actions = (UserMainController) iview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers the case where onInitView never created or registered the receiver.
        if (broadcastManager != null && infoReceiver != null) {
            broadcastManager.unregisterReceiver(infoReceiver);
        }
    }

    /**
     * local broadcast receiver; the action is compared but nothing is done with it
     */
    private class UserInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction().equals(presenter.getAppController().getBroadcastAction());
        }
    }

    @Override
    public void showUserInfo(UserDetailP currUser) {
        // A null user leaves every view as it was.
        if (currUser != null) {
            userNameText.setText(currUser.getNickname());
            userIdText.setText("ID:" + currUser.getUid());

            // 显示用户余额
            userMoneyText.setText(getString(R.string.txt_user_money) + currUser.getMoney());
            lookMeCountText.setVisibility(View.VISIBLE);
            // Appending an empty string turns the count into text. An int passed to setText would
            // be read as a string resource id.
            lookMeCountText.setText(presenter.getLookMeCount() + "");

            // 加载用户勋章打点
            creditMedal.setImageResource(honestIcons[currUser.getHonest()]);
            if(currUser.getMonthly()) {
            	monthlyMedal.setImageResource(R.drawable.medal_monthly);
            } else {
            	monthlyMedal.setImageResource(R.drawable.medal_no_monthly);
            }
            if(currUser.getMobile_auth_status()) {
            	mobileMedal.setImageResource(R.drawable.medal_mobile);
            } else {
            	mobileMedal.setImageResource(R.drawable.medal_no_mobile);
            }
            if(currUser.isVip()) {
            	memberMedal.setImageResource(R.drawable.medal_member);
            } else {
            	memberMedal.setImageResource(R.drawable.medal_no_member);
            }
            if(currUser.getidCard_auth_status()) {
            	idcardMedal.setImageResource(R.drawable.medal_idcard);
            } else {
            	idcardMedal.setImageResource(R.drawable.medal_no_idcard);
            }
            //加载头像
            if (currUser.getAvatar_auth() == 0) {
                imageLoader.displayImage(currUser.getAvatar(), avatarView);
                avatarStateIcon.setVisibility(View.VISIBLE);
                avatarStateIcon.setImageResource(R.drawable.avatar_auth_0_yf);
            } else if (currUser.getAvatar_auth() == 1) {
                avatarStateIcon.setVisibility(View.GONE);
                imageLoader.displayImageWithCacheable(currUser.getAvatar(), avatarView);
            } else if (currUser.getAvatar_auth() == 2) {
            	avatarStateIcon.setVisibility(View.VISIBLE);
                avatarStateIcon.setImageResource(R.drawable.avatar_auth_2_yf);
            }else{
            	avatarStateIcon.setVisibility(View.GONE);
            }

            // 设置手机认证状态
            if (currUser.getMobile_auth_status()) {
                verifyMobileText.setText(getString(R.string.user_main_bind));
            } else {
                verifyMobileText.setText(getString(R.string.user_main_no_bind));
            }

            // refreshAvatar runs last and sets avatarView again. It uses the avatar URL when the
            // avatar is private, and a male or female placeholder otherwise.
            refreshAvatar();
        }
    }

    /**
     * 显示用户头像
     */
    private void refreshAvatar() {
        // Only the private case loads the user's picture; the other two cases show fixed gender
        // drawables.
        if (presenter.isPrivateAvatar()) {					// 如果是隐私头像
        	BitmapFactory.decodeResource(getResources(), R.drawable.glass_bg);
            imageLoader.displayImage(presenter.getAvatarUrl(), avatarView);
        } else if (presenter.isMale()) {	// 如果是男性头像
            avatarView.setImageResource(R.drawable.boy_avatar);
        } else {						// 如果是女性头像
            avatarView.setImageResource(R.drawable.girl_avatar);
        }
    }

    /**
     * refresh user infomation
     */
    public void refreshUserInfo() {
        // Called from every onResume; the presenter decides what is fetched and which view methods
        // it calls back.
        presenter.refreshUserInfo();
    }

    /**
     * open look me list
     */
    public void openLookMeList() {
        presenter.getFunctionRouter().openLookMe();
    }

    /**
     *  open my info
     */
    public void openMyInfo() {
        presenter.getFunctionRouter().openMyInfo();
    }

    /**
     * open user photo
     */
    public void openMyPhotos() {
        presenter.getFunctionRouter().openMyPhotos();
    }

    @Override
    public void openSettings() {
        actions.openSettings();
    }

    /**
     * 打开诚信勋章
     */
    public void openCreditMedal() {
        presenter.getFunctionRouter().openHonest();
    }

    /**
     *打开包月勋章
     */
    public void openMonthlyMedal() {
        presenter.getFunctionRouter().openMonthly();
    }
    
    /**
     * 打开认证中心
     */
    public void openVerifyCenter() {
        presenter.getFunctionRouter().openAuthCenter();
    }
    
    /**
     * 打开会员勋章
     */
    public void openMemberMedal() {
        presenter.getFunctionRouter().openVip();
    }
    
    /**
     * 打开手机认证
     */
    public void openMobileVerify() {
        presenter.getFunctionRouter().openMobileAuth();
    }
    
    /**
     * 打开身份证勋章
     */
    public void openIdcardMedal() {
    	presenter.getFunctionRouter().openIdCardAuth();
    }

    @Override
    public void pickAvatar(RequestDataCallback<String> callback) {
        actions.pickAvatar(callback);
    }

    @Override
    public void onClick(View v) {
        // Each branch handles one view. The mobile medal and the verify-mobile row both lead to
        // openMobileVerify.
        int vid = v.getId();
        // 我的资料
        if (R.id.layout_my_info == vid) {
            openMyInfo();
            // 自拍
        } else if (R.id.layout_my_photo == vid) {
            openMyPhotos();
            // 我的关注
        } else if (R.id.layout_my_attention == vid) {
            openMyAttention();
            // 个人认证
        } else if (R.id.layout_my_verfity == vid) {
            openVerifyCenter();
            // 浏览记录
        } else if (R.id.layout_look_me_item == vid) {
            openLookMeList();
            // 关注我的
        } else if (R.id.layout_attention_me_item == vid) {
            // Attention-me, the app store and HI voice go through the app controller's router
            // rather than presenter.getFunctionRouter().
            presenter.getAppController().getFunctionRouter().openAttentionMe();
            // 意见反馈
        } else if (R.id.layout_feedback == vid) {
            presenter.getFunctionRouter().openFeedback();
            // 认证手机
        } else if (R.id.layout_verify_mobile == vid) {
            openMobileVerify();
            // 设置
        } else if (R.id.layout_settings_item == vid) {
            openSettings();
            // 征友条件
        } else if (R.id.layout_request_condition == vid) {
            openRequestCondition();
        } else if(R.id.layout_set_yfzs == vid) {
        	openSetYfzs();
        	// 诚信勋章
        } else if (R.id.imageview_medal_credit == vid) {
            openCreditMedal();
            // 头像点击
        } else if (R.id.imgview_user_avatar == vid) {
        	// The host returns a file path, and the preview is shown from that path straight away,
        	// before any check.
        	this.actions.pickAvatar(new RequestDataCallback<String>() {

				@Override
				public void dataCallback(String obj) {
					avatarView.setImageURI(Uri.parse(obj));
					// The file is decoded only to confirm it is a readable image. If decoding
					// fails, nothing is uploaded and the badge stays as it was. The bitmap is
					// recycled at once, because only the path is passed on for upload.
					Bitmap bitmap = BitmapFactory.decodeFile(obj);
					if(bitmap != null){
						avatarStateIcon.setVisibility(View.VISIBLE);
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
						presenter.uploadAvatar(obj, null);
					}
				}
        	});
            // 包月勋章
        } else if (R.id.imageview_medal_monthly == vid) {
            openMonthlyMedal();
            // 会员勋章
        } else if (R.id.imageview_medal_member == vid) {
            openMemberMedal();
            // 手机勋章
        } else if (R.id.imageview_medal_mobile == vid) {
            openMobileVerify();
            // 实名认证勋章
        } else if (R.id.imageview_medal_idcard == vid) {
            openIdcardMedal();
            // 打开应用商城
        }else if(R.id.layout_app_store_item == vid){
        	presenter.getAppController().getFunctionRouter().openUrl("/appstore");
        	// 我的礼物
        }else if (R.id.layout_mygift_item == vid) { 
        	openMyGift();
        }else if (R.id.layout_hivoice_item == vid) { 
        	openHiVoice();
        }
    }

    /**
     * 打开HI声
     */
    public void openHiVoice() {
    	presenter.getAppController().getFunctionRouter().openHiVoice();
	}


	/**
     * 打开我的礼物
     */
    @Override
	public void openMyGift() {
    	actions.openMyGift();
    }

    @Override
    public void showMessage(String msg) {
        // Normal messages and error messages look the same: both become a toast through the host.
        showToast(msg);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        actions.showToast(msg);
    }

    @Override
    public void setInfoPercent(int num) {
        // For example, 80 becomes the text 80%.
        infoPercentText.setText(num+"%");
    }

    @Override
    public void setAlbumNum(int num) {
        photoNumText.setText(num+"");
    }

    @Override
    public void setLookedMeNum(int num) {
        // The count is made visible whenever it is set, as in showUserInfo.
        lookMeCountText.setText(num+"");
        lookMeCountText.setVisibility(View.VISIBLE);
    }

    @Override
    public void openMyAttention() {
        actions.openMyAttention();
    }

    @Override
    public void setConcernedMeNum(int num) {
        attentionMeCountText.setText(num+"");
        // The count becomes visible when set, like the look-me count.
        attentionMeCountText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMyAttention(int num) {
        myAttentionNumText.setText(num+"");
    }

    /**
     * 打开征友条件
     */
    public void openRequestCondition() {
        presenter.getFunctionRouter().openRequestCondition();
    }
    
    @Override
    public void openSetYfzs() {
    	actions.openSetYfzs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks for fresh data, not just the first one.
        refreshUserInfo();
    }
}
