/*
 * Signs in with email and password or with a social-service token, and signs out a device. Both
 * login methods post credentials plus device id, push id and device type, built by
 * RequestParams.list without session cookies, and parse the reply into a WOLoginResult. Logout
 * posts the device id with the session cookies and gets a plain WOResponse.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.login.WOLoginResult;
import com.branovio.withlearn.session.Session;

import java.util.List;

public class WRLogin extends WRBase {
	private static final String URL_LOGIN_FIRST = "/api/login/login_first.do";
	private static final String URL_LOGIN_SNS = "/api/login/login_sns.do";
	private static final String URL_LOGOUT = "/api/login/logout_sesn.do";

	public static WOLoginResult doLogin(String email, String password, String deviceType, String deviceID, String pushKey) {
		// No session cookies are included; the request holds only the credentials and the device
		// fields.
		List<HttpParam> values = RequestParams.list(
				RequestParams.param("email", email),
				RequestParams.param("password", password),
				RequestParams.param("device_id", deviceID),
				RequestParams.param("device_pushid", pushKey),
				RequestParams.param("device_type", deviceType));
		String requestURL = getAddress(URL_LOGIN_FIRST);
		String responseString = restPOST(requestURL, values);
		WOLoginResult response = parseJson(responseString, WOLoginResult.class);

		return response;
	}

	public static WOLoginResult doLoginSns(String snsType, String snsAccessToken, String deviceType, String deviceID, String pushKey) {
		// The service name and access token are sent as svc_name and svc_key, with the same device
		// fields as doLogin.
		List<HttpParam> values = RequestParams.list(
				RequestParams.param("svc_name", snsType),
				RequestParams.param("svc_key", snsAccessToken),
				RequestParams.param("device_id", deviceID),
				RequestParams.param("device_pushid", pushKey),
				RequestParams.param("device_type", deviceType));
		String requestURL = getAddress(URL_LOGIN_SNS);
		String responseString = restPOST(requestURL, values);
		WOLoginResult response = parseJson(responseString, WOLoginResult.class);

		return response;
	}

	public static WOResponse doLogout(String deviceId) {
		// Unlike the login calls, this one passes its parameter to Session.mergeCookies before
		// posting.
		HttpParam param = RequestParams.param("device_id", deviceId);
		List<HttpParam> values = Session.getInstance().mergeCookies(param);
		String requestURL = getAddress(URL_LOGOUT);
		String responseString = restPOST(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}
}
