// Stand-in for the call signalling server (the app names ws://talk.example/vop), which can't be
// had; written from the messages com.branovio.signal.Peer sends and reads: JSON objects
// {type, from, to, cmd, val, appid}. A "host" or "client" command names the connection (val: the
// user's seq) and is answered "hello" with the member {nick, seq}, seq being the server's id for
// the connection. The host's "call" (val: the callee's user seq) opens a room under a new ticket,
// answers "join" and "users", and hands the callee a "tok2" push to the Pusher (GCM's part),
// naming the caller by its nickname in the REST server's accounts (setAccounts); the
// callee's "accept" (val: the ticket) joins the room: "join", then "users" and "startrtc" to both.
// "exapp" messages are relayed to the member named in "to". When a member leaves, the other gets
// "bye"; refuse(ticket) (the REST server's vop/refuse) ends the room with "refuse".
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SignalServer extends WebSocketServer {

    /** Delivers a push to the device of the user with that seq. */
    public interface Pusher {
        void push(String userSeq, Map<String, String> data);
    }

    private static class Member {
        final WebSocket socket;
        final String seq;
        final String nick;
        Room room;

        Member(WebSocket socket, String seq, String nick) {
            this.socket = socket;
            this.seq = seq;
            this.nick = nick;
        }
    }

    private static class Room {
        final String ticket = UUID.randomUUID().toString();
        final List<Member> members = new ArrayList<>();
    }

    private static final Gson gson = new Gson();
    private final Map<WebSocket, Member> members = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private int lastSeq;
    private volatile Pusher pusher;
    private volatile Store accounts;

    private SignalServer(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static SignalServer start(int port) throws InterruptedException {
        SignalServer server = new SignalServer(port);
        server.start();
        server.started.await(10, TimeUnit.SECONDS);
        return server;
    }

    public int port() {
        return getPort();
    }

    /** The address for the setting withlearn.signal.url. */
    public String url() {
        return "ws://127.0.0.1:" + port();
    }

    @Override
    public void stop() {
        try {
            super.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void setPusher(Pusher pusher) {
        this.pusher = pusher;
    }

    /** The REST stand-in's store, whose accounts give the caller's nickname in a "tok2" push. */
    public void setAccounts(Store accounts) {
        this.accounts = accounts;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JsonObject msg = gson.fromJson(text, JsonObject.class);
        String type = string(msg, "type");
        String cmd = string(msg, "cmd");
        String val = string(msg, "val");
        Member self = members.get(conn);
        if ("exapp".equals(type) && self != null) {
            Member target = self.room == null ? null : find(self.room.members, string(msg, "to"));
            if (target != null) {
                msg.addProperty("from", self.seq);
                target.socket.send(msg.toString());
            }
        } else if ("command".equals(type) && ("host".equals(cmd) || "client".equals(cmd))) {
            Member member = new Member(conn, String.valueOf(++lastSeq), val);
            members.put(conn, member);
            JsonObject hello = new JsonObject();
            hello.addProperty("nick", member.nick);
            hello.addProperty("seq", member.seq);
            answer(member, "hello", hello.toString());
        } else if ("command".equals(type) && "call".equals(cmd) && self != null) {
            call(self, val);
        } else if ("command".equals(type) && "accept".equals(cmd) && self != null) {
            Room room = rooms.get(val);
            if (room == null || room.members.size() != 1) {
                answer(self, "error", "room-not-found");
                return;
            }
            join(self, room);
            for (Member member : room.members) answer(member, "startrtc", room.ticket);
        }
    }

    private void call(Member host, String calleeSeq) {
        for (Member member : members.values()) {
            if (member.nick != null && member.nick.equals(calleeSeq) && member.room != null) {
                answer(host, "refuse", "opponent-exist-room");
                return;
            }
        }
        Room room = new Room();
        rooms.put(room.ticket, room);
        join(host, room);
        Map<String, String> data = new HashMap<>();
        data.put("push.type", "tok2");
        data.put("msg", "Incoming call");
        data.put("tok2.caller_seq", host.nick);
        data.put("tok2.caller_nick", nickname(host.nick));
        data.put("tok2.ticket", room.ticket);
        Pusher current = pusher;
        if (current != null) current.push(calleeSeq, data);
    }

    private void join(Member member, Room room) {
        member.room = room;
        room.members.add(member);
        answer(member, "join", room.ticket);
        JsonArray users = new JsonArray();
        for (Member each : room.members) {
            JsonObject user = new JsonObject();
            user.addProperty("nick", each.nick);
            user.addProperty("seq", each.seq);
            users.add(user);
        }
        for (Member each : room.members) answer(each, "users", users.toString());
    }

    /** The callee refused: the room ends and its members get "refuse". */
    public synchronized void refuse(String ticket) {
        Room room = rooms.remove(ticket);
        if (room == null) return;
        for (Member member : room.members) {
            member.room = null;
            answer(member, "refuse", "refused");
        }
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Member gone = members.remove(conn);
        if (gone == null || gone.room == null) return;
        Room room = gone.room;
        rooms.remove(room.ticket);
        room.members.remove(gone);
        for (Member member : room.members) {
            member.room = null;
            answer(member, "bye", gone.seq);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    /** The nickname of the account with that user seq; the seq where no account has it. */
    private String nickname(String userSeq) {
        Store store = accounts;
        if (store == null) return userSeq;
        Store.User user = store.users.get(userSeq);
        return user == null ? userSeq : user.nickname;
    }

    private static Member find(List<Member> list, String seq) {
        for (Member member : list) {
            if (member.seq.equals(seq)) return member;
        }
        return null;
    }

    private static void answer(Member member, String cmd, String val) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "answer");
        msg.addProperty("cmd", cmd);
        msg.addProperty("val", val);
        if (member.socket.isOpen()) member.socket.send(msg.toString());
    }

    private static String string(JsonObject msg, String key) {
        return msg.has(key) && !msg.get(key).isJsonNull() ? msg.get(key).getAsString() : null;
    }
}
