/*
 * Adds a check for the "NG_PROP" result code to the base response.
 */
package com.branovio.withlearn.rest;

public class WOCodeResponse extends WOResponse {
    public static final String PASS_ERROR = "NG_PROP";

    public boolean isPassError() {
        return this.result.equals(PASS_ERROR);
    }
}
