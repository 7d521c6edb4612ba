/*
 * Extends a question segment with a local file for segments being composed. It passes the file's
 * absolute path through a Parcel after the base segment fields, with "" marking no file. The file
 * field is transient, so Gson leaves it out of JSON while the Parcel still carries it.
 */
package com.branovio.withlearn.rest.quest;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.branovio.withlearn.rest.cmcode.WREnum;

import java.io.File;

public class WOQuestCreateSegment extends WOQuestSegment {
	transient File fileContent;

	public static final Parcelable.Creator<WOQuestCreateSegment> CREATOR = new Parcelable.Creator<WOQuestCreateSegment>() {
		@Override
		public WOQuestCreateSegment createFromParcel(Parcel in) {
			return new WOQuestCreateSegment(in);
		}

		@Override
		public WOQuestCreateSegment[] newArray(int size) {
			return new WOQuestCreateSegment[size];
		}
	};

	public WOQuestCreateSegment() {
		super();
	}

	public WOQuestCreateSegment(Parcel in) {
		super(in);
		String contentPath = in.readString();
		// A null path and an empty path both mean no file, matching the "" written by
		// writeToParcel.
		if (contentPath != null && !contentPath.isEmpty()) {
			fileContent = new File(contentPath);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(fileContent == null ? "" : fileContent.getAbsolutePath());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * These setters fill the package-private base fields, which WOQuestSegment itself exposes only
	 * through getters.
	 */
	public void setType(WREnum.QDATA type) {
		this.type = type;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFileContent(File fileContent) {
		this.fileContent = fileContent;
	}

	/**
	 * For choice and text segments this logs an error but still returns the field.
	 */
	public File getFileContent() {
		if (type == WREnum.QDATA.choice || type == WREnum.QDATA.text) {
			Log.e("WOQuestSegment", "Wrong type via Current QDATA");
		}

		return fileContent;
	}
}
