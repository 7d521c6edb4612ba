/*
 * Maps one answ_num and answ_apply pair of a result list to an int and a string, both read-only
 * once decoded.
 */
package com.branovio.withlearn.rest.qbook;

import com.google.gson.annotations.SerializedName;

public class WOAnsw {
    @SerializedName(value = "answ_num")
    private int num;
    @SerializedName(value="answ_apply") private String apply;

    public int getNum() {
        return num;
    }

    public String getApply() {
        return apply;
    }
}
