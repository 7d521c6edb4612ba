/*
 * Response wrapper that adds the atth_list JSON array, parsed by Gson into WOQuestAttach objects,
 * to what WOResponse carries.
 */
package com.branovio.withlearn.rest.quest.attach;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WOQuestAttachList extends WOResponse {

    /**
     * Starts as an empty list, so getAttachList returns an empty list rather than null when
     * atth_list is absent.
     */
    @SerializedName(value = "atth_list")
    protected List<WOQuestAttach>   attachList = new ArrayList<WOQuestAttach>();


    public List<WOQuestAttach> getAttachList() {
        return attachList;
    }
}
