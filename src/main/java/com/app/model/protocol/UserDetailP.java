/*
 * Current user's profile as answered by "user/detail". Gson fills each field from the JSON key of
 * the same name, so renaming a field breaks decoding. UserController keeps the last successful
 * instance, and UserMainPresenter reads its counters and flags.
 */
package com.app.model.protocol;

/**
 * 当前用户详情
 */
public class UserDetailP extends BaseProtocol {
	private String uid;
	private String nickname;
	/**
	 * UserMainPresenter.isMale compares this with 1.
	 */
	private int sex;						// 1 为男
	private int money;						// 余额
	private int honest;						// 诚信等级 0-5
	private boolean monthly;				// 包月
	private boolean vip;					// 会员
	private boolean mobile_auth_status;		// 手机已认证
	private boolean idCard_auth_status;		// 身份证已认证
	/**
	 * Null or empty means the user has no avatar of their own, as
	 * UserMainPresenter.isPrivateAvatar checks.
	 */
	private String avatar;
	private int avatar_auth;				// 头像审核状态：0 审核中，1 通过，2 未通过
	private int info_percent;				// 资料完善度
	private int album_num;					// 自拍图片数
	private int looked_me_num;				// 查看我的人数
	private int concerned_me_num;			// 关注我的人数
	private int my_attention_num;			// 我关注的人数

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public int getMoney() {
		return money;
	}

	public int getHonest() {
		return honest;
	}

	public boolean getMonthly() {
		return monthly;
	}

	public boolean isVip() {
		return vip;
	}

	public boolean getMobile_auth_status() {
		return mobile_auth_status;
	}

	public boolean getidCard_auth_status() {
		return idCard_auth_status;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getAvatar_auth() {
		return avatar_auth;
	}

	public int getInfo_percent() {
		return info_percent;
	}

	public int getAlbum_num() {
		return album_num;
	}

	public int getLooked_me_num() {
		return looked_me_num;
	}

	public int getConcerned_me_num() {
		return concerned_me_num;
	}

	public int getMy_attention_num() {
		return my_attention_num;
	}
}
