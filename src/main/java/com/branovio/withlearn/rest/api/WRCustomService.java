/*
 * Sends two kinds of customer-service requests: a personal inquiry and a report about a group,
 * user, post or question. Each method builds named parameters, passes them to
 * Session.mergeCookies, posts the result to its endpoint and parses the reply as a WOResponse.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.session.Session;

import java.util.List;

public class WRCustomService extends WRBase {

	/**
	 * Each constant's name() is sent as report_type, so these lowercase names are the values on
	 * the wire. Renaming a constant changes what the server receives.
	 */
	public enum ReportType {
		group, user, post, quest
	}

	private static final String URL_CS_REPORT_REGIST = "/api/cs/report/regist.do";
	private static final String URL_CS_PERSONAL_REGIST = "/api/cs/personal/regist.do";

	/**
	 * The enum's name() becomes req_type, so the WREnum.CS constant names must match what the
	 * server expects.
	 */
	public static WOResponse registCsPersonal(WREnum.CS type, String content) {
		HttpParam typeParam = RequestParams.param("req_type", type.name());
		HttpParam contentParam = RequestParams.param("req_content", content);
		List<HttpParam> values = Session.getInstance().mergeCookies(typeParam, contentParam);
		String requestURL = getAddress(URL_CS_PERSONAL_REGIST);
		String responseString = restPOST(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}


	/**
	 * targetSeq identifies the reported item and is sent as report_seq. type and code are both
	 * sent by constant name.
	 */
	public static WOResponse registCsReport(ReportType type, String targetSeq, WREnum.REPORT code, String content) {
		HttpParam seqParam = RequestParams.param("report_seq", targetSeq);
		HttpParam typeParam = RequestParams.param("report_type", type.name());
		HttpParam codeParam = RequestParams.param("report_code", code.name());
		HttpParam contentParam = RequestParams.param("report_content", content);
		List<HttpParam> values = Session.getInstance().mergeCookies(seqParam, typeParam, codeParam, contentParam);
		String requestURL = getAddress(URL_CS_REPORT_REGIST);
		String responseString = restPOST(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}
}
