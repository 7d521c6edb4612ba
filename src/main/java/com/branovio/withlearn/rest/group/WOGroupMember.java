/*
 * Gson response that lists group members under user_list and keeps the caller's own level as raw
 * text.
 */
package com.branovio.withlearn.rest.group;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WOGroupMember extends WOResponse {
	@SerializedName(value = "user_list")
	private List<WOGroupMemberUser> userList;
	
	@SerializedName(value = "my_level")
	private String myLevel;
	
	public List<WOGroupMemberUser> getUserList() {
		return userList;
	}
	
	/**
	 * Converts on every call; Enum.valueOf throws for any text other than normal, owner or
	 * manager, and also throws when my_level was absent.
	 */
	public WREnum.GUSER getMyLevel() {
		return WREnum.GUSER.valueOf(myLevel);
	}
}
