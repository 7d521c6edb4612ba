/*
 * Wraps a response whose counts array becomes TickerItem entries. The constructor starts with an
 * empty list, so the getter does not return null when counts is absent.
 */
package com.branovio.withlearn.rest.qbook;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WOQbookTicker extends WOResponse {
    @SerializedName(value = "counts")
    List<TickerItem>    tickerList;

    public WOQbookTicker() {
        tickerList = new ArrayList<>();
    }

    public List<TickerItem> getTickerList() {
        return tickerList;
    }
}
