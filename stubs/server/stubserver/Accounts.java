// Stand-in for the app's backend server, which can't be had here (see the class comment).
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static stubserver.ApiServer.Fail;
import static stubserver.ApiServer.Req;
import static stubserver.ApiServer.arr;
import static stubserver.ApiServer.o;
import static stubserver.ApiServer.user;

/**
 * Stand-in for the app's backend server (not served here): sign-up, log-in, sessions, profile,
 * titles, alarms, customer service and refused calls.
 */
final class Accounts {
    private final Store db;

    Accounts(ApiServer s) {
        db = s.db;
        // sign-up
        s.on("/api/signup/get_agreement.do", r -> db.agreement);
        s.on("/api/signup/check_mail.do", r -> db.userByEmail(r.need("id")) != null ? o("result", "DUPL") : null);
        s.on("/api/signup/check_nkname.do", r -> db.userByNick(r.need("nickname")) != null ? o("result", "DUPL") : null);
        s.on("/api/signup/regist.do", this::signup);
        s.on("/api/signup/regist_sns.do", this::signupSns);
        // log in and out
        s.on("/api/login/login_first.do", this::login);
        s.on("/api/login/login_sns.do", this::loginSns);
        s.on("/api/login/logout_sesn.do", this::logout);
        // profile and settings
        s.on("/api/user/profile_view.do", r -> profile(r.me()));
        s.on("/api/user/profile_other_view.do", this::otherProfile);
        s.on("/api/user/change_statxt.do", r -> {
            r.me().state = r.p("user_state") == null ? "" : r.p("user_state");
            return null;
        });
        s.on("/api/user/change_nkname.do", this::changeNick);
        s.on("/api/user/change_passwd.do", this::changePassword);
        s.on("/api/user/change_image.do", r -> {
            Store.User u = r.me();
            String key = r.fileKey("profile_img");
            if (key == null) {
                throw new Fail("NG_SYS", "profile_img");
            }
            u.image = key;
            return null;
        });
        s.on("/api/user/change_alarm.do", r -> {
            r.me().alarm = r.flag("alarm_use");
            return null;
        });
        // the app reads this as a view permission (WREnum.ALC): all or deny
        s.on("/api/user/profile_alarm_view.do", r -> o("alarm_use", r.me().alarm ? "all" : "deny"));
        s.on("/api/user/withdraw.do", this::withdraw);
        // titles
        s.on("/api/avata/list.do", r -> o("title_list", arr(r.me().titles,
                t -> o("title_seq", t.seq, "title_name", t.name, "title_ctime", t.ctime))));
        s.on("/api/avata/apply.do", this::applyTitle);
        // alarms, customer service, refused calls
        s.on("/api/alarm/list.do", this::alarms);
        s.on("/api/cs/personal/regist.do", r -> {
            String type = r.need("req_type");
            check(type, "normal", "pay", "user", "system");
            db.record("inquiry", r.me().seq, "type", type, "content", r.need("req_content"));
            return null;
        });
        s.on("/api/cs/report/regist.do", r -> {
            String type = r.need("report_type");
            check(type, "group", "user", "post", "quest");
            String code = r.need("report_code");
            if (!code.matches("report0[1-6]")) {
                throw new Fail("NG_SYS", "report_code");
            }
            db.record("report", r.me().seq, "type", type, "target", r.need("report_seq"), "code", code,
                    "content", r.p("report_content"));
            return null;
        });
        s.on("/api/vop/refuse", r -> {
            db.record("refuse", r.me().seq, "ticket", r.need("ticket"));
            if (s.refuseHook != null) {
                s.refuseHook.accept(r.need("ticket"));
            }
            return null;
        });
    }

    static void check(String value, String... allowed) {
        for (String a : allowed) {
            if (a.equals(value)) {
                return;
            }
        }
        throw new Fail("NG_SYS", value);
    }

    private Store.User newUser(String nickname) {
        if (db.userByNick(nickname) != null) {
            throw new Fail("DUPL", "nickname");
        }
        Store.User u = new Store.User();
        u.seq = db.next();
        u.nickname = nickname;
        db.users.put(u.seq, u);
        db.grantTitle(u.seq, "Newcomer");
        u.title = u.titles.get(0).name;
        return u;
    }

    private Object signup(Req r) {
        String email = r.need("id"), password = r.need("password"), nickname = r.need("nickname");
        if (db.userByEmail(email) != null) {
            throw new Fail("DUPL", "id");
        }
        Store.User u = newUser(nickname);
        u.email = email;
        u.password = password;
        return o("user_seq", u.seq);
    }

    private Store.User snsUser(String svc, String key) {
        for (Store.User u : db.users.values()) {
            if (!u.gone && svc.equals(u.svcName) && key.equals(u.svcKey)) {
                return u;
            }
        }
        return null;
    }

    private Object signupSns(Req r) {
        String svc = r.need("svc_name"), key = r.need("svc_key");
        check(svc, "facebook", "google", "twitter");
        if (snsUser(svc, key) != null) {
            throw new Fail("DUPL", "svc_key");
        }
        Store.User u = newUser(r.need("nickname"));
        u.svcName = svc;
        u.svcKey = key;
        String img = r.fileKey("profile_img");
        u.image = img == null ? "" : img;
        return o("user_seq", u.seq);
    }

    private Object login(Req r) {
        Store.User u = db.userByEmail(r.need("email"));
        if (u == null) {
            throw new Fail("NG_SYS", "email");
        }
        if (!u.password.equals(r.p("password"))) {
            throw new Fail("NG_PROP", "password");
        }
        return open(r, u);
    }

    private Object loginSns(Req r) {
        Store.User u = snsUser(r.need("svc_name"), r.need("svc_key"));
        if (u == null) {
            throw new Fail("NG_SYS", "svc_key");
        }
        return open(r, u);
    }

    private Object open(Req r, Store.User u) {
        u.deviceId = r.p("device_id");
        u.pushId = r.p("device_pushid");
        u.deviceType = r.p("device_type");
        String session = UUID.randomUUID().toString().replace("-", "");
        db.sessions.put(session, u.seq);
        r.cookieOut = "session=" + session + "; Path=/";
        return o("user_seq", u.seq, "session", session);
    }

    private Object logout(Req r) {
        Store.User u = r.me();
        db.sessions.remove(r.p("session") != null ? r.p("session") : r.cookies.get("session"));
        if (r.p("device_id") != null && r.p("device_id").equals(u.deviceId)) {
            u.pushId = null;
        }
        r.cookieOut = "session=; Path=/; Max-Age=0";
        return null;
    }

    private JsonObject profile(Store.User u) {
        JsonObject j = user(new JsonObject(), "", u);
        j.addProperty("email_auth", u.email != null);
        return j;
    }

    private Object otherProfile(Req r) {
        r.me();
        Store.User u = db.users.get(r.need("target_seq"));
        if (u == null || u.gone) {
            throw new Fail("NG_SYS", "target_seq");
        }
        int quests = 0, recos = 0, marks = 0, explains = 0, graded = 0, correct = 0;
        for (Store.Quest q : db.quests.values()) {
            if (q.user.equals(u.seq)) {
                quests++;
                for (String g : q.groups) {
                    recos += Quests.markCount(db, "best", q.seq, g);
                    marks += Quests.markCount(db, "fav", q.seq, g);
                }
            }
        }
        for (Store.Feedback f : db.feedbacks.values()) {
            if (f.user.equals(u.seq) && "explain".equals(f.type)) {
                explains++;
            }
        }
        for (Store.Answer a : db.answers.values()) {
            if (a.user.equals(u.seq) && !"wait".equals(a.result)) {
                graded++;
                correct += "correct".equals(a.result) ? 1 : 0;
            }
        }
        return o("profile_id", u.image, "user_title", u.title, "nickname", u.nickname, "user_state", u.state,
                "qst_count", quests, "reco_count", recos, "mark_count", marks, "explain_count", explains,
                "correct_ratio", Integer.toString(graded == 0 ? 0 : correct * 100 / graded));
    }

    private Object changeNick(Req r) {
        Store.User u = r.me();
        String nick = r.need("nickname");
        Store.User other = db.userByNick(nick);
        if (other != null && other != u) {
            throw new Fail("DUPL", "nickname");
        }
        u.nickname = nick;
        return null;
    }

    private Object changePassword(Req r) {
        Store.User u = r.me();
        if (u.password == null || !u.password.equals(r.p("oldpass"))) {
            throw new Fail("NG_PROP", "oldpass");
        }
        u.password = r.need("newpass");
        return null;
    }

    private Object withdraw(Req r) {
        Store.User u = r.me();
        String secret = u.password != null ? u.password : u.svcKey;
        if (!secret.equals(r.p("password"))) {
            throw new Fail("NG_PROP", "password");
        }
        u.gone = true;
        db.sessions.values().removeIf(seq -> seq.equals(u.seq));
        for (Store.Group g : new ArrayList<>(db.groups.values())) {
            Store.Member m = g.members.remove(u.seq);
            if (m != null && "owner".equals(m.level)) {
                if (g.members.isEmpty()) {
                    Groups.dropGroup(db, g);
                } else {
                    g.members.values().iterator().next().level = "owner";
                }
            }
        }
        return null;
    }

    private Object applyTitle(Req r) {
        Store.User u = r.me();
        String seq = r.need("title_seq");
        for (Store.Title t : u.titles) {
            if (t.seq.equals(seq)) {
                u.title = t.name;
                return null;
            }
        }
        throw new Fail("NG_SYS", "title_seq");
    }

    private Object alarms(Req r) {
        Store.User me = r.me();
        List<Store.Alarm> mine = new ArrayList<>();
        for (int i = db.alarms.size() - 1; i >= 0; i--) {
            if (db.alarms.get(i).user.equals(me.seq)) {
                mine.add(db.alarms.get(i));
            }
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return o("alarm_list", arr(mine, a -> {
            Store.User from = db.users.get(a.from);
            Store.Group g = a.group == null ? null : db.groups.get(a.group);
            return o("profile_id", from.image, "user_state", from.state, "alarm_ctime", fmt.format(new Date(a.ctime)),
                    "alarm_type", a.type, "target_seq", a.targetSeq, "target_type", a.targetType,
                    "target_group_seq", a.group, "target_user_seq", from.seq, "alarm_title", a.title,
                    "target_group_name", g == null ? null : g.name, "target_user_name", from.nickname);
        }));
    }
}
