/*
 * Base for parsed server replies: Gson fills result from the reply, it stays "NONE" when absent,
 * and isSuccess holds only for "OK".
 */
package com.branovio.withlearn.rest;

public class WOResponse {
    public static final String RESULT_NONE = "NONE";
    public static final String RESULT_OK = "OK";
    public static final String RESULT_DUPLICATE = "DUPL";
    public static final String RESULT_NG = "NG_SYS";

    protected String result = RESULT_NONE;

    public boolean isSuccess() {
        return result.equals(RESULT_OK);
    }

    public String getResultCode() {
        return result;
    }
}
