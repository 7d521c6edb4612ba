/*
 * Drives group features end to end through the app's WR* request classes against the local API
 * server that ApiTestBase starts, so each call goes over HTTP and back through the app's own
 * response parsing. newGroup is the shared helper: it creates a group as whoever is logged in and
 * looks its seq up by name, and QuestApiTest reuses it. Each test signs up fresh users with
 * newUser, whose static counter gives every user in the run its own e-mail. Switching actors
 * within a test is done with logIn, and me() then reads the seq of whoever is current.
 */
package com.branovio.withlearn.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.rest.api.WRGroupModify;
import com.branovio.withlearn.rest.api.WRGroupPost;
import com.branovio.withlearn.rest.api.WRTag;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteInformation;
import com.branovio.withlearn.rest.group.post.WOGroupPost;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Groups, members, roles, invites and board posts through the app's WR* classes. */
public class GroupApiTest extends ApiTestBase {

    /** Creates a group as the signed-in user and returns its seq. */
    public static String newGroup(String name) throws Exception {
        // The seq is not taken from the create reply; it is found afterwards in the current user's
        // group list by name, so the first group listed with that name wins. The thumbnail is a
        // cache file holding "thumb", which createAGroupAndListIt reads back.
        assertTrue(WRGroup.createGroup(name, Arrays.asList("math", "exam"), "desc of " + name, file("g.png", "thumb")).isSuccess());
        for (WOGroupMyGroup g : WRGroup.getMyGroupList().getGroupList()) {
            if (g.getName().equals(name)) {
                return g.getSeq();
            }
        }
        // Fails the calling test instead of returning null, so callers can use the returned seq
        // without checking it.
        throw new AssertionError("group not listed: " + name);
    }

    @Test
    public void createAGroupAndListIt() throws Exception {
        newUser();
        String seq = newGroup("Algebra");
        // The overload taking a seq is used to read back just this group, so index 0 is the group
        // that was created.
        WOGroupMyGroup group = WRGroup.getMyGroupList(seq).getGroupList().get(0);
        assertEquals("desc of Algebra", group.getDesc());
        assertEquals(Arrays.asList("math", "exam"), group.getTag());
        assertServed(group.getThumb().getImageKey(), "thumb");
        // Creating a second group with the same name is refused with the result code DUPL rather
        // than making another group.
        assertEquals("DUPL", WRGroup.createGroup("Algebra", null, "", null).getResultCode());
        // setProp changes the thumbnail and name and passes null for the last two arguments; the
        // asserts below show the description is left as it was.
        assertTrue(WRGroupModify.setProp(seq, file("g2.png", "thumb 2"), "Algebra II", null, null).isSuccess());
        group = WRGroup.getMyGroupList(seq).getGroupList().get(0);
        assertEquals("Algebra II", group.getName());
        assertEquals("desc of Algebra", group.getDesc());
        assertServed(group.getThumb().getImageKey(), "thumb 2");
        // The creator holds the owner level, and group alarms start switched on.
        assertEquals(WREnum.GUSER.owner, WRGroup.getMyInfo(seq).getLevel());
        assertTrue(WRGroup.getMyInfo(seq).getIsUse());
        // Turning the first alarm flag off is what getIsUse reflects; the other two flags are not
        // checked here.
        assertTrue(WRGroupModify.setAlarm(seq, false, true, false).isSuccess());
        assertFalse(WRGroup.getMyInfo(seq).getIsUse());
        // Tag search is by prefix: "ma" matches "math" but not "exam".
        assertEquals(Collections.singletonList("math"), WRTag.getGroupTags("ma"));
    }

    @Test
    public void inviteJoinAndHandTheGroupOver() throws Exception {
        String owner = newUser();
        String seq = newGroup("Geometry");
        String ownerSeq = me();
        // The link invite has no password, while the code invite is protected by "pw"; the link's
        // code is also the URL stored in the invite list.
        String link = WRGroupInvite.createInviteLink(seq).getCode();
        String code = WRGroupInvite.createInviteCode(seq, "pw").getCode();
        assertEquals(link, WRGroupInvite.getList(seq).getLinkList().get(0).getUrl());
        assertTrue(WRGroupInvite.getList(seq).getLinkList().get(0).getValidDate().getTime() > System.currentTimeMillis());
        assertTrue(WRGroupInvite.getListShort(seq).isCreated());

        // newUser also logs the new user in, so the calls from here on act as the invitee.
        newUser();
        WOGroupInviteInformation info = WRGroupInvite.getInformation(link, null);
        assertEquals("Geometry", info.getName());
        assertFalse(info.getIsMember());
        // A wrong password comes back as a pass error in the information reply, not as a failed
        // call.
        assertTrue(WRGroupInvite.getInformation(code, "wrong").isPassError());
        assertTrue(WRGroupInvite.getInformation(code, "pw").getIsProtect());
        assertTrue(WRGroup.joinGroup(link, null).isSuccess());
        String memberSeq = me();
        // Owner plus invitee gives two members, and the joiner starts at the normal level.
        assertEquals(2, WRGroup.getGroupMember(seq, null).getUserList().size());
        assertEquals(WREnum.GUSER.normal, WRGroup.getGroupMember(seq, null).getMyLevel());

        // memberSeq had to be captured while the member was logged in, because me() always reads
        // the current session.
        logIn(owner);
        assertTrue(WRGroupModify.setPermission(seq, memberSeq, WREnum.GUSER.manager).isSuccess());
        // The member is made a manager first and then given ownership; the old owner drops to
        // manager.
        assertTrue(WRGroupModify.modifyOwner(seq, memberSeq).isSuccess());
        assertEquals(WREnum.GUSER.manager, WRGroup.getMyInfo(seq).getLevel());
        // Removing the link empties the link list; the code invite is kept for the rejoin below.
        assertTrue(WRGroupInvite.removeInviteLink(seq, link).isSuccess());
        assertTrue(WRGroupInvite.getList(seq).getLinkList().isEmpty());
        // The former owner can leave now that they no longer own the group, after which their
        // group list is empty.
        assertTrue(WRGroup.quitGroup(seq).isSuccess());
        assertTrue(WRGroup.getMyGroupList().getGroupList().isEmpty());
        // The removed link no longer lets anyone in, while the password-protected code still does
        // and gives the normal level.
        assertFalse(WRGroup.joinGroup(link, null).isSuccess());
        assertTrue(WRGroup.joinGroup(code, "pw").isSuccess());
        assertEquals(WREnum.GUSER.normal, WRGroup.getMyInfo(seq).getLevel());
        // Back as a normal member, the original owner is refused when removing a member from the
        // group, here their own seq.
        assertFalse(WRGroup.quitGroupMember(seq, ownerSeq).isSuccess());
    }

    @Test
    public void postReadReplyEditAndDelete() throws Exception {
        newUser();
        String seq = newGroup("Physics");
        // The post carries one attachment, a cache file holding "attached", which is read back
        // through its URL key below.
        assertTrue(WRGroupPost.registPost(seq, "first post", Collections.singletonList(file("a.txt", "attached"))).isSuccess());
        WOGroupPost listed = WRGroupPost.getPostList(seq).getGroupPosts().get(0);
        assertEquals("first post", listed.getContent());
        assertServed(listed.getAttaches().get(0).getUrl(), "attached");

        assertTrue(WRGroupPost.registPostReply(seq, listed.getSeq(), "a reply").isSuccess());
        WOGroupPost read = WRGroupPost.readPost(seq, listed.getSeq());
        assertEquals("a reply", read.getReply().get(0).getContent());
        // This read counts: the first readPost of a new post reports a read count of 1.
        assertEquals(1, read.getReadCount());
        assertTrue(read.getCreateDate().getTime() > 0);

        // One edit adds b.txt and removes the original attachment by its seq, which leaves exactly
        // one attachment, the one holding "second".
        assertTrue(WRGroupPost.modifyPost(seq, listed.getSeq(), "edited", Collections.singletonList(file("b.txt", "second")),
                Collections.singletonList(listed.getAttaches().get(0).getSeq())).isSuccess());
        // The overload called with 1, 1 and the word "edit" is expected to return the edited post
        // at index 0.
        WOGroupPost edited = WRGroupPost.getPostList(seq, 1, 1, "edit").getGroupPosts().get(0);
        assertEquals(1, edited.getAttaches().size());
        assertServed(edited.getAttaches().get(0).getUrl(), "second");
        // The reply is deleted by its own seq before the post; once the post is gone, the board is
        // empty.
        assertTrue(WRGroupPost.deletePostReply(seq, read.getReply().get(0).getSeq()).isSuccess());
        assertTrue(WRGroupPost.deletePost(seq, listed.getSeq()).isSuccess());
        assertTrue(WRGroupPost.getPostList(seq).getGroupPosts().isEmpty());
    }
}
