// Stand-in for the app's backend server, which can't be had here (see the class comment).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import static stubserver.ApiServer.Fail;
import static stubserver.ApiServer.Req;
import static stubserver.ApiServer.arr;
import static stubserver.ApiServer.o;
import static stubserver.ApiServer.put;
import static stubserver.ApiServer.user;

/**
 * Stand-in for the app's backend server (not served here): quests and their feeds, answers and
 * grading, feedback, explanations, attachments, sharing, marks, statistics and quest tags.
 */
final class Quests {
    private final Store db;

    Quests(ApiServer s) {
        db = s.db;
        // create, modify, delete, explanation
        s.on("/api/quest/create.do", r -> {
            Store.User me = r.me();
            Store.Quest q = new Store.Quest();
            q.seq = db.next();
            q.user = me.seq;
            q.ctime = System.currentTimeMillis();
            fill(r, q, me);
            db.quests.put(q.seq, q);
            return o("qst_seq", q.seq);
        });
        s.on("/api/quest/modify.do", r -> {
            fill(r, own(r, r.need("qst_seq")), r.me());
            return null;
        });
        s.on("/api/quest/delete.do", r -> {
            Store.Quest q = own(r, r.need("qst_seq"));
            db.quests.remove(q.seq);
            db.answers.values().removeIf(a -> a.quest.equals(q.seq));
            db.feedbacks.values().removeIf(f -> f.quest.equals(q.seq));
            db.marks.removeIf(m -> m.split("\\|")[2].equals(q.seq));
            db.shares.values().removeIf(v -> v[0].equals(q.seq));
            db.views.keySet().removeIf(k -> k.startsWith(q.seq + "|"));
            return null;
        });
        s.on("/api/quest/addexplain.do", r -> {
            Store.Quest q = own(r, r.need("qst_seq"));
            String type = r.need("explain_type");
            Accounts.check(type, "draw", "text", "image");
            String item = r.item("explain_item");
            if (item == null) {
                throw new Fail("NG_SYS", "explain_item");
            }
            q.explainSeq = db.next();
            q.explainType = type;
            q.explainKey = item;
            return o("explan_seq", q.explainSeq);
        });
        s.on("/api/quest/delexplain.do", r -> {
            String seq = r.need("explan_seq");
            for (Store.Quest q : db.quests.values()) {
                if (seq.equals(q.explainSeq)) {
                    own(r, q.seq).explainSeq = null;
                    q.explainType = q.explainKey = null;
                    return null;
                }
            }
            throw new Fail("NG_SYS", "explan_seq");
        });
        // marks: favourite, best, review
        s.on("/api/quest/favorite/modify.do", r -> mark(r, "fav"));
        s.on("/api/quest/best/modify.do", r -> mark(r, "best"));
        s.on("/api/quest/review/modify.do", r -> mark(r, "review"));
        // sharing to groups and by link
        s.on("/api/quest/share/regist.do", r -> {
            Store.Quest q = visible(r, r.need("qst_seq"));
            String group = r.p("group_seq");
            if (group != null) {
                inGroup(r, q, group);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            db.shares.put(token, new String[] {q.seq, group});
            return o("share_url", token);
        });
        s.on("/api/quest/sharedlist.do", r -> {
            Store.Quest q = visible(r, r.need("qst_seq"));
            boolean shared = false;
            for (String[] v : db.shares.values()) {
                shared |= v[0].equals(q.seq);
            }
            return o("is_shared", Boolean.toString(shared), "group_list", arr(q.groups, g -> {
                Store.Group group = db.groups.get(g);
                return o("group_seq", g, "group_name", group.name, "group_image", group.image);
            }));
        });
        s.on("/api/quest/modify/addgroup.do", r -> {
            Store.Quest q = own(r, r.need("qst_seq"));
            addGroups(q, r.all("group_seq"), r.me());
            return null;
        });
        s.on("/api/quest/modify/delgroup.do", r -> {
            Store.Quest q = quest(r.need("qst_seq"));
            String g = r.need("group_seq");
            Store.Member m = Groups.memberOf(db, r.me(), g);
            if ((!q.user.equals(m.user) && "normal".equals(m.level)) || !q.groups.remove(g)) {
                throw new Fail("NG_SYS", "group_seq");
            }
            return null;
        });
        // feeds
        s.on("/api/quest/feed/mygroup.do", r -> feed(r, groupFeed(r)));
        s.on("/api/quest/feed/myfavorite.do", r -> feed(r, marked(r, "fav")));
        s.on("/api/quest/feed/myreview.do", r -> feed(r, marked(r, "review")));
        s.on("/api/quest/feed/myrecommend.do", r -> {
            List<String[]> items = groupFeed(r);
            items.removeIf(i -> quest(i[0]).user.equals(r.me().seq));
            items.sort(Comparator.comparingInt((String[] i) -> -markCount(db, "best", i[0], i[1])));
            return feed(r, items);
        });
        s.on("/api/quest/feed/mycreate.do", r -> {
            Store.User me = r.me();
            List<String[]> items = new ArrayList<>();
            for (Store.Quest q : db.quests.values()) {
                if (q.user.equals(me.seq)) {
                    items.add(0, new String[] {q.seq, null});
                }
            }
            return feed(r, items);
        });
        // quest info
        s.on("/api/quest/info/getcontent.do", r -> {
            Store.Quest q = visible(r, r.need("quest_seq"));
            return o("qst_type", q.type, "block_list", blocks(q), "answer_type", q.answerType, "answer_item", q.answerItem);
        });
        s.on("/api/quest/info/getmycreate.do", this::myCreate);
        s.on("/api/quest/info/getresinfo.do", this::resultInfo);
        // answers and grading
        s.on("/api/quest/answer/regist.do", this::answer);
        s.on("/api/quest/answer/entry/list.do", this::entries);
        s.on("/api/quest/answer/entry/setcorrect.do", r -> {
            Store.Quest q = own(r, r.need("qst_seq"));
            Store.Answer a = db.answers.get(r.need("answer_seq"));
            if (a == null || !a.quest.equals(q.seq) || !a.group.equals(r.need("group_seq"))) {
                throw new Fail("NG_SYS", "answer_seq");
            }
            String result = r.need("is_correct");
            Accounts.check(result, "not", "correct", "wait", "ng");
            a.result = result;
            a.rating = r.p("rating");
            db.alarm(a.user, r.me(), "SCORING", "quest", q.seq, a.group, result);
            return null;
        });
        // feedback: replies and explanations
        s.on("/api/quest/feedback/reply.do", r -> feedback(r, r.hasFile("explain_item")));
        s.on("/api/quest/feedback/explain.do", r -> {
            if (!r.hasFile("explain_item")) {
                throw new Fail("NG_SYS", "explain_item");
            }
            return feedback(r, true);
        });
        s.on("/api/quest/feedback/remove.do", r -> {
            Store.Feedback f = db.feedbacks.get(r.need("feedback_seq"));
            Store.User me = r.me();
            if (f == null || !f.user.equals(me.seq) && !quest(f.quest).user.equals(me.seq)) {
                throw new Fail("NG_SYS", "feedback_seq");
            }
            db.feedbacks.remove(f.seq);
            return null;
        });
        s.on("/api/quest/feedback/list.do", r -> {
            Store.Quest q = visible(r, r.need("qst_seq"));
            String g = r.need("group_seq");
            inGroup(r, q, g);
            List<Store.Feedback> list = new ArrayList<>();
            for (Store.Feedback f : db.feedbacks.values()) {
                if (f.quest.equals(q.seq) && f.group.equals(g)) {
                    list.add(f);
                }
            }
            return o("reply_list", arr(r.page(list), f -> user(o("feedback_seq", f.seq, "std_time", f.ctime,
                    "item_type", f.type, "reply_txt", f.text, "explain_url", f.file), "", db.users.get(f.user))));
        });
        // attachments
        s.on("/api/quest/atth/regist.do", r -> {
            Store.Quest q = own(r, r.need("quest_seq"));
            for (String n : suffixes(r, "atth_name_")) {
                Store.Attach a = new Store.Attach();
                a.seq = db.next();
                a.name = r.p("atth_name_" + n);
                String key = r.fileKey("atth_item_" + n);
                a.type = key != null ? "local" : "external";
                a.url = key != null ? r.fileUrl(key) : r.need("atth_item_" + n);
                a.ctime = System.currentTimeMillis();
                q.attach.add(a);
            }
            return null;
        });
        s.on("/api/quest/atth/remove.do", r -> {
            Store.Quest q = own(r, r.need("quest_seq"));
            q.attach.removeIf(a -> r.all("atth_seq").contains(a.seq));
            return null;
        });
        s.on("/api/quest/atth/list.do", r -> o("atth_list", arr(visible(r, r.need("quest_seq")).attach, a -> o(
                "atth_seq", a.seq, "atth_name", a.name, "atth_type", a.type, "atth_url", a.url, "atth_ctime", a.ctime))));
        // statistics, sent without session params: the session cookie names the viewer
        s.on("/api/statics/regist_viewed.do", r -> {
            Store.User me = r.me();
            Store.Quest q = statQuest(r);
            Store.View v = db.views.computeIfAbsent(q.seq + "|" + r.p("group_seq") + "|" + me.seq, k -> new Store.View());
            v.seq = v.seq == null ? db.next() : v.seq;
            v.count++;
            return null;
        });
        s.on("/api/statics/get_viewed.do", r -> {
            Store.Quest q = statQuest(r);
            String g = r.p("group_seq");
            return o("viewers", arr(new ArrayList<>(db.groups.get(g).members.keySet()), u -> {
                Store.View v = db.views.get(q.seq + "|" + g + "|" + u);
                return put(put(put(user(new JsonObject(), "", db.users.get(u)), "viewed", v != null),
                        "vcount", v == null ? 0 : v.count), "viewed_seq", v == null ? null : v.seq);
            }));
        });
        s.on("/api/statics/basic/view.do", r -> statistics(r, false));
        s.on("/api/statics/advance/view.do", r -> statistics(r, true));
        s.on("/api/tag/autocomp/quest.do", r -> {
            r.me();
            Set<String> tags = new LinkedHashSet<>();
            for (Store.Quest q : db.quests.values()) {
                tags.addAll(q.tags);
            }
            return Groups.tagList(tags, r.p("keyword"));
        });
    }

    static int markCount(Store db, String kind, String quest, String group) {
        int n = 0;
        for (String m : db.marks) {
            String[] k = m.split("\\|");
            n += k[0].equals(kind) && k[2].equals(quest) && (group == null || k[3].equals(group)) ? 1 : 0;
        }
        return n;
    }

    private Store.Quest quest(String seq) {
        Store.Quest q = db.quests.get(seq);
        if (q == null) {
            throw new Fail("NG_SYS", "qst_seq");
        }
        return q;
    }

    private Store.Quest own(Req r, String seq) {
        Store.Quest q = quest(seq);
        if (!q.user.equals(r.me().seq)) {
            throw new Fail("NG_SYS", "user_seq");
        }
        return q;
    }

    private Store.Quest visible(Req r, String seq) {
        Store.Quest q = quest(seq);
        Store.User me = r.me();
        if (q.user.equals(me.seq)) {
            return q;
        }
        for (String g : q.groups) {
            if (db.groups.get(g).members.containsKey(me.seq)) {
                return q;
            }
        }
        throw new Fail("NG_SYS", "qst_seq");
    }

    private void inGroup(Req r, Store.Quest q, String group) {
        Groups.memberOf(db, r.me(), group);
        if (!q.groups.contains(group)) {
            throw new Fail("NG_SYS", "group_seq");
        }
    }

    private static List<String> suffixes(Req r, String prefix) {
        Set<String> out = new TreeSet<>();
        for (String k : r.params.keySet()) {
            if (k.startsWith(prefix)) {
                out.add(k.substring(prefix.length()));
            }
        }
        return new ArrayList<>(out);
    }

    private void fill(Req r, Store.Quest q, Store.User me) {
        String type = r.need("qst_type"), answerType = r.need("answer_type");
        Accounts.check(type, "choice", "explain", "text", "lecture", "request");
        Accounts.check(answerType, "choice", "explain", "text");
        List<Store.Block> blocks = new ArrayList<>();
        for (String n : suffixes(r, "block_type_")) {
            Store.Block b = new Store.Block();
            b.type = r.p("block_type_" + n);
            Accounts.check(b.type, "text", "choice", "image", "draw", "binary", "audio", "lecture", "command", "youtube");
            b.index = r.i("block_index_" + n, Integer.parseInt(n));
            b.item = r.item("block_item_" + n);
            blocks.add(b);
        }
        blocks.sort(Comparator.comparingInt(b -> b.index));
        String answer = r.item("answer_item");
        if (answer == null) {
            throw new Fail("NG_SYS", "answer_item");
        }
        List<String> groups = r.all("group_seq");
        for (String g : groups) {
            Groups.memberOf(db, me, g);
        }
        q.type = type;
        q.answerType = answerType;
        q.answerItem = answer;
        q.blocks = blocks;
        if (!r.all("tag_item").isEmpty()) {
            q.tags = new ArrayList<>(new LinkedHashSet<>(r.all("tag_item")));
        }
        if (!groups.isEmpty()) {
            q.groups.retainAll(groups);
        }
        addGroups(q, groups, me);
    }

    private void addGroups(Store.Quest q, List<String> groups, Store.User me) {
        for (String g : groups) {
            Groups.memberOf(db, me, g);
            if (q.groups.add(g)) {
                for (Store.Member m : db.groups.get(g).members.values()) {
                    if (m.alarmUse && m.alarmQst) {
                        db.alarm(m.user, me, "QUESTION", "quest", q.seq, g, q.type);
                    }
                }
            }
        }
    }

    private Object mark(Req r, String kind) {
        Store.Quest q = quest(r.need("quest_seq"));
        String g = r.need("group_seq");
        inGroup(r, q, g);
        String key = kind + "|" + r.me().seq + "|" + q.seq + "|" + g;
        if (r.flag("mark_state")) {
            db.marks.add(key);
        } else {
            db.marks.remove(key);
        }
        return null;
    }

    private JsonArray blocks(Store.Quest q) {
        return arr(q.blocks, b -> o("block_index", b.index, "block_type", b.type, "block_item", b.item));
    }

    private Store.Answer myAnswer(Store.Quest q, String group, String user) {
        for (Store.Answer a : db.answers.values()) {
            if (a.quest.equals(q.seq) && a.group.equals(group) && a.user.equals(user)) {
                return a;
            }
        }
        return null;
    }

    private int feedbackCount(Store.Quest q, String group, String type) {
        int n = 0;
        for (Store.Feedback f : db.feedbacks.values()) {
            n += f.quest.equals(q.seq) && (group == null || f.group.equals(group)) && f.type.equals(type) ? 1 : 0;
        }
        return n;
    }

    private JsonObject card(Store.Quest q, String g, Store.User me) {
        Store.Answer mine = g == null ? null : myAnswer(q, g, me.seq);
        String state = mine == null ? "not" : mine.result;
        JsonObject j = user(o("qst_seq", q.seq, "qst_ctime", q.ctime, "qst_type", q.type,
                "reco_count", markCount(db, "best", q.seq, g), "explan_count", feedbackCount(q, g, "explain"),
                "comment_count", feedbackCount(q, g, "replay"), "block_list", blocks(q), "tag_list", q.tags,
                "answer", o("answer_type", q.answerType, "answer_content", q.answerItem, "answer_result", state)),
                "", db.users.get(q.user));
        if (g != null) {
            put(j, "group_seq", g);
            put(j, "group_name", db.groups.get(g).name);
            put(j, "mark_state", db.marks.contains("fav|" + me.seq + "|" + q.seq + "|" + g));
            put(j, "reco_state", db.marks.contains("best|" + me.seq + "|" + q.seq + "|" + g));
            put(j, "explan_state", state);
        }
        return j;
    }

    private List<String[]> groupFeed(Req r) {
        Store.User me = r.me();
        String only = r.p("group_seq");
        if (only != null) {
            Groups.memberOf(db, me, only);
        }
        List<String[]> items = new ArrayList<>();
        for (Store.Quest q : db.quests.values()) {
            for (String g : q.groups) {
                if (only == null ? db.groups.get(g).members.containsKey(me.seq) : only.equals(g)) {
                    items.add(0, new String[] {q.seq, g});
                }
            }
        }
        return items;
    }

    private List<String[]> marked(Req r, String kind) {
        String prefix = kind + "|" + r.me().seq + "|";
        List<String[]> items = new ArrayList<>();
        for (String m : db.marks) {
            String[] k = m.split("\\|");
            Store.Quest q = db.quests.get(k[2]);
            Store.Group g = db.groups.get(k[3]);
            if (m.startsWith(prefix) && q != null && g != null && q.groups.contains(g.seq) && g.members.containsKey(k[1])) {
                items.add(0, new String[] {k[2], k[3]});
            }
        }
        return items;
    }

    private Object feed(Req r, List<String[]> items) {
        Store.User me = r.me();
        String keyword = r.p("keyword");
        List<String[]> hits = new ArrayList<>();
        for (String[] i : items) {
            Store.Quest q = quest(i[0]);
            boolean hit = keyword == null || q.tags.contains(keyword);
            for (Store.Block b : q.blocks) {
                hit |= keyword != null && ("text".equals(b.type) || "choice".equals(b.type)) && b.item.contains(keyword);
            }
            if (hit) {
                hits.add(i);
            }
        }
        return o("qst_list", arr(r.page(hits), i -> card(quest(i[0]), i[1], me)));
    }

    private Object myCreate(Req r) {
        Store.Quest q = own(r, r.need("quest_seq"));
        JsonObject j = card(q, null, r.me());
        j.remove("answer");
        return put(put(put(put(put(put(j, "explain_seq", q.explainSeq), "explain_type", q.explainType),
                "explain_url", q.explainKey), "answer_type", q.answerType), "answer_content", q.answerItem),
                "group_list", arr(q.groups, g -> o("group_seq", g, "group_name", db.groups.get(g).name,
                        "group_thumb", db.groups.get(g).image, "reco_count", markCount(db, "best", q.seq, g),
                        "explan_count", feedbackCount(q, g, "explain"), "comment_count", feedbackCount(q, g, "replay"))));
    }

    private Object resultInfo(Req r) {
        Store.Quest q = visible(r, r.need("quest_seq"));
        String g = r.need("group_seq");
        inGroup(r, q, g);
        Store.User me = r.me();
        Store.Answer mine = myAnswer(q, g, me.seq);
        List<Store.Answer> mineList = new ArrayList<>();
        if (mine != null) {
            mineList.add(mine);
        }
        return o("qst_type", q.type, "block_list", blocks(q), "answer_type", q.answerType, "answer_item", q.answerItem,
                "explain_type", q.explainType, "explain_content", q.explainKey,
                "reco_state", db.marks.contains("best|" + me.seq + "|" + q.seq + "|" + g),
                "mark_state", db.marks.contains("fav|" + me.seq + "|" + q.seq + "|" + g),
                "reco_count", markCount(db, "best", q.seq, g), "explan_count", feedbackCount(q, g, "explain"),
                "comment_count", feedbackCount(q, g, "replay"), "user_answer", arr(mineList, a -> o("answer_type", a.type,
                        "answer_seq", a.seq, "answer_content", a.item, "answer_result", a.result)));
    }

    static String grade(String answerType, String correct, String given) {
        if ("choice".equals(answerType)) {
            return correct.trim().equals(given.trim()) ? "correct" : "ng";
        }
        return "text".equals(answerType) && correct.equals(given) ? "correct" : "wait";
    }

    private Object answer(Req r) {
        Store.User me = r.me();
        Store.Quest q = quest(r.need("qst_seq"));
        String g = r.need("group_seq"), type = r.need("answer_type");
        inGroup(r, q, g);
        Accounts.check(type, "choice", "explain", "text");
        String item = r.item("answer_item");
        if (item == null) {
            throw new Fail("NG_SYS", "answer_item");
        }
        Store.Answer a = myAnswer(q, g, me.seq);
        if (a == null) {
            a = new Store.Answer();
            a.seq = db.next();
            a.quest = q.seq;
            a.group = g;
            a.user = me.seq;
            db.answers.put(a.seq, a);
        }
        a.type = type;
        a.item = item;
        a.ctime = System.currentTimeMillis();
        a.result = grade(q.answerType, q.answerItem, item);
        a.rating = "correct".equals(a.result) ? "100" : "ng".equals(a.result) ? "0" : null;
        return o("answer_seq", a.seq, "answer_result", a.result);
    }

    private Object entries(Req r) {
        Store.Quest q = own(r, r.need("qst_seq"));
        String only = r.p("group_seq");
        List<String> groups = new ArrayList<>();
        for (String g : q.groups) {
            if (only == null || only.equals(g)) {
                groups.add(g);
            }
        }
        return o("group_list", arr(groups, g -> {
            List<Store.Answer> list = new ArrayList<>();
            for (Store.Answer a : db.answers.values()) {
                if (a.quest.equals(q.seq) && a.group.equals(g)) {
                    list.add(a);
                }
            }
            return o("group_seq", g, "group_name", db.groups.get(g).name, "answer_list", arr(list, a -> {
                Store.User u = db.users.get(a.user);
                return o("answer_seq", a.seq, "user_seq", u.seq, "user_nickname", u.nickname, "user_title", u.title,
                        "user_imgid", u.image, "user_state", u.state, "answer_type", a.type, "answer_item", a.item,
                        "answer_rating", a.rating, "answer_result", a.result);
            }));
        }));
    }

    private Object feedback(Req r, boolean explain) {
        Store.User me = r.me();
        Store.Quest q = quest(r.need("qst_seq"));
        String g = r.need("group_seq");
        inGroup(r, q, g);
        Store.Feedback f = new Store.Feedback();
        f.seq = db.next();
        f.quest = q.seq;
        f.group = g;
        f.user = me.seq;
        f.parent = r.p("parent_seq");
        f.type = explain ? "explain" : "replay";
        f.text = r.p("reply_txt");
        f.file = r.fileKey("explain_item");
        f.ctime = System.currentTimeMillis();
        if (f.text == null && f.file == null || f.parent != null && !db.feedbacks.containsKey(f.parent)) {
            throw new Fail("NG_SYS", "reply_txt");
        }
        db.feedbacks.put(f.seq, f);
        String alarm = explain ? "ADD_EXPLAN" : "ADD_REPLY";
        db.alarm(q.user, me, alarm, "quest", q.seq, g, f.text);
        if (f.parent != null && !db.feedbacks.get(f.parent).user.equals(q.user)) {
            db.alarm(db.feedbacks.get(f.parent).user, me, alarm, "quest", q.seq, g, f.text);
        }
        return o("feedback_seq", f.seq);
    }

    private Store.Quest statQuest(Req r) {
        Store.Quest q = quest(r.need("quest_seq"));
        if (!q.groups.contains(r.need("group_seq"))) {
            throw new Fail("NG_SYS", "group_seq");
        }
        return q;
    }

    private Object statistics(Req r, boolean withUsers) {
        Store.Quest q = statQuest(r);
        String g = r.p("group_seq");
        Store.User me = r.meOrNull();
        boolean choice = "choice".equals(q.answerType);
        List<String> categories = new ArrayList<>();
        int choices = 0;
        for (Store.Block b : q.blocks) {
            choices += "choice".equals(b.type) ? 1 : 0;
        }
        for (int i = 0; i <= (choice ? choices - 1 : 5); i++) {
            categories.add(Integer.toString(choice ? i + 1 : i * 20));
        }
        int correct = 0, ng = 0;
        String mine = null;
        List<Store.Answer> list = new ArrayList<>();
        for (Store.Answer a : db.answers.values()) {
            if (a.quest.equals(q.seq) && a.group.equals(g)) {
                list.add(a);
                correct += "correct".equals(a.result) ? 1 : 0;
                ng += "ng".equals(a.result) ? 1 : 0;
                if (me != null && a.user.equals(me.seq)) {
                    mine = choice ? a.item.trim() : a.rating;
                }
            }
        }
        int total = correct + ng;
        JsonArray out = arr(categories, c -> {
            List<Store.Answer> in = new ArrayList<>();
            for (Store.Answer a : list) {
                if (c.equals(choice ? a.item.trim() : a.rating)) {
                    in.add(a);
                }
            }
            JsonObject j = o("category", c, "amount", in.size());
            return withUsers ? put(j, "users", arr(in, a -> {
                Store.User u = db.users.get(a.user);
                return o("user_seq", u.seq, "nickname", u.nickname, "profile_id", u.image, "user_title", u.title,
                        "answerType", a.type, "userState", u.state, "answerContent", a.item, "answerCtime", a.ctime);
            })) : j;
        });
        return o("type", q.answerType, "choices", out, "cnt_correct", correct, "cnt_ng", ng,
                "ratio_correct", total == 0 ? 0.0 : correct * 100.0 / total, "ratio_ng", total == 0 ? 0.0 : ng * 100.0 / total,
                "category_user", withUsers ? null : mine);
    }
}
