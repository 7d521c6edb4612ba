/*
 * Extends the question answer with a local file, so an answer being composed can carry text, a
 * file or both. It passes through a Parcel with the file's absolute path appended after the base
 * fields.
 */
package com.branovio.withlearn.rest.quest;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovio.withlearn.rest.cmcode.WREnum;

import java.io.File;

/**
 * 답변 생성용 데이터
 */

public class WOQuestCreateAnswer extends WOQuestAnswer {
	private File	fileContent;
	/**
	 * Written in place of a path when there is no file; getAbsolutePath never returns this
	 * relative name, so a real path cannot be mistaken for it.
	 */
	private static final String NO_FILE = "nofile";

	public static final Parcelable.Creator<WOQuestCreateAnswer> CREATOR = new Parcelable.Creator<WOQuestCreateAnswer>() {
		@Override
		public WOQuestCreateAnswer createFromParcel(Parcel in) {
			return new WOQuestCreateAnswer(in);
		}

		@Override
		public WOQuestCreateAnswer[] newArray(int size) {
			return new WOQuestCreateAnswer[size];
		}
	};

	public WOQuestCreateAnswer() {
		super();
	}

	public WOQuestCreateAnswer(Parcel in) {
		super(in);
		String filePath = in.readString();
		// Compares against the sentinel rather than null, because writeToParcel always writes a
		// string.
		if (!filePath.equals(NO_FILE)) {
			fileContent = new File(filePath);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(fileContent != null ? fileContent.getAbsolutePath() : NO_FILE);
	}

	public File getAnswerFileContent() {
		return fileContent;
	}

	public void setAnswerFileContent(File fileContent) {
		this.fileContent = fileContent;
	}

	/**
	 * The base class exposes only getters, so these setters are how an answer under construction
	 * gets its type and text.
	 */
	public void setAnswerType(WREnum.ANSW type) {
		answerType = type;
	}

	public void setAnswerContent(String content) {
		answerContent = content;
	}

	/**
	 * True only when there is no file and the content is null or ""; for example, empty content
	 * with a file set is not empty.
	 */
	public boolean isEmpty() {
		return fileContent == null && (answerContent == null || answerContent.isEmpty());
	}

}
