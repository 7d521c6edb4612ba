/*
 * Wraps a detail response: a QBUSC availability value, two counts and the ordered list of
 * WOQbookContent items. The contents list has no initializer, so it is null when qb_contents is
 * absent, and the two ints default to 0.
 */
package com.branovio.withlearn.rest.qbook;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WOQbookDetail extends WOResponse {
    @SerializedName(value = "qb_available")
    private WREnum.QBUSC                        available;
    @SerializedName(value = "qb_cnt_choice")
    private int                                 cntChoice;
    @SerializedName(value = "qb_cnt_explain")
    private int                                 cntExplain;
    @SerializedName(value = "qb_contents")
    private List<WOQbookContent> qbookContents;

    public WREnum.QBUSC getAvailable() {
        return available;
    }

    public int getCntChoice() {
        return cntChoice;
    }

    public int getCntExplain() {
        return cntExplain;
    }

    public List<WOQbookContent> getQbookContents() {
        return qbookContents;
    }
}
