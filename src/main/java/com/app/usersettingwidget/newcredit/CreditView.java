/*
 * Credit widget view: it requests stars for the given user and shows the six values HonestP
 * supplies.
 */
package com.app.usersettingwidget.newcredit;

import com.app.model.protocol.UserDetailP;

/**
 * 诚信界面
 */
public interface CreditView extends CreditActions {
	void requestHonest(UserDetailP currentP);
	void showHonest(int totalstar, int integrity, int integrity_stars, int mobile_stars,
			int idcard_stars, int album_stars);
}
