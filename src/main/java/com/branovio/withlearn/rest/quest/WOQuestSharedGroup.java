/*
 * Describes one group a question is shared with (its sequence, name and image) as read by Gson; it
 * has only getters.
 */
package com.branovio.withlearn.rest.quest;

import com.branovio.withlearn.rest.WRImage;
import com.google.gson.annotations.SerializedName;

/**
 * 질문 공유된 그룹 정보 Obj
 */
public class WOQuestSharedGroup {

    //그룹순번
    @SerializedName("group_seq")
    private String seq;
    //그룹명
    @SerializedName("group_name")
    private String name;
    //그룹이미지
    @SerializedName("group_image")
    private WRImage image;

    public String getSeq() {
        return seq;
    }

    public String getName() {
        return name;
    }

    public WRImage getImage() {
        return image;
    }

}
