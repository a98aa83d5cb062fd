/*
 * Stand-in for the platform sign-in SDK's invite-friends screen (the platform is not rebuilt
 * here): a plain screen with its title.
 */
package com.appleJuice.invitating;

import com.appleJuice.ui.AJCenterActivity;

public class AJInvitateFriends extends AJCenterActivity {

	@Override
	protected String getTitleText() {
		return "邀请好友";
	}
}
