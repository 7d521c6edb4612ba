/*
 * Wraps a response whose result_answ array becomes a list of WOAnsw pairs; with no initializer,
 * the list is null when the key is missing.
 */
package com.branovio.withlearn.rest.qbook;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WOQbookAnswer extends WOResponse {
    @SerializedName(value = "result_answ")
    private List<WOAnsw> resultAnsw;

    public List<WOAnsw> getResultAnsw() {
        return resultAnsw;
    }
}
