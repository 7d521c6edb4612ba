/*
 * Duplicate-checking response that also carries a what string, empty by default.
 */
package com.branovio.withlearn.rest.signup;

public class WOSignupResult extends WODuplicated {

	private String what = "";

	public String getWhat() {
		return what;
	}

}
