/*
 * Holds one ticker entry, a count paired with a QBTYPE value, decoded as an element of
 * WOQbookTicker's list. The fields have package access, so classes in this package can also read
 * them without the getters.
 */
package com.branovio.withlearn.rest.qbook;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.google.gson.annotations.SerializedName;

public class TickerItem extends WOResponse {
    @SerializedName(value = "count")
    int                 count;

    @SerializedName(value = "type")
    WREnum.QBTYPE       type;

    public TickerItem() {
    }

    public WREnum.QBTYPE getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
