/*
 * Builds an EaseUser whose username is lowercased on construction.
 */
package com.belriria.yishuji.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{

	public RobotUser(String username) {
		// A null username throws NullPointerException here, before the parent constructor runs.
		super(username.toLowerCase());
	}

}
