package com.branovio.withlearn.rest.quest;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 질문내 답변 List Entry info
 */
public class WOEntry extends WOResponse {
    //그룹 답변 List
    @SerializedName("group_list")
    protected List<WOEntryGroup> groupList;

    /**
     * Whatever Gson read from group_list; null when the response omits it.
     */
    public List<WOEntryGroup> getGroupList() {
        return groupList;
    }

}
