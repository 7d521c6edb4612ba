/*
 * Covers the question ("quest") features through the app's WR* classes: asking in a group,
 * answering, grading, feedback, marks, statistics, alarms and question books. questInGroup builds
 * the shared setup each test starts with: an owner, a group, one member who joined by invite link,
 * and a choice quest the owner created there, with the owner logged in afterwards. The tests then
 * switch between member and owner with logIn, and check each action from the other side, for
 * example a member's answer in the owner's statistics or a member's reply in the owner's alarms.
 * Question books have no creating call in the app, so the last test writes one straight into the
 * server's store.
 */
package com.branovio.withlearn.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branovio.withlearn.rest.alarm.WOAlarm;
import com.branovio.withlearn.rest.api.WRAlarm;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.rest.api.WRQbook;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestAnswer;
import com.branovio.withlearn.rest.api.WRQuestAttach;
import com.branovio.withlearn.rest.api.WRQuestFeed;
import com.branovio.withlearn.rest.api.WRQuestFeedback;
import com.branovio.withlearn.rest.api.WRQuestInfo;
import com.branovio.withlearn.rest.api.WRQuestModify;
import com.branovio.withlearn.rest.api.WRStatistics;
import com.branovio.withlearn.rest.api.WRTag;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.cmcode.WREnum.QDATA;
import com.branovio.withlearn.rest.qbook.WOQbAnswer;
import com.branovio.withlearn.rest.qbook.WOQbookContent;
import com.branovio.withlearn.rest.qbook.WOQbookDetail;
import com.branovio.withlearn.rest.qbook.WOQbookStatics;
import com.branovio.withlearn.rest.quest.WOEntryGroupAnswer;
import com.branovio.withlearn.rest.quest.WOQuestCreateAnswer;
import com.branovio.withlearn.rest.quest.WOQuestCreateSegment;
import com.branovio.withlearn.rest.quest.WOQuestFeed;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttach;
import com.branovio.withlearn.rest.quest.feedback.WOQuestFeedbackReply;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoMyCreate;
import com.branovio.withlearn.rest.statistics.WOStatisticsAdvance;
import com.branovio.withlearn.rest.statistics.WOStatisticsBasic;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Quests, answers, grading, feedback, marks, statistics, alarms and question books through the app's WR* classes. */
public class QuestApiTest extends ApiTestBase {
    /**
     * Filled in by questInGroup, which each test calls first: the group seq, the quest seq, and
     * the owner's and member's e-mails for logIn.
     */
    private String group, quest, owner, member;

    /**
     * One part of a quest body. index gives its position, and an image part carries a file instead
     * of text.
     */
    private static WOQuestCreateSegment block(int index, QDATA type, String content, File file) {
        WOQuestCreateSegment s = new WOQuestCreateSegment();
        s.setIndex(index);
        s.setType(type);
        s.setContent(content);
        s.setFileContent(file);
        return s;
    }

    /**
     * Indexes are 1-based: the text, the two choices and the image, so the image is at list
     * position 3 when a feed card is read back. Each call writes q.png again with "quest image".
     */
    private static List<WOQuestCreateSegment> blocks() throws Exception {
        return Arrays.asList(block(1, QDATA.text, "2 + 2 = ?", null), block(2, QDATA.choice, "3", null),
                block(3, QDATA.choice, "4", null), block(4, QDATA.image, null, file("q.png", "quest image")));
    }

    /**
     * The correct answer of a choice quest; the content is a string, here "2" for the quest built
     * in questInGroup.
     */
    private static WOQuestCreateAnswer answer(String choice) {
        WOQuestCreateAnswer a = new WOQuestCreateAnswer();
        a.setAnswerType(WREnum.ANSW.choice);
        a.setAnswerContent(choice);
        return a;
    }

    /** An owner's group with one member, and a choice quest (answer 2) the owner asked there. */
    private void questInGroup() throws Exception {
        // The owner creates the group, and "Group of " plus the owner's seq keeps the name unique
        // per owner, so newGroup's lookup by name finds it.
        owner = newUser();
        group = GroupApiTest.newGroup("Group of " + me());
        String link = WRGroupInvite.createInviteLink(group).getCode();
        // The member signs up, which logs them in, and joins through the owner's link; the owner
        // then logs back in so the quest is created by the owner.
        member = newUser();
        assertTrue(WRGroup.joinGroup(link, null).isSuccess());
        logIn(owner);
        quest = WRQuest.createQuest(Collections.singletonList("arith"), Collections.singletonList(group),
                WREnum.QTYPE.choice, blocks(), answer("2")).getQstSeq();
    }

    /**
     * The alarm types for the current user, in the order the server lists them, which the tests
     * compare as an ordered list.
     */
    private static List<String> alarmTypes() {
        List<String> types = new ArrayList<>();
        for (WOAlarm a : WRAlarm.getList().getAlarmList()) {
            types.add(a.getType());
        }
        return types;
    }

    @Test
    public void askAnswerGradeAndCount() throws Exception {
        questInGroup();
        logIn(member);
        // The member sees the new quest as the first card in the group feed, marked as not yet
        // answered.
        WOQuestFeed card = WRQuestFeed.getGroupFeedList(group).getQuestList().get(0);
        assertEquals(quest, card.getQuestSeq());
        assertEquals(WREnum.QSTAT.not, card.getExplainState());
        // The fourth part is the image, and its content is the file key that reads back the "quest
        // image" bytes.
        assertServed(card.getSegments().get(3).getContent(), "quest image");
        assertTrue(WRStatistics.registViewed(group, quest).isSuccess());
        // The answer "2" matches the quest's answer, so it is graded correct right away without
        // the owner.
        assertTrue(WRQuestAnswer.registAnswer(quest, group, "choice", "2").isSuccess());
        assertEquals(WREnum.QSTAT.correct, WRQuestInfo.getResultInfo(quest, group).getUserAnswerList().get(0).getAnswerResult());

        logIn(owner);
        // The answer list is grouped by group; the first entry of the first group is the member's
        // answer.
        WOEntryGroupAnswer entry = WRQuestAnswer.readAnswerList(quest, group, true).getGroupList().get(0).getAnswerList().get(0);
        assertEquals(WREnum.QSTAT.correct, entry.getAnswerResult());
        // The owner overrides the grade to ng. The statistics then count 1 wrong out of 1 answer,
        // so the wrong-answer ratio is 100.0, checked within 0.01.
        assertTrue(WRQuestAnswer.setCorrect(quest, group, entry.getAnswerSeq(), WREnum.QSTAT.ng, "0").isSuccess());
        WOStatisticsBasic basic = WRStatistics.getBasic(group, quest);
        assertEquals(1, basic.getCntNg());
        assertEquals(100.0, basic.getRatioNg(), 0.01);
        // Choice statistics list "2", the value the member picked, and the advanced statistics
        // name the member and show their answer.
        assertEquals("2", basic.getNotEmptyChoices().get(0).getCategory());
        WOStatisticsAdvance advance = WRStatistics.getAdvance(group, quest);
        assertEquals(1, advance.getTotalUsers());
        assertEquals(entry.getUserNick(), advance.getNotEmptyChoices().get(0).getUsers().get(0).getNickname());
        assertEquals("2", advance.getNotEmptyChoices().get(0).getUsers().get(0).getAnswerContent());
        // registViewed was called once by the member, so their view count is 1.
        assertEquals(1, WRStatistics.getViewed(group, quest).getViewerInfoList().get(0).getViewCount());

        logIn(member);
        // The member has two alarms, one from the regrade and one from the new quest in their
        // group, and this assertion checks their order.
        assertEquals(Arrays.asList("SCORING", "QUESTION"), alarmTypes());
    }

    @Test
    public void repliesExplanationsMarksAndShares() throws Exception {
        questInGroup();
        logIn(member);
        // The member's reply is read back to get its feedback seq, which the explanation is then
        // attached to.
        assertTrue(WRQuestFeedback.registReply(quest, group, "how?", null, null).isSuccess());
        String reply = WRQuestFeedback.getReplyList(quest, group).getReplyList().get(0).getFeedbackSeq();
        assertTrue(WRQuestFeedback.registExplain(quest, group, reply, file("e.draw", "explained")).isSuccess());
        // The overload called with 2, 2 is expected to return the explanation, not the reply, at
        // index 0. Its file key reads back the drawing's bytes.
        WOQuestFeedbackReply explain = WRQuestFeedback.getReplyList(quest, group, 2, 2).getReplyList().get(0);
        assertEquals(WREnum.QFBK.explain, explain.getType());
        assertServed(explain.getFileID(), "explained");
        assertTrue(WRQuestFeedback.removeFeedback(explain.getFeedbackSeq()).isSuccess());
        // Removing the explanation leaves only the reply.
        assertEquals(1, WRQuestFeedback.getReplyList(quest, group).getReplyList().size());

        assertTrue(WRQuest.setFavorite(quest, group, true).isSuccess());
        assertTrue(WRQuest.setReview(quest, group, true).isSuccess());
        // Marking the quest as best is what raises its recommend count to 1 in the list filtered
        // by the tag "arith".
        assertTrue(WRQuest.setBest(quest, group, true).isSuccess());
        assertTrue(WRQuestFeed.getFavoriteList().getQuestList().get(0).isFavorited());
        assertEquals(quest, WRQuestFeed.getReviewList().getQuestList().get(0).getQuestSeq());
        assertEquals(1, WRQuestFeed.getRecommendList(1, 10, "arith").getQuestList().get(0).getRecommendCount());
        // Unmarking the favorite removes the quest from the favorite list.
        assertTrue(WRQuest.setFavorite(quest, group, false).isSuccess());
        assertTrue(WRQuestFeed.getFavoriteList().getQuestList().isEmpty());
        // The share URL is expected to be lowercase hex only, and the shared flag comes back as
        // the string "true".
        assertTrue(WRQuest.registShare(quest, group).getUrl().matches("[0-9a-f]+"));
        assertEquals("true", WRQuest.readSharedList(quest).getIsShared());

        logIn(owner);
        // The owner's alarms come from the member's explanation and reply, in the order asserted.
        assertEquals(Arrays.asList("ADD_EXPLAN", "ADD_REPLY"), alarmTypes());
    }

    @Test
    public void ownerEditsAttachesExplainsSharesAndDeletes() throws Exception {
        questInGroup();
        // The edit replaces the tags with "arith" and "easy", keeps the same group and parts, and
        // changes the answer from "2" to "1".
        assertTrue(WRQuestModify.modifyQuest(quest, Arrays.asList("arith", "easy"), Collections.singletonList(group),
                WREnum.QTYPE.choice, blocks(), answer("1")).isSuccess());
        assertEquals("1", WRQuestInfo.getContent(quest).getAnswerContent());
        // The prefix "ea" matches only the new tag "easy".
        assertEquals(Collections.singletonList("easy"), WRTag.getQuestTags("ea"));

        // One attachment is a local file, which needs a file, and the other only a URL; they are
        // registered together and listed back in that order.
        WOQuestAttach local = new WOQuestAttach(), external = new WOQuestAttach();
        local.setAttachFileName("notes.txt");
        local.setAttachFile(file("notes.txt", "lecture notes"));
        external.setAttachFileName("video");
        external.setAttachUrl("http://video.example/1");
        assertTrue(WRQuestAttach.registAttaches(quest, Arrays.asList(local, external)).isSuccess());
        List<WOQuestAttach> attaches = WRQuestAttach.getAttachList(quest).getAttachList();
        assertEquals(WREnum.QATTH.local, attaches.get(0).getAttachType());
        assertEquals("http://video.example/1", attaches.get(1).getAttachUrl());
        // Attachments are removed by their seq, and removing the local one leaves the URL one.
        assertTrue(WRQuestAttach.removeAttaches(quest, Collections.singletonList(attaches.get(0).getAttachSeq())).isSuccess());
        assertEquals(1, WRQuestAttach.getAttachList(quest).getAttachList().size());

        // An image explanation stores the file under a URL key, which reads back "answer sheet".
        assertTrue(WRQuest.registExplain(quest, WREnum.QTEXP.image, file("x.png", "answer sheet")).isSuccess());
        WOQuestInfoMyCreate mine = WRQuestInfo.getMyCreate(quest);
        assertEquals(WREnum.QTEXP.image, mine.getExplainType());
        assertServed(mine.getExplainUrl(), "answer sheet");
        assertTrue(WRQuest.deleteExplain(mine.getExplainSeq()).isSuccess());
        // Once it is deleted, the explanation seq reads back as null.
        assertNull(WRQuestInfo.getMyCreate(quest).getExplainSeq());

        // A second group owned by the same user, whose name differs from the first through the
        // "Second of " prefix.
        String second = GroupApiTest.newGroup("Second of " + me());
        // Sharing to the second group lists the quest in two groups, and delGroupFeed takes it out
        // of the second group only.
        assertTrue(WRQuestModify.shareToGroup(quest, Collections.singletonList(second)).isSuccess());
        assertEquals(2, WRQuestInfo.getMyCreate(quest).getGroups().size());
        assertTrue(WRQuestModify.delGroupFeed(quest, second).isSuccess());
        assertEquals(1, WRQuestInfo.getMyCreate(quest).getGroups().size());
        assertEquals(quest, WRQuestFeed.getMyCreateList().getQuestList().get(0).getQuestSeq());
        // Deleting the quest removes it from the creator's list.
        assertTrue(WRQuest.deleteQuest(quest).isSuccess());
        assertTrue(WRQuestFeed.getMyCreateList().getQuestList().isEmpty());
    }

    @Test
    public void takeAQuestionBookAndReadItsResult() throws Exception {
        questInGroup();
        // The book goes straight into the server's store for the group, made by the owner, with
        // the type "exam", a title and a deadline of 86400000 ms (24 hours) from now.
        String book = server.store().addBook(group, me(), "exam", "Midterm", 600, System.currentTimeMillis() + 86400000L);
        // The items are a text block and then the quest, so the quest is at content index 1.
        server.store().addBookItem(book, "text", "Read carefully");
        server.store().addBookItem(book, "quest", quest);

        logIn(member);
        // The member's first counter shows the one open book.
        assertEquals(1, WRQbook.getCounts().getTickerList().get(0).getCount());
        assertEquals("Midterm", WRQbook.getList(WREnum.QBTYPE.exam).getQbookList().get(0).getQuestTitle());
        WOQbookDetail detail = WRQbook.getDetail(book, group);
        assertEquals(WREnum.QBUSC.ok, detail.getAvailable());
        assertEquals(1, detail.getCntChoice());
        WOQbookContent item = detail.getQbookContents().get(1);
        assertEquals(WREnum.QBCTYPE.quest, item.getType());
        WOQbAnswer given = new WOQbAnswer();
        given.setAnswer(item.getQseq(), WREnum.ANSW.choice, "2", null);
        // The answer "2" is given for the quest item, and the reply grades it "correct" per item.
        assertEquals("correct", WRQbook.regist(book, group, Collections.singletonList(item),
                Collections.singletonList(given)).getResultAnsw().get(0).getApply());

        WOQbookStatics result = WRQbook.getStatics(book, group);
        // One correct answer gives a score of 1, and being the only taker gives rank 1.
        assertEquals(1, result.getQbsScore());
        assertEquals(1, result.getQbsgRanking());
        assertEquals(WREnum.QSTAT.correct, result.getQbsgAnswers().get(0).getQbaCorrect());
        assertEquals(WREnum.QBSTAT.finish, WRQbook.getList(WREnum.QBTYPE.exam).getQbookList().get(0).getCheckStatus());
        // A finished book is no longer open to the same member: its availability stops being ok.
        assertFalse(WRQbook.getDetail(book, group).getAvailable() == WREnum.QBUSC.ok);
    }
}
