/*
 * Fetches the alarm list by posting the session cookies to the alarm list endpoint and parsing the
 * reply into a WOAlarmList.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.alarm.WOAlarmList;
import com.branovio.withlearn.session.Session;

import java.util.List;

public class WRAlarm extends WRBase {

	private static final String URL_ALARM_LIST = "/api/alarm/list.do";

	/**
	 * No parameters beyond the cookies are sent, so the server decides which alarms to return.
	 */
	public static WOAlarmList getList() {
		List<HttpParam> values = Session.getInstance().getCookies();

		String requestURL = getAddress(URL_ALARM_LIST);
		String responseString = restPOST(requestURL, values);
		WOAlarmList response = parseJson(responseString, WOAlarmList.class);

		return response;
	}
}
