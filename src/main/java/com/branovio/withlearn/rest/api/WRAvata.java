/*
 * Wraps the two avatar endpoints. getList posts only the session cookies and parses the reply into
 * a WOAvataList. setAvata sends a title sequence and gets back a plain WOResponse.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.avata.WOAvataList;
import com.branovio.withlearn.session.Session;

import java.util.List;

public class WRAvata extends WRBase {
	private static final String URL_AVATA_LIST = "/api/avata/list.do";

	private static final String URL_AVATA_APPLY = "/api/avata/apply.do";

	public static WOAvataList getList() {
		List<HttpParam> values = Session.getInstance().getCookies();
		String requestURL = getAddress(URL_AVATA_LIST);
		String responseString = restPOST(requestURL, values);
		WOAvataList response = parseJson(responseString, WOAvataList.class);

		return response;
	}

	/**
	 * The title_seq parameter goes to Session.mergeCookies, and the list it returns is what gets
	 * posted. The one-argument parseJson gives the generic WOResponse, not a typed result.
	 */
	public static WOResponse setAvata(String titleSeq) {
		HttpParam param = RequestParams.param("title_seq", titleSeq);
		List<HttpParam> values = Session.getInstance().mergeCookies(param);
		String requestURL = getAddress(URL_AVATA_APPLY);
		String responseString = restPOST(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}
}
