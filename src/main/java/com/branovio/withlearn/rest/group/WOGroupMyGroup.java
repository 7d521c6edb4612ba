/*
 * Group summary that Gson fills from the group_* keys and that Android can pass between components
 * as a Parcelable. The Parcel constructor must read exactly what writeToParcel writes, in the same
 * order: seq, name, thumb key, desc, tag list, shared flag. The thumbnail travels only as its
 * image key string. The shared flag has no SerializedName, so Gson matches it by its field name.
 */
package com.branovio.withlearn.rest.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.withlearn.rest.WRImage;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WOGroupMyGroup implements Parcelable {
	@SerializedName(value = "group_seq")
	private String seq;
	
	@SerializedName(value = "group_name")
	private String name;
	
	/**
	 * Defaults to an image with an empty key, so the thumbnail is not null when group_thumb is
	 * absent.
	 */
	@SerializedName(value = "group_thumb")
	private WRImage thumb = new WRImage("");
	
	@SerializedName(value = "group_desc")
	private String desc;
	
	@SerializedName(value = "group_tag")
	private List<String> tag =  new ArrayList<String>();
	
	/**
	 * Stored as the text shared or none, not as a boolean; while it is still empty,
	 * getIsSharedGroup reads it as false.
	 */
	private String isSharedGroup = "";
	
	public WOGroupMyGroup() {
		;
	}
	
	
    /**
     * Reads the values in the order writeToParcel wrote them; reading them in any other order
     * would put values into the wrong fields.
     */
    public WOGroupMyGroup(Parcel in) {
		seq = in.readString();
		name = in.readString();
		
		String ims = in.readString();
		// An empty key means writeToParcel had no thumbnail, so the default empty-key image is
		// kept.
		if(!ims.isEmpty()) {
			thumb = new WRImage(ims);
		}
		
		desc = in.readString();

		// readStringList fills the list the field initializer already created, so tag is non-null
		// here.
		in.readStringList(tag);
		// 받는 값의 순서에 주의 해야 한다.
		isSharedGroup = in.readString();
		
    }
    
    /**
     * Android calls this to rebuild single instances and arrays when reading from a Parcel.
     */
    public static final Parcelable.Creator<WOGroupMyGroup> CREATOR = new Parcelable.Creator<WOGroupMyGroup>() {

		@Override
		public WOGroupMyGroup createFromParcel(Parcel in) {
			return new WOGroupMyGroup(in);
		}

		@Override
		public WOGroupMyGroup[] newArray(int size) {
			return new WOGroupMyGroup[size];
		}
    };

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

	
	public void setSeq(String seq) {
		this.seq = seq;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setThumb(WRImage thumb) {
		this.thumb = thumb;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setTag(List<String> tag) {
		this.tag = tag;
	}
	

	public void setIsSharedGroup(boolean is) {
		if(is == true) {
			this.isSharedGroup = "shared";	
		}
		else {
			this.isSharedGroup = "none";	
		}
	}
	
	public boolean getIsSharedGroup() {
		return this.isSharedGroup.equals("shared");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(seq);
		dest.writeString(name);
		// A null thumb is written as the empty string, which the Parcel constructor treats as no
		// thumbnail.
		dest.writeString(thumb == null? "" : thumb.getImageKey());
		dest.writeString(desc);

		dest.writeStringList(tag);
		// 받는 값의 순서에 주의 해야 한다.
		dest.writeString(isSharedGroup);
		
	}
	
}
