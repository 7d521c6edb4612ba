/*
 * Response whose inherited result string is compared with the duplicate-result constant.
 */
package com.branovio.withlearn.rest.signup;

import com.branovio.withlearn.rest.WOResponse;

public class WODuplicated extends WOResponse {

    public boolean isDuplicate() {
    	return result.equals(RESULT_DUPLICATE);
    }
}
