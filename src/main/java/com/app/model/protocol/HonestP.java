/*
 * Credit star breakdown answered by "user/honest". Gson fills the fields by their exact names, and
 * absent fields stay 0; CreditView.showHonest takes the same six values.
 */
package com.app.model.protocol;

/**
 * 诚信星级
 */
public class HonestP extends BaseProtocol {
	private int total;				// 总星级
	private int integrity;			// 资料完整度
	private int integrity_stars;	// 资料完整星
	private int mobile_stars;		// 手机绑定星
	private int idcard_stars;		// 身份证认证星
	private int album_stars;		// 头像星

	public int getTotal() {
		return total;
	}

	public int getIntegrity() {
		return integrity;
	}

	public int getIntegrity_stars() {
		return integrity_stars;
	}

	public int getMobile_stars() {
		return mobile_stars;
	}

	public int getIdcard_stars() {
		return idcard_stars;
	}

	public int getAlbum_stars() {
		return album_stars;
	}
}
