/*
 * Wraps a list response of WOQbook entries. The constructor creates an empty list first, so a
 * response without qb_list still returns a non-null list from getQbookList.
 */
package com.branovio.withlearn.rest.qbook;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WOQbookList extends WOResponse {
    @SerializedName(value = "qb_list")
    private ArrayList<WOQbook>      qbookList;

    public WOQbookList() {
        qbookList = new ArrayList<>();
    }

    public ArrayList<WOQbook> getQbookList() {
        return qbookList;
    }
}
