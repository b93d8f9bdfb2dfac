/*
 * One recommended user inside RecommendP's list, filled by Gson from same-named JSON keys. Income
 * and distance arrive as text and are kept as sent, and missing numbers stay 0.
 */
package com.app.model.protocol.bean;

/**
 * 推荐用户
 */
public class UserSimpleB {
	private String uid;
	private String nickname;
	private String big_avatar;
	private int height;
	private int age;
	private String income;
	private String distance;
	private String province;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public int getHeight() {
		return height;
	}

	public int getAge() {
		return age;
	}

	public String getIncome() {
		return income;
	}

	public String getDistance() {
		return distance;
	}

	public String getProvince() {
		return province;
	}
}
