// Stand-in for the app's backend server, which can't be had here (see the class comment).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static stubserver.ApiServer.Fail;
import static stubserver.ApiServer.Req;
import static stubserver.ApiServer.arr;
import static stubserver.ApiServer.o;

/**
 * Stand-in for the app's backend server (not served here): question books (tests and study
 * books) set up through Store.addBook, taken, marked and ranked within their group.
 */
final class Books {
    private final Store db;

    Books(ApiServer s) {
        db = s.db;
        // list, detail, answers, statistics, ticker
        s.on("/api/qbook/list", r -> {
            Store.User me = r.me();
            String type = r.need("type");
            Accounts.check(type, "exam", "book");
            List<Store.Book> list = new ArrayList<>();
            for (Store.Book b : db.books.values()) {
                if (b.type.equals(type) && db.groups.containsKey(b.group) && db.groups.get(b.group).members.containsKey(me.seq)) {
                    list.add(b);
                }
            }
            return o("qb_list", arr(list, b -> bookJson(b, me)));
        });
        s.on("/api/qbook/detail", this::detail);
        s.on("/api/qbook/answer/regist", this::answer);
        s.on("/api/qbook/statics", this::statics);
        s.on("/api/qbook/ticker", r -> {
            Store.User me = r.me();
            int[] counts = new int[2];
            for (Store.Book b : db.books.values()) {
                if (db.groups.containsKey(b.group) && db.groups.get(b.group).members.containsKey(me.seq)
                        && !b.results.containsKey(me.seq) && b.expires > System.currentTimeMillis()) {
                    counts["exam".equals(b.type) ? 0 : 1]++;
                }
            }
            JsonArray a = new JsonArray();
            a.add(o("type", "exam", "count", counts[0]));
            a.add(o("type", "book", "count", counts[1]));
            return o("counts", a);
        });
    }

    private Store.Book book(Req r) {
        Store.Book b = db.books.get(r.need("qb_seq"));
        if (b == null || !b.group.equals(r.need("group_seq"))) {
            throw new Fail("NG_SYS", "qb_seq");
        }
        Groups.memberOf(db, r.me(), b.group);
        return b;
    }

    private static int questCount(Store.Book b) {
        int n = 0;
        for (String[] item : b.items) {
            n += "quest".equals(item[1]) ? 1 : 0;
        }
        return n;
    }

    private String status(Store.Book b, Store.User me) {
        Store.BookResult res = b.results.get(me.seq);
        if (res == null) {
            return "not";
        }
        for (String[] a : res.answers) {
            if ("wait".equals(a[5])) {
                return "wait";
            }
        }
        return "finish";
    }

    private JsonObject bookJson(Store.Book b, Store.User me) {
        Store.User owner = db.users.get(b.user);
        return o("qb_seq", b.seq, "qb_user_seq", b.user, "qb_user_nkname", owner == null ? null : owner.nickname,
                "qb_type", b.type, "qb_title", b.title, "qb_group_seq", b.group, "qb_group_title", db.groups.get(b.group).name,
                "qb_expired", b.expires, "qb_check_status", status(b, me), "qb_counts", questCount(b),
                "qb_addtime", b.added, "qb_tmlimit", b.timeLimit);
    }

    private JsonArray blocks(String[] item) {
        if (!"quest".equals(item[1])) {
            List<String> text = new ArrayList<>();
            if ("text".equals(item[1])) {
                text.add(item[2]);
            }
            return arr(text, t -> o("block_index", 1, "block_type", "text", "block_item", t));
        }
        Store.Quest q = db.quests.get(item[2]);
        return arr(q == null ? new ArrayList<Store.Block>() : q.blocks,
                x -> o("block_index", x.index, "block_type", x.type, "block_item", x.item));
    }

    private Object detail(Req r) {
        Store.Book b = book(r);
        Store.User me = r.me();
        int choice = 0, explain = 0, index = 0;
        JsonArray contents = new JsonArray();
        for (String[] item : b.items) {
            JsonObject c = o("qbc_seq", item[0], "qbc_type", item[1], "qbc_index", ++index, "qb_tmlimit", b.timeLimit,
                    "block_list", blocks(item));
            Store.Quest q = "quest".equals(item[1]) ? db.quests.get(item[2]) : null;
            if ("text".equals(item[1])) {
                // a passage above the questions: the client reads it from the explain fields
                ApiServer.put(c, "qbc_exptype", "text");
                ApiServer.put(c, "qbc_expstr", item[2]);
                ApiServer.put(c, "qbc_expcnt", 1);
            }
            if (q != null) {
                boolean isChoice = "choice".equals(q.answerType);
                choice += isChoice ? 1 : 0;
                explain += isChoice ? 0 : 1;
                ApiServer.put(c, "qbc_qseq", q.seq);
                ApiServer.put(c, "qst_answer_type", q.answerType);
                ApiServer.put(c, "qbc_exptype", q.explainType);
                ApiServer.put(c, "qbc_expstr", q.explainKey);
                ApiServer.put(c, "qbc_expcnt", q.explainKey == null ? 0 : 1);
            }
            contents.add(c);
        }
        String available = b.expires <= System.currentTimeMillis() ? "ng" : b.results.containsKey(me.seq) ? "exceed" : "ok";
        return o("qb_available", available, "qb_cnt_choice", choice, "qb_cnt_explain", explain, "qb_contents", contents);
    }

    private Object answer(Req r) {
        Store.Book b = book(r);
        Store.User me = r.me();
        if (b.results.containsKey(me.seq) || b.expires <= System.currentTimeMillis()) {
            throw new Fail("NG_SYS", "qb_seq");
        }
        Store.BookResult res = new Store.BookResult();
        JsonArray out = new JsonArray();
        for (String n : new TreeSet<>(suffixes(r))) {
            String qseq = r.need("qba_qseq_" + n);
            Store.Quest q = db.quests.get(qseq);
            boolean inBook = false;
            for (String[] item : b.items) {
                inBook |= "quest".equals(item[1]) && item[2].equals(qseq);
            }
            if (q == null || !inBook) {
                throw new Fail("NG_SYS", "qba_qseq_" + n);
            }
            String given = r.item("qba_item_" + n);
            String result = given == null ? "not" : Quests.grade(q.answerType, q.answerItem, given);
            res.score += "correct".equals(result) ? 1 : 0;
            String type = r.p("qba_type_" + n) != null ? r.p("qba_type_" + n) : q.answerType;
            res.answers.add(new String[] {db.next(), Integer.toString(Integer.parseInt(n)), type, given, q.answerItem, result, q.seq});
            out.add(o("answ_num", Integer.parseInt(n), "answ_apply", result));
        }
        b.results.put(me.seq, res);
        return o("result_answ", out);
    }

    private static List<String> suffixes(Req r) {
        List<String> out = new ArrayList<>();
        for (String k : r.params.keySet()) {
            if (k.startsWith("qba_qseq_")) {
                out.add(k.substring("qba_qseq_".length()));
            }
        }
        return out;
    }

    private Object statics(Req r) {
        Store.Book b = book(r);
        Store.User me = r.me();
        Store.BookResult mine = b.results.get(me.seq);
        if (mine == null) {
            throw new Fail("NG_SYS", "qb_seq");
        }
        int sum = 0, higher = 0, ties = 0;
        for (Store.BookResult other : b.results.values()) {
            sum += other.score;
            higher += other.score > mine.score ? 1 : 0;
            ties += other != mine && other.score == mine.score ? 1 : 0;
        }
        return o("qb_title", b.title, "qbs_score", mine.score, "qbs_all_score", questCount(b), "qbsg_seq", b.group,
                "qbsg_title", db.groups.get(b.group).name, "qbsg_total_user", b.results.size(),
                "qbsg_avg", sum / b.results.size(), "qbsg_ranking", higher + 1, "qbsg_tie_user", ties,
                "qbsg_answer", arr(mine.answers, a -> o("qba_seq", a[0], "qba_index", Integer.parseInt(a[1]),
                        "qba_type", a[2], "qba_my", a[3], "qba_origin", a[4], "qba_correct", a[5], "qst_seq", a[6],
                        "block_list", blocks(new String[] {null, "quest", a[6]}))));
    }
}
