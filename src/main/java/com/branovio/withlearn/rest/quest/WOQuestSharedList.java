/*
 * Response listing the groups a question is shared with, plus the "is_shared" flag, kept as the
 * raw string Gson reads rather than a boolean.
 */
package com.branovio.withlearn.rest.quest;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 질문 공유 그룹 리스트
 */
public class WOQuestSharedList extends WOResponse {
    //공유여부
    @SerializedName("is_shared")
    private String isShared;

    //공유 그룹 리스트
    @SerializedName("group_list")
    private List<WOQuestSharedGroup> groupList;

    public List<WOQuestSharedGroup> getGroupList() {
        return groupList;
    }

    public String getIsShared() {
        return isShared;
    }

}
