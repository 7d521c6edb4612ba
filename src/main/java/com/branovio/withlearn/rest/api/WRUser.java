/*
 * Wraps the account endpoints for the signed-in user: reading one's own or another user's profile,
 * changing status text, nickname, password, picture and alarm setting, and withdrawing. Every
 * request carries the session cookies, either alone through getCookies or merged with the call's
 * own fields through mergeCookies. Profile and alarm reads parse into their own classes, while
 * changes return a plain WOResponse.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.user.WOProfile;
import com.branovio.withlearn.rest.user.WOProfileAlarmView;
import com.branovio.withlearn.rest.user.WOProfileOther;

import java.io.File;

public class WRUser extends WRBase {

    private static final String URL_USER_CHANGE_ALARM = "/api/user/change_alarm.do";
    private static final String URL_USER_CHANGE_IMAGE = "/api/user/change_image.do";
    private static final String URL_USER_PROFILE_ALARM_VIEW = "/api/user/profile_alarm_view.do";
    private static final String URL_USER_CHANGE_NKNAME = "/api/user/change_nkname.do";
    private static final String URL_USER_CHANGE_PASSWD = "/api/user/change_passwd.do";
    private static final String URL_USER_CHANGE_STATXT = "/api/user/change_statxt.do";
    private static final String URL_USER_VIEW_PROFILE = "/api/user/profile_view.do";
    private static final String URL_USER_VIEW_PROFILE_OTHER = "/api/user/profile_other_view.do";
    private static final String URL_USER_WITHDRAW = "/api/user/withdraw.do";

    /**
     * Without an argument the request carries only cookies, so the profile is chosen by the
     * session. The overload below asks for another user by target_seq.
     */
    public static WOProfile getProfile(){
        return parseJson(restPOST(getAddress(URL_USER_VIEW_PROFILE),
                Session.getInstance().getCookies()), WOProfile.class);
    }

    public static WOProfileOther getProfile(String targetSeq){
        return parseJson(restPOST(
                getAddress(URL_USER_VIEW_PROFILE_OTHER),
                Session.getInstance().mergeCookies(
                        RequestParams.param("target_seq", targetSeq)
                )), WOProfileOther.class
        );
    }

    public static WOResponse setStatTxt(String userState) {
        return parseJson(restPOST(
                getAddress(URL_USER_CHANGE_STATXT),
                Session.getInstance().mergeCookies(
                        RequestParams.param("user_state", userState)
                )));
    }

    public static WOResponse setNkname(String nickname) {
        return parseJson(restPOST(getAddress(URL_USER_CHANGE_NKNAME),
                Session.getInstance().mergeCookies(
                        RequestParams.param("nickname", nickname)
                )));
    }

    public static WOResponse setPassword(String oldPass, String newPass) {
        return parseJson(restPOST(getAddress(URL_USER_CHANGE_PASSWD),
                Session.getInstance().mergeCookies(
                        RequestParams.param("oldpass", oldPass),
                        RequestParams.param("newpass", newPass)
                )));
    }

    /**
     * The field holds a File, so the multipart call is used here, as with the sign-up picture.
     */
    public static WOResponse setProfileImg(File img) {
        return parseJson(restMultiPart(getAddress(URL_USER_CHANGE_IMAGE),
                Session.getInstance().mergeCookies(RequestParams.param("profile_img", img))));
    }

    public static WOResponse userQuit(String pass) {
        return parseJson(restPOST(getAddress(URL_USER_WITHDRAW),
                Session.getInstance().mergeCookies(RequestParams.param("password", pass))));
    }

    /**
     * use must not be null because toString is called on it, and it goes out as the string true or
     * false.
     */
    public static WOResponse setAlarmState(Boolean use) {
        return parseJson(restPOST(getAddress(URL_USER_CHANGE_ALARM),
                Session.getInstance().mergeCookies(RequestParams.param("alarm_use", use.toString())
                )));
    }

    /**
     * Posts only the session cookies to the alarm view endpoint and parses the reply into
     * WOProfileAlarmView.
     */
    public static WOProfileAlarmView getAlarmState() {
        return parseJson(restPOST(getAddress(URL_USER_PROFILE_ALARM_VIEW), Session.getInstance().
                getCookies()), WOProfileAlarmView.class);
    }
}
