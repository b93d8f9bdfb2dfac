/*
 * Displays the user's credit rating: a line with the total star level, a row of star images, and
 * star marks on four verification items (profile completeness, avatar upload, mobile binding and
 * identity card). Each onResume starts a round trip: the widget asks the presenter for the local
 * user, the presenter passes it back through requestHonest, then fetches the honesty data and
 * calls showHonest with the counts. Taps on the four item rows and request failures go to the host
 * CreditActions set in setWidgetView. The other request-status callbacks do nothing here.
 */
package com.app.usersettingwidget.newcredit;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.presenter.Presenter;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.modules.usersetting.R;

public class NewCreditWidget extends BaseWidget implements View.OnClickListener, CreditView {
	
	private RelativeLayout completeLayout, uploadLayout, mobileLayout, idcardLayout;// 基本信息完整度,上传头像,绑定手机,身份证绑定
	private LinearLayout honestStarLayout;// 诚信星级
	private TextView starLevelText;
	private ImageView completeIcon, uploadIcon, mobileIcon, idcardIcon, idcardIcon2;// 完整度,头像,手机,身份证图标
	private NewCreditPresenter presenter;
	private CreditActions view;

	public NewCreditWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewCreditWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewCreditWidget(Context context) {
		super(context);
	}
	
	@Override
	protected void onInitView() {
		setLayoutByResourceId(R.layout.user_center_setting_newcredit);
		completeLayout = findViewById(R.id.layout_complete);
		uploadLayout = findViewById(R.id.layout_upload);
		mobileLayout = findViewById(R.id.layout_moblie);
		idcardLayout = findViewById(R.id.layout_idcard);
		honestStarLayout = findViewById(R.id.layout_honest_star);
		starLevelText = findViewById(R.id.txt_star_level);
		completeIcon = findViewById(R.id.iv_credit_complete);
		uploadIcon = findViewById(R.id.iv_credit_upload);
		mobileIcon = findViewById(R.id.iv_credit_moblie);
		idcardIcon = findViewById(R.id.iv_credit_idcard);
		idcardIcon2 = findViewById(R.id.iv_credit_idcard2);
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement CreditActions, or this cast throws. The four open methods and
		// requestDataFail all go through this reference.
		view = (CreditActions) iview;
	}

	@Override
	protected void onInitData() {
	}

	@Override
	protected void addViewAction() {
		completeLayout.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		idcardLayout.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if(presenter == null) {
			presenter = new NewCreditPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by id. Any other id is ignored.
		int id = v.getId();
		if(R.id.layout_complete == id) {
			openCompleteInfo();
		} else if (R.id.layout_upload == id) {
			openUploadAvatar();
		} else if (R.id.layout_moblie == id) {
			openBindMobile();
		} else if (R.id.layout_idcard == id) {
			openIdCardVerify();
		} 
	}

	@Override
	public void openIdCardVerify() {
		view.openIdCardVerify();
	}

	@Override
	public void openBindMobile() {
		view.openBindMobile();
	}

	@Override
	public void openUploadAvatar() {
		view.openUploadAvatar();
	}

	@Override
	public void openCompleteInfo() {
		view.openCompleteInfo();		
	}

	@Override
	public void netUnable() {
	}

	@Override
	public void netUnablePrompt() {
	}

	@Override
	public void startRequestData() {
	}

	@Override
	public void requestDataFinish() {
	}

	@Override
	public void requestDataFail(String msg) {
		view.requestDataFail(msg);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so the honesty data is fetched again each time the widget
		// comes back to the foreground.
		refreshHonest();
	}

	public void refreshHonest() {
		// This reads the presenter field directly, so getPresenter must have been called first;
		// otherwise this throws NullPointerException.
		presenter.refreshCurrentUser();
	}

	@Override
	public void requestHonest(UserDetailP currentP) {
		// The user passed in comes from the presenter's own refreshCurrentUser, which closes the
		// loop that started in refreshHonest.
		presenter.loadHonest(currentP);
	}

	@Override
	public void showHonest(int totalstar, int integrity, int integrity_stars, int mobile_stars, int idcard_stars, int album_stars) {
		// The total is placed between two resource strings and the result is parsed as HTML, so
		// any markup in those strings is rendered. For example, a total of 3 gives the first
		// string, then 3, a space and the second string.
		String text = getResources().getString(R.string.txt_star_level) + totalstar + " " + getResources().getString(R.string.txt_explain);
		starLevelText.setText(Html.fromHtml(text));
		// Item backgrounds are only ever set to the star drawable here and never reset. Each item
		// needs an exact value: 1 for completeness, mobile and album, and 2 for the identity card,
		// which marks both of its icons.
		if(integrity_stars == 1) {
			completeIcon.setBackgroundResource(R.drawable.star);				
		}
		if(mobile_stars == 1) {
			mobileIcon.setBackgroundResource(R.drawable.star);				
		}
		if(album_stars == 1) {
			uploadIcon.setBackgroundResource(R.drawable.star);				
		}
		if(idcard_stars == 2) {
			idcardIcon.setBackgroundResource(R.drawable.star);		
			idcardIcon2.setBackgroundResource(R.drawable.star);
		}
		// The row of star images is rebuilt from the same total that the text shows.
		setImgHonest(totalstar);
	}
	
	/**
	 * Adds nums image views showing drawable starIcon, each padded 10 px left and right. Nothing
	 * is added when nums is zero or negative.
	 */
	private void addStarImages(int starIcon,LinearLayout layout,int nums){
		  for(int num=0;num<nums;num++){
		      ImageView img = new ImageView(getContext());
		      img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		      img.setPadding(10, 0, 10, 0);
		      img.setImageResource(starIcon);
		      honestStarLayout.addView(img);
		  }
	}
    
    /**
     * 设置诚信星级
     * @param honest 星级
     */
    public void setImgHonest(int honest) {
    	// Clearing first stops repeated refreshes from appending a second row.
    	honestStarLayout.removeAllViews();
    	if(honest <= 0) {
    		honest = 0;
    	}
        // For example, 3 gives 3 filled and 2 blank images. -1 is clamped to 0, giving 5 blank. 7
        // gives 7 filled and a blank count of -2, so no blank images are added.
        int blankNum = 5 - honest;
        addStarImages(R.drawable.total_star,honestStarLayout, honest);
        addStarImages(R.drawable.blank_star,honestStarLayout, blankNum);
    }
}
