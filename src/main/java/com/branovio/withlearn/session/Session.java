/*
 * Holds the in-memory login session plus the stored auto-login data. Login methods call the server
 * with the device type, id and push token. On success they record the user and session sequence
 * numbers as two cookie parameters, save or clear the auto-login keys in PreferenceStore, and
 * fetch the profile. autoLogin replays whichever stored login exists. PreferenceStore must exist
 * before the first getInstance, because the field captures it then.
 */
package com.branovio.withlearn.session;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRLogin;
import com.branovio.withlearn.rest.api.WRUser;
import com.branovio.withlearn.rest.login.WOLoginResult;
import com.branovio.withlearn.rest.user.WOProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {

    private static Session instance;
    /**
     * Captured once at construction, so a null captured here stays null.
     */
    private PreferenceStore preferenceStore = PreferenceStore.getInstance();
    private WOProfile profile;
    private String userSeq;
    private String loginId;
    private String snsId;
    private String sessionSeq;
    private boolean snsLogin;
    private List<HttpParam> cookies;

    private Session() {
    }

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public String getSnsId() {
        return snsId;
    }

    public void setSnsId(String id) {
        snsId = id;
    }

    public String getUserSeq() {
        return userSeq;
    }

    public String getLoginId() {
        return loginId;
    }

    public boolean isSnsLogin() {
        return snsLogin;
    }

    /**
     * True only for a non-empty list; before login and after logout the list is null.
     */
    public synchronized boolean hasCookies() {
        return (cookies == null || cookies.size() <= 0) ? false : true;
    }

    public boolean isSnsLoggedIn() {
        return isSnsLogin();
    }

    public String getLoginIdentifier() {
        return getLoginId();
    }

    /**
     * Credential login takes precedence when both kinds are stored. Both kinds read "authkey",
     * which the save methods keep for only one kind at a time.
     */
    public boolean autoLogin() {
        if (preferenceStore.contains("autologin") && preferenceStore.contains("uid")) {
            return loginWithCredentials(true, preferenceStore.getString("uid"), preferenceStore.getString("authkey"));
        } else if (preferenceStore.contains("autoexsvc") && preferenceStore.contains("exsvc")){
            return loginWithSns(preferenceStore.getString("exsvc"), preferenceStore.getString("authkey"));
        }
        return false;
    }

    public boolean loginWithCredentials(boolean autoLogin, String id, String key) {
        WOLoginResult result = WRLogin.doLogin(id, key,
            DeviceInfo.getInstance().getDeviceType(), DeviceInfo.getInstance().getDeviceId(), DeviceInfo.getInstance().getGcmToken());

        // The result is the outcome of the profile fetch: a successful login followed by a failed
        // fetch returns false, while the session fields stay set.
        if (result.isSuccess()) {
            snsLogin = false;
            loginId = id;
            saveSession(result.getUserSeq(), result.getSessionSeq());
            // With autoLogin false, both kinds of stored auto-login are removed, so the next
            // launch goes to the login screen.
            if (autoLogin) {
                saveAutoLogin(id, key);
            } else {
                clearSession();
            }
            return fetchProfile();
        } else {
            clearSession();
            return result.isSuccess();
        }
    }

    public boolean loginWithSns(String type, String token) {
        // Set before the request, so snsId keeps the service type even when login fails.
        setSnsId(type);

        WOLoginResult result = WRLogin.doLoginSns(type, token,
            DeviceInfo.getInstance().getDeviceType(), DeviceInfo.getInstance().getDeviceId(), DeviceInfo.getInstance().getGcmToken());

        if (result.isSuccess()) {
            snsLogin = true;
            // For SNS logins the token serves as the login id.
            loginId = token;
            saveSession(result.getUserSeq(), result.getSessionSeq());
            saveSnsAutoLogin(type, token);
            return fetchProfile();
        } else {
            clearSession();
            return result.isSuccess();
        }
    }

    public synchronized boolean logout() {
        WOResponse result = WRLogin.doLogout(DeviceInfo.getInstance().getDeviceId());
        // Local state is cleared only when the server confirms the logout; otherwise the session
        // stays as it was.
        if (result.isSuccess()) {
            userSeq = null;
            sessionSeq = null;
            cookies = null;
            clearSession();
        }
        return result.isSuccess();
    }

    public synchronized List<HttpParam> getCookies() {
        // Returns a copy so callers can't change the stored list.
        return new ArrayList(cookies);
    }

    public synchronized List<HttpParam> mergeCookies(HttpParam... params) {
        // Passed params come first, then the session cookies: mergeCookies(p) gives [p, user_seq,
        // session].
        List<HttpParam> merged = new ArrayList<HttpParam>(Arrays.asList(params));
        merged.addAll(cookies);
        return merged;
    }

    public WOProfile getProfile() {
        return profile;
    }

    private boolean fetchProfile() {
        WOProfile profile = WRUser.getProfile();
        // The cached profile is replaced only on success, so a failed fetch keeps the previous
        // one.
        if (profile.isSuccess()) {
            this.profile = profile;
        }
        return profile.isSuccess();
    }

    private synchronized void saveSession(String userSeq, String sessionSeq) {
        this.userSeq = userSeq;
        this.sessionSeq = sessionSeq;
        // Each login builds a new list, replacing the previous cookies rather than adding to them.
        cookies = new ArrayList<HttpParam>();
        cookies.add(RequestParams.create("user_seq", this.userSeq));
        cookies.add(RequestParams.create("session", this.sessionSeq));
    }

    private void saveAutoLogin(String id, String key) {
        // Clearing the SNS keys first matters: both kinds share "authkey", so clearing after
        // writing would erase the key just saved.
        clearSnsAutoLogin();
        preferenceStore.putString("autologin", "true");
        preferenceStore.putString("uid", id);
        preferenceStore.putString("authkey", key);
    }

    private void saveSnsAutoLogin(String id, String token) {
        // Uses the same clear-then-write order as saveAutoLogin, for the same shared "authkey".
        clearAutoLogin();
        preferenceStore.putString("autoexsvc", "true");
        preferenceStore.putString("exsvc", id);
        preferenceStore.putString("authkey", token);
    }

    private void clearSession() {
        clearAutoLogin();
        clearSnsAutoLogin();
    }

    private void clearAutoLogin() {
        preferenceStore.remove("autologin");
        preferenceStore.remove("uid");
        preferenceStore.remove("authkey");
    }

    private void clearSnsAutoLogin() {
        preferenceStore.remove("autoexsvc");
        preferenceStore.remove("exsvc");
        preferenceStore.remove("authkey");
    }
}
