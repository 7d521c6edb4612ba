/*
 * Tests WRBase's JSON parsing without a server: how booleans, dates and image keys are read, how
 * the API base address in the withlearn.api.base property changes image URLs, and what a request
 * to an address where nothing listens returns. parseJson is given single-quoted JSON here, which
 * it accepts.
 */
package com.branovio.withlearn.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branovio.withlearn.network.HttpWorker;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.rest.group.WOGroupMyinfo;
import com.branovio.withlearn.rest.group.invite.WOGroupInvite;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteList;
import com.branovio.withlearn.rest.quest.feed.WOQuestList;
import com.branovio.withlearn.rest.signup.WODuplicated;
import com.branovio.withlearn.rest.user.WOProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** WRBase's Gson rules, its address setting and HttpWorker's failure reply. */
@RunWith(RobolectricTestRunner.class)
public class RestRulesTest {

    /**
     * Clears the property after each test so the next test starts from the built-in base address.
     */
    @After
    public void defaultAddress() {
        System.clearProperty("withlearn.api.base");
    }

    @Test
    public void booleansAreReadFromBooleansNumbersAndStrings() {
        // Boolean rules as shown here: the number 1 and the string "TRUE" read as true, while the
        // string "1" reads as false.
        WOGroupMyinfo info = WRBase.parseJson(
                "{'result':'OK','alarm_use':1,'alarm_qst':'TRUE','alarm_post':'1'}", WOGroupMyinfo.class);
        assertTrue(info.isSuccess());
        assertTrue(info.getIsUse());
        assertTrue(info.getIsUseQst());
        assertFalse(info.getIsUsePost());
        // An explicit null stays null instead of becoming false, so these getters return an object
        // Boolean.
        assertNull(WRBase.parseJson("{'alarm_use':null}", WOGroupMyinfo.class).getIsUse());
        // Feed flags follow the same rules: the number 0 is false and a JSON true is true.
        WOQuestList feed = WRBase.parseJson("{'qst_list':[{'mark_state':0,'reco_state':true}]}", WOQuestList.class);
        assertFalse(feed.getQuestList().get(0).isFavorited());
        assertTrue(feed.getQuestList().get(0).isRecommend());
    }

    @Test
    public void datesAreReadFromLongsAndNumericStrings() {
        // A long and a numeric string both become dates, as milliseconds; a boolean gives no date
        // instead of failing the whole list.
        List<WOGroupInvite> links = WRBase.parseJson("{'link_list':[{'link_date':1500000000000},"
                + "{'link_date':'1500000000001'},{'link_date':false}]}", WOGroupInviteList.class).getLinkList();
        assertEquals(1500000000000L, links.get(0).getValidDate().getTime());
        assertEquals(1500000000001L, links.get(1).getValidDate().getTime());
        assertNull(links.get(2).getValidDate());
    }

    @Test
    public void imageKeysBecomeFileAddressesOnTheSetBase() {
        // A bare key stays readable as the key, and its URL is the built-in base plus /api/file/
        // plus the key.
        WOProfile keyed = WRBase.parseJson("{'profile_id':'abc'}", WOProfile.class);
        assertEquals("abc", keyed.getProfileId().getImageKey());
        assertEquals("https://www.service.example/api/file/abc", keyed.getProfileId().getImageUrl().toString());
        // With the property set, a value starting with "/" is taken as a path on that base, not as
        // a file key.
        System.setProperty("withlearn.api.base", "http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080/img/a.png",
                WRBase.parseJson("{'profile_id':'/img/a.png'}", WOProfile.class).getProfileId().getImageUrl().toString());
        // A number where an image is expected gives null rather than an image with key "7".
        assertNull(WRBase.parseJson("{'profile_id':7}", WOProfile.class).getProfileId());
    }

    @Test
    public void aDeadAddressGivesAFailedResponseNotACrash() {
        // Port 1 on loopback has nothing listening, so every request fails to connect.
        System.setProperty("withlearn.api.base", "http://127.0.0.1:1");
        // On that failure, requestText returns the literal text "requestText" instead of throwing.
        assertEquals("requestText", new HttpWorker().requestText(HttpWorker.HttpMethod.post, "http://127.0.0.1:1/api/x.do",
                RequestParams.list(RequestParams.param("id", "a"))));
        WODuplicated reply = WRSignup.isDuplicateMail("a@test.example");
        // The failed call still returns a reply object, with RESULT_NONE, not a success and not a
        // duplicate, so callers need no null check.
        assertEquals(WOResponse.RESULT_NONE, reply.getResultCode());
        assertFalse(reply.isSuccess());
        assertFalse(reply.isDuplicate());
        // Text that is not JSON is parsed into an object with RESULT_NONE rather than throwing.
        assertEquals(WOResponse.RESULT_NONE, WRBase.parseJson("<html>", WOProfile.class).getResultCode());
    }
}
