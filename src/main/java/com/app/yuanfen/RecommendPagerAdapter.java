/*
 * Shows one recommended user's large avatar per ViewPager page and passes avatar taps back to a
 * YuanfenRefreshView. The widget supplies the user list through setUsers. Each page is inflated
 * fresh in instantiateItem, tagged with the user's uid, and removed in destroyItem. Because
 * getItemPosition always answers POSITION_NONE, every notifyDataSetChanged makes the pager discard
 * and rebuild its pages from the current list.
 */
package com.app.yuanfen;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.activity.presenter.ImagePresenter;
import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter implements
		View.OnClickListener {
	private Context context;
	private ImagePresenter imageLoader;
	private List<UserSimpleB> users;
	private YuanfenRefreshView view;

	public RecommendPagerAdapter(Context context,YuanfenRefreshView iview) {
		this.context = context;
		imageLoader=new ImagePresenter(0);
		view = iview;
	}

	/**
	 * Stores the given reference, so later changes to that list show up in getCount once
	 * notifyDataSetChanged is called.
	 */
	public void setUsers(List<UserSimpleB> userList) {
		users = userList;
	}

	public List<UserSimpleB> getUsers(){
		return users;
	}
	
	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = View.inflate(context, R.layout.recommend_img_item, null);
		ImageView recommendAvatar = v
				.findViewById(R.id.image_recommend_item);
		recommendAvatar.setOnClickListener(this);
		// onClick reads this uid tag back to report which user was tapped.
		recommendAvatar.setTag(users.get(position).getUid());
		imageLoader.displayImage(users.get(position).getBig_avatar(), recommendAvatar);
		container.addView(v);
		return v;
	}
	
	@Override  
    public int getItemPosition(Object object) {  
        return POSITION_NONE;  
    }  

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_recommend_item) {
			view.onUserClick(v.getTag().toString());
		}

	}

}
