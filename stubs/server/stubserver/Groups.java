// Stand-in for the app's backend server, which can't be had here (see the class comment).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static stubserver.ApiServer.Fail;
import static stubserver.ApiServer.Req;
import static stubserver.ApiServer.arr;
import static stubserver.ApiServer.o;
import static stubserver.ApiServer.put;
import static stubserver.ApiServer.user;

/**
 * Stand-in for the app's backend server (not served here): groups, members and roles, invites
 * and invite codes, group alarms, board posts and their replies, group tags.
 */
final class Groups {
    private static final long WEEK = 7L * 24 * 3600 * 1000;
    private final Store db;
    private final Random random = new Random();

    Groups(ApiServer s) {
        db = s.db;
        // groups
        s.on("/api/group/create.do", this::create);
        s.on("/api/group/mylist.do", this::myList);
        s.on("/api/group/members.do", this::members);
        s.on("/api/group/myinfo.do", r -> {
            Store.Member m = member(r, r.need("group_seq"));
            return o("user_level", m.level, "alarm_use", m.alarmUse, "alarm_qst", m.alarmQst, "alarm_post", m.alarmPost);
        });
        s.on("/api/group/quit.do", this::quit);
        s.on("/api/group/manager/member_remove.do", this::removeMember);
        s.on("/api/group/join.do", this::join);
        s.on("/api/group/modify/alarm.do", r -> {
            Store.Member m = member(r, r.need("group_seq"));
            m.alarmUse = r.flag("alarm_use");
            m.alarmPost = r.flag("alarm_post");
            m.alarmQst = r.flag("alarm_qst");
            return null;
        });
        s.on("/api/group/modify/prop.do", this::modifyProp);
        s.on("/api/group/modify/permission.do", this::permission);
        s.on("/api/group/modify/owner.do", this::owner);
        s.on("/api/tag/autocomp/group.do", r -> {
            r.me();
            Set<String> tags = new LinkedHashSet<>();
            for (Store.Group g : db.groups.values()) {
                tags.addAll(g.tags);
            }
            return tagList(tags, r.p("keyword"));
        });
        // invites and invite codes
        s.on("/api/group/invite/create.do", r -> invite(r, false, null));
        s.on("/api/group/invite/create_short.do", r -> invite(r, true, r.p("password")));
        s.on("/api/group/invite/information.do", this::information);
        s.on("/api/group/invite/list.do", r -> o("link_list", arr(invites(r, false), i -> o("link_seq", i.seq,
                "link_user", db.users.get(i.user).nickname, "link_date", i.expires, "link_url", i.code))));
        s.on("/api/group/invite/list_short.do", r -> {
            List<Store.Invite> list = invites(r, true);
            return o("short_created", !list.isEmpty(), "link_list", arr(list, i -> o("link_seq", i.seq,
                    "link_password", i.password, "link_date", i.expires, "link_url", i.code)));
        });
        s.on("/api/group/invite/remove.do", r -> {
            String url = r.need("url");
            for (Store.Invite i : invites(r, null)) {
                if (i.code.equals(url)) {
                    db.invites.remove(i.seq);
                    return null;
                }
            }
            throw new Fail("NG_SYS", "url");
        });
        // board posts and replies
        s.on("/api/group/post/list.do", this::postList);
        s.on("/api/group/post/read.do", r -> {
            Store.Post p = post(r);
            p.reads++;
            return postJson(p, true);
        });
        s.on("/api/group/post/regist.do", this::regist);
        s.on("/api/group/post/modify.do", this::modify);
        s.on("/api/group/post/delete.do", r -> {
            Store.Post p = post(r);
            mayEdit(r, p.group, p.user);
            db.posts.remove(p.seq);
            return null;
        });
        s.on("/api/group/post/reply/regist.do", r -> {
            Store.Post p = post(r);
            Store.Reply reply = new Store.Reply();
            reply.seq = db.next();
            reply.user = r.me().seq;
            reply.text = r.need("reply_txt");
            reply.ctime = System.currentTimeMillis();
            p.replies.add(reply);
            return o("reply_seq", reply.seq);
        });
        s.on("/api/group/post/reply/delete.do", this::deleteReply);
    }

    static JsonObject tagList(Set<String> tags, String keyword) {
        List<String> hits = new ArrayList<>();
        for (String t : tags) {
            if (keyword == null || t.toLowerCase().contains(keyword.toLowerCase())) {
                hits.add(t);
            }
        }
        return o("tag_list", arr(hits, t -> o("tag_item", t)));
    }

    static void dropGroup(Store db, Store.Group g) {
        db.groups.remove(g.seq);
        db.invites.values().removeIf(i -> i.group.equals(g.seq));
        db.posts.values().removeIf(p -> p.group.equals(g.seq));
        for (Store.Quest q : db.quests.values()) {
            q.groups.remove(g.seq);
        }
    }

    Store.Group group(String seq) {
        Store.Group g = db.groups.get(seq);
        if (g == null) {
            throw new Fail("NG_SYS", "group_seq");
        }
        return g;
    }

    static Store.Member memberOf(Store db, Store.User me, String groupSeq) {
        Store.Group g = db.groups.get(groupSeq);
        Store.Member m = g == null ? null : g.members.get(me.seq);
        if (m == null) {
            throw new Fail("NG_SYS", "group_seq");
        }
        return m;
    }

    Store.Member member(Req r, String groupSeq) {
        return memberOf(db, r.me(), groupSeq);
    }

    private Store.Member manager(Req r, String groupSeq) {
        Store.Member m = member(r, groupSeq);
        if ("normal".equals(m.level)) {
            throw new Fail("NG_SYS", "level");
        }
        return m;
    }

    private static int rank(String level) {
        return "owner".equals(level) ? 2 : "manager".equals(level) ? 1 : 0;
    }

    private JsonObject groupJson(Store.Group g) {
        return o("group_seq", g.seq, "group_name", g.name, "group_thumb", g.image, "group_desc", g.desc, "group_tag", g.tags);
    }

    private void nameFree(String name, Store.Group self) {
        for (Store.Group g : db.groups.values()) {
            if (g != self && g.name.equals(name)) {
                throw new Fail("DUPL", "group_name");
            }
        }
    }

    private Object create(Req r) {
        Store.User me = r.me();
        String name = r.need("group_name");
        nameFree(name, null);
        Store.Group g = new Store.Group();
        g.seq = db.next();
        g.name = name;
        g.desc = r.p("group_desc") == null ? "" : r.p("group_desc");
        g.tags = new ArrayList<>(new LinkedHashSet<>(r.all("tag_name")));
        String img = r.fileKey("group_img");
        g.image = img == null ? "" : img;
        Store.Member m = new Store.Member();
        m.user = me.seq;
        m.level = "owner";
        g.members.put(me.seq, m);
        db.groups.put(g.seq, g);
        return o("group_seq", g.seq);
    }

    private Object myList(Req r) {
        Store.User me = r.me();
        String only = r.p("group_seq");
        List<Store.Group> mine = new ArrayList<>();
        for (Store.Group g : db.groups.values()) {
            if (g.members.containsKey(me.seq) && (only == null || only.equals(g.seq))) {
                mine.add(g);
            }
        }
        return o("group_list", arr(mine, this::groupJson));
    }

    private Object members(Req r) {
        Store.User me = r.me();
        String only = r.p("group_seq"), keyword = r.p("keyword");
        List<String[]> rows = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        String myLevel = only == null ? null : member(r, only).level;
        for (Store.Group g : db.groups.values()) {
            if ((only == null && g.members.containsKey(me.seq)) || g.seq.equals(only)) {
                for (Store.Member m : g.members.values()) {
                    Store.User u = db.users.get(m.user);
                    if (seen.add(m.user) && (keyword == null || u.nickname.contains(keyword))) {
                        rows.add(new String[] {m.user, m.level});
                    }
                }
            }
        }
        return o("my_level", myLevel, "user_list", arr(rows,
                row -> put(user(new JsonObject(), "", db.users.get(row[0])), "user_level", row[1])));
    }

    private Object quit(Req r) {
        String seq = r.need("group_seq");
        Store.Member m = member(r, seq);
        Store.Group g = group(seq);
        if ("owner".equals(m.level)) {
            if (g.members.size() > 1) {
                throw new Fail("NG_SYS", "owner");
            }
            dropGroup(db, g);
        }
        g.members.remove(m.user);
        return null;
    }

    private Object removeMember(Req r) {
        String seq = r.need("group_seq");
        Store.Member me = manager(r, seq);
        Store.Member target = group(seq).members.get(r.need("member_seq"));
        if (target == null || rank(target.level) >= rank(me.level)) {
            throw new Fail("NG_SYS", "member_seq");
        }
        group(seq).members.remove(target.user);
        return null;
    }

    private Object modifyProp(Req r) {
        Store.Group g = group(r.need("group_seq"));
        manager(r, g.seq);
        if (r.p("group_name") != null) {
            nameFree(r.need("group_name"), g);
            g.name = r.p("group_name");
        }
        if (r.p("group_desc") != null) {
            g.desc = r.p("group_desc");
        }
        if (!r.all("tag_name").isEmpty()) {
            g.tags = new ArrayList<>(new LinkedHashSet<>(r.all("tag_name")));
        }
        String img = r.fileKey("group_img");
        if (img != null) {
            g.image = img;
        }
        return null;
    }

    private Object permission(Req r) {
        String seq = r.need("group_seq"), level = r.need("level_type");
        if (!"owner".equals(member(r, seq).level)) {
            throw new Fail("NG_SYS", "level");
        }
        Accounts.check(level, "normal", "manager");
        Store.Member target = group(seq).members.get(r.need("target_seq"));
        if (target == null || "owner".equals(target.level)) {
            throw new Fail("NG_SYS", "target_seq");
        }
        target.level = level;
        return null;
    }

    private Object owner(Req r) {
        String seq = r.need("group_seq");
        Store.Member me = member(r, seq);
        Store.Member target = group(seq).members.get(r.need("target_seq"));
        if (!"owner".equals(me.level) || target == null || target == me) {
            throw new Fail("NG_SYS", "target_seq");
        }
        target.level = "owner";
        me.level = "manager";
        return null;
    }

    private Object invite(Req r, boolean isShort, String password) {
        Store.Group g = group(r.need("group_seq"));
        Store.User me = r.me();
        member(r, g.seq);
        if (isShort) {
            if (password == null || password.isEmpty()) {
                throw new Fail("NG_SYS", "password");
            }
            db.invites.values().removeIf(i -> i.isShort && i.group.equals(g.seq));
        }
        Store.Invite i = new Store.Invite();
        i.seq = db.next();
        i.group = g.seq;
        i.user = me.seq;
        i.isShort = isShort;
        i.password = password;
        i.expires = System.currentTimeMillis() + WEEK;
        do {
            i.code = code(isShort ? 6 : 16);
        } while (find(i.code) != null);
        db.invites.put(i.seq, i);
        return o("link_url", i.code);
    }

    private String code(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int n = 0; n < length; n++) {
            b.append(chars.charAt(random.nextInt(chars.length())));
        }
        return b.toString();
    }

    private Store.Invite find(String code) {
        for (Store.Invite i : db.invites.values()) {
            if (i.code.equals(code) && i.expires > System.currentTimeMillis()) {
                return i;
            }
        }
        return null;
    }

    private Store.Invite open(Req r, String code) {
        Store.Invite i = find(code == null ? "" : code.trim().toLowerCase());
        if (i == null || !db.groups.containsKey(i.group)) {
            throw new Fail("NG_SYS", "url");
        }
        if (i.password != null && !i.password.equalsIgnoreCase(r.p("password"))) {
            throw new Fail("NG_PROP", "password");
        }
        return i;
    }

    private Object information(Req r) {
        Store.User me = r.me();
        Store.Invite i = open(r, r.need("url"));
        Store.Group g = group(i.group);
        return put(put(groupJson(g), "is_member", g.members.containsKey(me.seq)), "is_protect", i.password != null);
    }

    private Object join(Req r) {
        Store.User me = r.me();
        Store.Group g = group(open(r, r.need("link_url")).group);
        if (!g.members.containsKey(me.seq)) {
            Store.Member m = new Store.Member();
            m.user = me.seq;
            g.members.put(me.seq, m);
        }
        return o("group_seq", g.seq);
    }

    private List<Store.Invite> invites(Req r, Boolean isShort) {
        String seq = r.need("group_seq");
        member(r, seq);
        List<Store.Invite> list = new ArrayList<>();
        for (Store.Invite i : db.invites.values()) {
            if (i.group.equals(seq) && (isShort == null || i.isShort == isShort)) {
                list.add(i);
            }
        }
        return list;
    }

    private Store.Post post(Req r) {
        String seq = r.need("group_seq");
        member(r, seq);
        Store.Post p = db.posts.get(r.need("post_seq"));
        if (p == null || !p.group.equals(seq)) {
            throw new Fail("NG_SYS", "post_seq");
        }
        return p;
    }

    private void mayEdit(Req r, String groupSeq, String author) {
        if (!author.equals(r.me().seq) && "normal".equals(member(r, groupSeq).level)) {
            throw new Fail("NG_SYS", "user_seq");
        }
    }

    private JsonObject postJson(Store.Post p, boolean full) {
        JsonObject j = user(o("post_seq", p.seq, "post_type", p.type, "content", p.content, "reply_count", p.replies.size(),
                "read_count", p.reads, "ctime", p.mtime, "post_ctime", p.ctime), "", db.users.get(p.user));
        put(j, "atth_list", arr(new ArrayList<>(p.attach.entrySet()), e -> o("atth_seq", e.getKey(), "atth_url", e.getValue())));
        return put(j, "reply_list", arr(full ? p.replies : new ArrayList<Store.Reply>(), x -> user(o("reply_seq", x.seq,
                "reply_txt", x.text, "reply_ctime", x.ctime), "reply_", db.users.get(x.user))));
    }

    private Object postList(Req r) {
        String seq = r.need("group_seq"), keyword = r.p("keyword");
        member(r, seq);
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : db.posts.values()) {
            if (p.group.equals(seq) && (keyword == null || p.content.contains(keyword))) {
                list.add(0, p);
            }
        }
        return o("post_list", arr(r.page(list), p -> postJson(p, false)));
    }

    private Object regist(Req r) {
        String seq = r.need("group_seq");
        Store.User me = r.me();
        member(r, seq);
        Store.Post p = new Store.Post();
        p.seq = db.next();
        p.group = seq;
        p.user = me.seq;
        p.content = r.need("content");
        p.ctime = p.mtime = System.currentTimeMillis();
        for (String key : r.fileKeys("file_attach")) {
            p.attach.put(db.next(), key);
        }
        db.posts.put(p.seq, p);
        return o("post_seq", p.seq);
    }

    private Object modify(Req r) {
        Store.Post p = post(r);
        if (!p.user.equals(r.me().seq)) {
            throw new Fail("NG_SYS", "user_seq");
        }
        p.content = r.need("content");
        p.mtime = System.currentTimeMillis();
        for (String del : r.all("atth_del_seq")) {
            p.attach.remove(del);
        }
        for (String key : r.fileKeys("atth_add_file")) {
            p.attach.put(db.next(), key);
        }
        return null;
    }

    private Object deleteReply(Req r) {
        String seq = r.need("group_seq"), replySeq = r.need("reply_seq");
        member(r, seq);
        for (Store.Post p : db.posts.values()) {
            for (Store.Reply x : p.replies) {
                if (p.group.equals(seq) && x.seq.equals(replySeq)) {
                    if (!p.user.equals(r.me().seq)) {
                        mayEdit(r, seq, x.user);
                    }
                    p.replies.remove(x);
                    return null;
                }
            }
        }
        throw new Fail("NG_SYS", "reply_seq");
    }
}
