/*
 * Group details returned for an invite code. This class extends WOCodeResponse rather than
 * WOResponse. Besides the group_* fields, it reports whether the caller is already a member and
 * whether the group is protected. Both flags are boxed Booleans and stay null when missing.
 */
package com.branovio.withlearn.rest.group.invite;

import com.branovio.withlearn.rest.WOCodeResponse;
import com.branovio.withlearn.rest.WRImage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WOGroupInviteInformation extends WOCodeResponse {
	@SerializedName(value = "group_seq")
	private String seq;
	
	@SerializedName(value = "group_name")
	private String name;
	
	@SerializedName(value = "group_thumb")
	private WRImage thumb;
	
	@SerializedName(value = "group_desc")
	private String desc;
	
	/**
	 * A raw List, so Gson fills it with whatever element types the JSON holds instead of forcing
	 * strings.
	 */
	@SerializedName(value = "group_tag")
	private List tag;
	
	@SerializedName(value = "is_member")
	private Boolean isMember;
	
	@SerializedName(value = "is_protect")
	private Boolean isProtect;
	
	public String getSeq() {
		return seq;
	}
	
	public String getName() {
		return name;
	}

	public WRImage getThumb() {
		return thumb;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public List getTag() {
		return tag;
	}

	public Boolean getIsMember() {
		return isMember;
	}
	
	public Boolean getIsProtect() {
		return isProtect;
	}
}
