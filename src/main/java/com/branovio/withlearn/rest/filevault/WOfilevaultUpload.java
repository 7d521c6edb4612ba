/*
 * Gson fills the three title_* keys into these fields, and getters read them back; ctime stays 0
 * when title_ctime is absent, since it is a primitive long.
 */
package com.branovio.withlearn.rest.filevault;

import com.google.gson.annotations.SerializedName;

public class WOfilevaultUpload {
	@SerializedName(value = "title_seq")
	private String avataSeq;
	
	@SerializedName(value = "title_name")
	private String titleName;
	
	@SerializedName(value = "title_ctime")
	private long ctime;
	
	public String getAvataSeq() {
		return avataSeq;
	}

	public String getTitleName() {
		return titleName;
	}
	
	public long getCtime() {
		return ctime;
	}

}
