/*
 * Talks to the sign-up endpoints: fetching the agreement text, checking whether an address or
 * nickname is taken, and registering either by id and password or through an external service key
 * with an optional profile picture. These requests are built with RequestParams.list and carry no
 * session cookies. The JSON replies are parsed into WODuplicated or WOSignupResult.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.signup.WODuplicated;
import com.branovio.withlearn.rest.signup.WOSignupResult;

import java.io.File;
import java.util.List;

public class WRSignup extends WRBase {

    private static final String URL_SIGNUP_CHKMAIL = "/api/signup/check_mail.do";
    private static final String URL_SIGNUP_CHKNICK = "/api/signup/check_nkname.do";
    private static final String URL_SIGNUP_REGIST  = "/api/signup/regist.do";
    private static final String URL_SIGNUP_REGISTSNS = "/api/signup/regist_sns.do";
    private static final String URL_SIGNUP_AGREEMENT = "/api/signup/get_agreement.do";

    public static String getAgreement() {

        String out = restGET(getAddress(URL_SIGNUP_AGREEMENT));

        // A null or empty body is reported as the string NETWORK_ERROR, so callers always get a
        // non-null value and must compare against that marker to detect failure.
        return (out == null || out.isEmpty() ? "NETWORK_ERROR" : out);
    }

    public static WODuplicated isDuplicateMail(String mailAddress) {
        return parseJson(restPOST(getAddress(URL_SIGNUP_CHKMAIL), RequestParams
                .list(RequestParams.param("id", mailAddress))), WODuplicated.class);
    }

    public static WODuplicated isDuplicateNickname(String nickname) {
        return parseJson(restPOST(getAddress(URL_SIGNUP_CHKNICK), RequestParams
                .list(RequestParams.param("nickname", nickname))), WODuplicated.class);
    }

    public static WOSignupResult doSignup(String id, String pass, String nickname) {

        return parseJson(restPOST(getAddress(URL_SIGNUP_REGIST),
                RequestParams.list(
                        RequestParams.param("id", id),
                        RequestParams.param("password", pass),
                        RequestParams.param("nickname", nickname)
                )), WOSignupResult.class);
    }

    public static WOSignupResult doSignupSns(String svcName,
                                             String serviceKey,
                                             String nickname, File img
    ) {
        List<HttpParam> plist = RequestParams.list(
                RequestParams.param("svc_name", svcName),
                RequestParams.param("svc_key", serviceKey),
                RequestParams.param("nickname", nickname)
        );

        // The picture is attached only when a file is given and exists on disk. Otherwise the
        // multipart request goes out with just the three text fields.
        if(img != null && img.exists()){
            plist.add(RequestParams.param("profile_img", img));
        }

        return parseJson(restMultiPart(getAddress(URL_SIGNUP_REGISTSNS), plist), WOSignupResult.class);
    }
}
