package com.valrarex.utils;

import com.valrarex.entity.User;

/**
 * The logged-in user of the ui screens (set by LoginTask), null when logged out.
 */
public class UserManager {

	private static final UserManager INSTANCE = new UserManager();

	private User user;

	public static UserManager getInstance() {
		return INSTANCE;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/** the user's uid, null when logged out */
	public String getUID() {
		return user == null ? null : String.valueOf(user.getUid());
	}

	public void logout() {
		user = null;
	}
}
