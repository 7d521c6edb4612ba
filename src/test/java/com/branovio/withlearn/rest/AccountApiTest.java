package com.branovio.withlearn.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branovio.withlearn.rest.api.WRAvata;
import com.branovio.withlearn.rest.api.WRCustomService;
import com.branovio.withlearn.rest.api.WRLogin;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.rest.api.WRTokTalk;
import com.branovio.withlearn.rest.api.WRUser;
import com.branovio.withlearn.rest.avata.WOAvata;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.user.WOProfile;
import com.branovio.withlearn.session.Session;

import org.junit.Test;

/** Sign-up, log-in, profile, titles, settings and service calls through the app's WR* classes. */
public class AccountApiTest extends ApiTestBase {

    @Test
    public void signUpLogInAndReadTheProfile() {
        assertFalse(WRSignup.getAgreement().isEmpty());
        // A fresh address is free; after newUser its email and the session's nickname both count
        // as taken, and a wrong password is refused with NG_PROP.
        assertFalse(WRSignup.isDuplicateMail("new@test.example").isDuplicate());
        String email = newUser();
        assertTrue(WRSignup.isDuplicateMail(email).isDuplicate());
        assertTrue(WRSignup.isDuplicateNickname(Session.getInstance().getProfile().getNickName()).isDuplicate());
        assertEquals("NG_PROP", WRLogin.doLogin(email, "wrong", "android", "dev", "push").getResultCode());

        WOProfile profile = WRUser.getProfile();
        assertEquals(Session.getInstance().getProfile().getNickName(), profile.getNickName());
        // An email sign-up starts with the Newcomer title and email authentication set; the SNS
        // test shows emailAuth false instead.
        assertEquals("Newcomer", profile.getUserTitle());
        assertTrue(profile.getEmailAuth());
        assertEquals(profile.getNickName(), WRUser.getProfile(me()).getNickName());
        // Logging out and back in shows the signed-up password still works.
        assertTrue(Session.getInstance().logout());
        logIn(email);
    }

    @Test
    public void snsSignUpWithImageAndLogIn() throws Exception {
        // The nanoTime suffix keeps the nickname and SNS key unique between runs.
        String nick = "sns" + System.nanoTime();
        assertTrue(WRSignup.doSignupSns("facebook", "fbkey-" + nick, nick, file("face.png", "png-bytes")).isSuccess());
        assertTrue(Session.getInstance().loginWithSns("facebook", "fbkey-" + nick));
        assertTrue(Session.getInstance().isSnsLogin());
        WOProfile profile = Session.getInstance().getProfile();
        assertEquals(nick, profile.getNickName());
        assertServed(profile.getProfileId().getImageKey(), "png-bytes");
        assertFalse(profile.getEmailAuth());
    }

    @Test
    public void profileSettingsChangeWhatIsRead() throws Exception {
        String email = newUser();
        assertTrue(WRUser.setStatTxt("studying").isSuccess());
        assertTrue(WRUser.setNkname("새이름" + me()).isSuccess());
        // The image bytes hold CRLF line breaks and a leading double dash, the same characters
        // multipart framing uses; the served image must still match them exactly.
        assertTrue(WRUser.setProfileImg(file("me.jpg", "jpeg\r\n--bytes\r\n")).isSuccess());
        WOProfile profile = WRUser.getProfile();
        assertEquals("studying", profile.getUserState());
        assertEquals("새이름" + me(), profile.getNickName());
        assertServed(profile.getProfileId().getImageKey(), "jpeg\r\n--bytes\r\n");

        // Alarms start at ALC.all; turning them off reads back as ALC.deny.
        assertEquals(WREnum.ALC.all, WRUser.getAlarmState().getUseState());
        assertTrue(WRUser.setAlarmState(false).isSuccess());
        assertEquals(WREnum.ALC.deny, WRUser.getAlarmState().getUseState());

        assertEquals("NG_PROP", WRUser.setPassword("wrong", "pw5678").getResultCode());
        // The password is changed and then changed back, so PASSWORD still works for userQuit
        // below.
        assertTrue(WRUser.setPassword(PASSWORD, "pw5678").isSuccess());
        assertTrue(WRUser.setPassword("pw5678", PASSWORD).isSuccess());

        server.store().grantTitle(me(), "Scholar");
        // After Scholar is granted, the avatar list's second entry carries that title, and
        // choosing it changes the profile's title.
        WOAvata scholar = WRAvata.getList().getAvataList().get(1);
        assertEquals("Scholar", scholar.getTitleName());
        assertTrue(WRAvata.setAvata(scholar.getAvataSeq()).isSuccess());
        assertEquals("Scholar", WRUser.getProfile().getUserTitle());

        assertEquals("NG_PROP", WRUser.userQuit("wrong").getResultCode());
        assertTrue(WRUser.userQuit(PASSWORD).isSuccess());
        // After quitting, the old credentials no longer log in.
        assertFalse(WRLogin.doLogin(email, PASSWORD, "android", "dev", "push").isSuccess());
    }

    @Test
    public void inquiriesReportsAndRefusedCallsReachTheServer() {
        newUser();
        assertTrue(WRCustomService.registCsPersonal(WREnum.CS.pay, "refund please").isSuccess());
        assertTrue(WRCustomService.registCsReport(WRCustomService.ReportType.user, "1", WREnum.REPORT.report01, "spam").isSuccess());
        assertTrue(WRTokTalk.requestDeny("ticket-7").isSuccess());
        // Each call leaves a record in the server's store, read back by kind: the inquiry's
        // content, the report's code and the refused ticket.
        assertEquals("refund please", server.store().records("inquiry").get(0).get("content"));
        assertEquals("report01", server.store().records("report").get(0).get("code"));
        assertEquals("ticket-7", server.store().records("refuse").get(0).get("ticket"));
    }
}
