// Stand-in for the app's backend server, which can't be had here (see the class comment).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend server (not served here): the in-memory state. What only the
 * service's operators make is set up here: addBook(group, user, exam|book, title, seconds,
 * expiry millis), addBookItem(book, text|quest|gend, text or quest seq), grantTitle.
 */
public final class Store {
    static final class User {
        String seq, email, password, svcName, svcKey, nickname, state = "", image = "", title = "";
        String deviceId, pushId, deviceType;
        boolean alarm = true, gone;
        final List<Title> titles = new ArrayList<>();
    }

    static final class Title {
        String seq, name;
        long ctime;
    }

    static final class Group {
        String seq, name, desc = "", image = "";
        List<String> tags = new ArrayList<>();
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    static final class Member {
        String user, level = "normal";
        boolean alarmUse = true, alarmPost = true, alarmQst = true;
    }

    static final class Invite {
        String seq, group, user, code, password;
        boolean isShort;
        long expires;
    }

    static final class Post {
        String seq, group, user, content, type = "text";
        long ctime, mtime;
        int reads;
        final Map<String, String> attach = new LinkedHashMap<>();
        final List<Reply> replies = new ArrayList<>();
    }

    static final class Reply {
        String seq, user, text;
        long ctime;
    }

    static final class Quest {
        String seq, user, type, answerType, answerItem, explainSeq, explainType, explainKey;
        long ctime;
        List<Block> blocks = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        final Set<String> groups = new LinkedHashSet<>();
        final List<Attach> attach = new ArrayList<>();
    }

    static final class Block {
        int index;
        String type, item;
    }

    static final class Attach {
        String seq, name, type, url;
        long ctime;
    }

    static final class Answer {
        String seq, quest, group, user, type, item, result, rating;
        long ctime;
    }

    static final class Feedback {
        String seq, quest, group, user, parent, type, text, file;
        long ctime;
    }

    static final class View {
        String seq;
        int count;
    }

    static final class Book {
        String seq, group, user, type, title;
        int timeLimit;
        long added, expires;
        final List<String[]> items = new ArrayList<>();
        final Map<String, BookResult> results = new LinkedHashMap<>();
    }

    static final class BookResult {
        int score;
        final List<String[]> answers = new ArrayList<>();
    }

    static final class Alarm {
        String seq, user, from, type, targetSeq, targetType, group, title;
        long ctime;
    }

    static final class FileData {
        String name;
        byte[] data;
    }

    private long counter = 1000;
    String agreement = "WithLearn terms of service and privacy policy.";
    // synchronized on its own too: SignalServer reads nicknames without the store's lock, which the
    // REST server holds while it calls SignalServer.refuse
    final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<>());
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Invite> invites = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Quest> quests = new LinkedHashMap<>();
    final Map<String, Answer> answers = new LinkedHashMap<>();
    final Map<String, Feedback> feedbacks = new LinkedHashMap<>();
    final Map<String, View> views = new HashMap<>();
    final Set<String> marks = new LinkedHashSet<>();
    final Map<String, String[]> shares = new LinkedHashMap<>();
    final Map<String, Book> books = new LinkedHashMap<>();
    final List<Alarm> alarms = new ArrayList<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    final Map<String, FileData> files = new HashMap<>();

    String next() {
        return Long.toString(++counter);
    }

    String putFile(String name, byte[] data) {
        FileData f = new FileData();
        f.name = name == null ? "" : name;
        f.data = data;
        String key = UUID.randomUUID().toString().replace("-", "");
        files.put(key, f);
        return key;
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (!u.gone && email != null && email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    User userByNick(String nick) {
        for (User u : users.values()) {
            if (!u.gone && nick != null && nick.equals(u.nickname)) {
                return u;
            }
        }
        return null;
    }

    void alarm(String to, User from, String type, String targetType, String targetSeq, String group, String title) {
        User u = users.get(to);
        if (u == null || u.gone || !u.alarm || u.seq.equals(from.seq)) {
            return;
        }
        Alarm a = new Alarm();
        a.seq = next();
        a.user = to;
        a.from = from.seq;
        a.type = type;
        a.targetType = targetType;
        a.targetSeq = targetSeq;
        a.group = group;
        a.title = title;
        a.ctime = System.currentTimeMillis();
        alarms.add(a);
    }

    void record(String kind, String user, String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("kind", kind);
        m.put("user", user);
        m.put("time", Long.toString(System.currentTimeMillis()));
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        reports.add(m);
    }

    public synchronized List<Map<String, String>> records(String kind) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : reports) {
            if (m.get("kind").equals(kind)) {
                out.add(m);
            }
        }
        return out;
    }

    public synchronized String grantTitle(String userSeq, String name) {
        Title t = new Title();
        t.seq = next();
        t.name = name;
        t.ctime = System.currentTimeMillis();
        users.get(userSeq).titles.add(t);
        return t.seq;
    }

    public synchronized String addBook(String groupSeq, String userSeq, String type, String title, int timeLimit, long expires) {
        if (!groups.containsKey(groupSeq)) {
            throw new IllegalArgumentException("no group " + groupSeq);
        }
        Book b = new Book();
        b.seq = next();
        b.group = groupSeq;
        b.user = userSeq;
        b.type = type;
        b.title = title;
        b.timeLimit = timeLimit;
        b.added = System.currentTimeMillis();
        b.expires = expires;
        books.put(b.seq, b);
        return b.seq;
    }

    public synchronized void addBookItem(String bookSeq, String kind, String value) {
        if ("quest".equals(kind) && !quests.containsKey(value)) {
            throw new IllegalArgumentException("no quest " + value);
        }
        books.get(bookSeq).items.add(new String[] {next(), kind, value});
    }
}
