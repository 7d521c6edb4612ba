/*
 * Builds a question owned by the signed-in user. The no-arg constructor copies author fields from
 * the session profile, and updateQuestInfo then copies the question body from a
 * WOQuestInfoMyCreate. Parcelling adds nothing beyond WOQuest.
 */
package com.branovio.withlearn.rest.quest;

import android.os.Parcel;

import com.branovio.withlearn.rest.quest.info.WOQuestInfoMyCreate;
import com.branovio.withlearn.rest.user.WOProfile;
import com.branovio.withlearn.session.Session;

/**
 * 현재 사용자 정보로 채워지는 내 질문 Feed Obj
 */
public class WOQuestMyFeed extends WOQuest{

    public static final Creator<WOQuestMyFeed> CREATOR = new Creator<WOQuestMyFeed>() {
        @Override
        public WOQuestMyFeed createFromParcel(Parcel in) {
            return new WOQuestMyFeed(in);
        }

        @Override
        public WOQuestMyFeed[] newArray(int size) {
            return new WOQuestMyFeed[size];
        }
    };

    /**
     * Requires Session to hold a profile; a null profile makes fetchUserProfile throw
     * NullPointerException.
     */
    public WOQuestMyFeed() {
        fetchUserProfile();
    }

    /**
     * Author fields come from the parcel here, not from the session.
     */
    public WOQuestMyFeed(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Writes into the existing answer object rather than replacing it; answer starts non-null from
     * WOQuest's field initializer. User fields set by the constructor are left untouched.
     */
    public void updateQuestInfo(WOQuestInfoMyCreate create) {
        segments = create.getSegments();
        answer.answerType = create.getAnswerType();
        answer.answerContent = create.getAnswerContent();
        tagList = create.getTagList();
        questType = create.getQuestType();
    }

    private void fetchUserProfile() {
        WOProfile profile = Session.getInstance().getProfile();
        userSeq = Session.getInstance().getUserSeq();
        userNickname = profile.getNickName();
        userImage = profile.getProfileId();
        userState = profile.getUserState();
        userTitle = profile.getUserTitle();
    }
}
