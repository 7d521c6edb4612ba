package com.branovio.withlearn.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitForStart;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branovio.call.CallManager;
import com.branovio.call.PeerSession;
import com.branovio.signal.Message;
import com.branovio.signal.Peer;
import com.branovio.withlearn.R;
import com.branovio.withlearn.gcm.WLGcmPushService;
import com.branovio.withlearn.rest.ApiTestBase;
import com.branovio.withlearn.rest.GroupApiTest;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.view.main.MainContainerActivity_;
import com.branovio.withlearn.view.OneMoreDialog;
import com.branovio.withlearn.view.WLTalkTalkDrawActivity_;
import com.branovio.withlearn.view.statistics.StatisticsConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import stubserver.SignalServer;

/**
 * Calls through the signalling server stand-in, with the REST stand-in for groups, members and
 * refusals: the app's screens on both sides where they can run, else the app's own Peer and
 * CallManager, joined as the call screen joins them.
 */
public class CallTest extends ApiTestBase {
    private SignalServer signal;
    /**
     * Written by the pusher callback on a server thread and read by the test thread inside await,
     * hence volatile; push stays null until the first push.
     */
    private volatile String pushedTo;
    private volatile Map<String, String> push;

    @Before
    public void startSignalServer() throws Exception {
        // Port 0 lets the system pick a free port; the app reads the server's address from the
        // withlearn.signal.url property.
        signal = SignalServer.start(0);
        System.setProperty("withlearn.signal.url", signal.url());
        signal.setPusher((userSeq, data) -> {
            pushedTo = userSeq;
            push = data;
        });
        server.setRefuseHook(signal::refuse);
        signal.setAccounts(server.store());
    }

    @After
    public void stopSignalServer() {
        // Clearing the property keeps a later test from pointing at this stopped server.
        System.clearProperty("withlearn.signal.url");
        signal.stop();
    }

    /** The callee's side of a call. */
    static class Callee implements Peer.Callback, PeerSession.PeerEventListener {
        /**
         * These lists accept writes from callback threads while the test thread iterates them
         * inside await.
         */
        final List<Peer.State> states = new CopyOnWriteArrayList<>();
        final List<Message> drawing = new CopyOnWriteArrayList<>();
        final Peer peer;
        final CallManager rtc;
        final String ticket;
        volatile boolean connected;

        Callee(String ticket) {
            this.ticket = ticket;
            peer = new Peer(false, this, "ws://talk.example/vop");
            rtc = new CallManager(RuntimeEnvironment.getApplication(), this);
        }

        @Override
        public void onStateChanged(Peer.State state, Message msg) {
            states.add(state);
            // The callee accepts with the ticket from the push once its connection to the service
            // is up; a ticket the server does not know ends in CALL_REJECT instead, as the
            // stale-ticket test shows.
            if (state == Peer.State.SVC_CONNECT) peer.accept(ticket);
        }

        @Override
        public void onMessage(Message msg) {
            // Messages under the WebRTC app id go to the CallManager as offer, answer or ICE;
            // every other message is kept as a drawing message for received to search.
            if ("com.branovio.webrtc".equals(msg.getAppId())) rtc.handleSignal(msg.getFrom(), msg.getCmd(), msg.getVal());
            else drawing.add(msg);
        }

        @Override
        public void onSdpMessage(String peerId, String msgType, String msg) {
            // The CallManager's own SDP and ICE go out through the peer under the same app id,
            // closing the signalling loop.
            peer.sendSignal("com.branovio.webrtc", peerId, msgType, msg);
        }

        @Override
        public void onConnectionState(String peerId, boolean up) {
            // Tracks whether the CallManager reports the connection up, which the tests wait on at
            // start and at hang-up.
            connected = up;
        }

        @Override
        public void onData(String peerId, boolean binary, byte[] body) {
        }

        boolean received(String cmd) {
            for (Message msg : drawing) if (msg.getCmd().equals(cmd)) return true;
            return false;
        }
    }

    /**
     * Polls for up to 20 seconds, every 20 ms, running the main looper each pass so screen
     * callbacks posted from other threads happen; the final idle runs work posted just as the
     * condition became true. A timeout fails the test rather than returning.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the controller after setup, so the screen is already created, started and resumed
     * and has begun calling the callee.
     */
    private ActivityController<WLTalkTalkDrawActivity_> call(String callerSeq, String calleeSeq) {
        // as the member list sets them before it opens the call screen
        StatisticsConstants.myUserSeq = callerSeq;
        StatisticsConstants.isHost = true;
        Intent intent = WLTalkTalkDrawActivity_.intentBuilder(RuntimeEnvironment.getApplication())
                .setOpponentSeq(calleeSeq).setOpponentName("Bo").setIsHost(true).get();
        return Robolectric.buildActivity(WLTalkTalkDrawActivity_.class, intent).setup();
    }

    private static String status(WLTalkTalkDrawActivity_ screen) {
        return ((TextView) screen.findViewById(R.id.wl_opponent_status)).getText().toString();
    }

    private static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void callIsAcceptedDrawnTogetherClearedAndHungUp() throws Exception {
        ActivityController<WLTalkTalkDrawActivity_> controller = call("100", "200");
        WLTalkTalkDrawActivity_ screen = controller.get();
        // The push goes to the callee, 200, and names the caller, 100, under the keys deliver
        // later passes to the app's push service.
        await(() -> push != null);
        assertEquals("200", pushedTo);
        assertEquals("tok2", push.get("push.type"));
        assertEquals("100", push.get("tok2.caller_seq"));

        Callee callee = new Callee(push.get("tok2.ticket"));
        callee.peer.connect("200");
        // Both sides must agree: the callee's peer reaches CALL_START and the screen shows its
        // in-call status text.
        await(() -> callee.states.contains(Peer.State.CALL_START) && status(screen).equals("님과 위드톡톡 진행중"));

        // offer, answer and ICE go through the signalling server; then the data channel is up
        await(() -> callee.connected);
        Thread.sleep(300);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 20, jpeg);
        // An 8×8 JPEG goes through the data channel followed by complete, and the test waits for
        // the screen to send a photo drawing message back.
        callee.rtc.sendAudio(jpeg.toByteArray());
        callee.rtc.sendMessage("complete");
        await(() -> callee.received("photo"));

        // a stroke drawn on the screen's canvas arrives at the callee, its numbers readable even
        // where the device writes a decimal comma
        android.view.View canvas = screen.findViewById(R.id.wl_drawing_pad_canvas);
        Locale locale = Locale.getDefault();
        // German formatting writes decimals with a comma; the locale is restored right after the
        // touches so later code is unaffected.
        Locale.setDefault(Locale.GERMANY);
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 140, 160);
        touch(canvas, MotionEvent.ACTION_UP, 140, 160);
        Locale.setDefault(locale);
        await(() -> callee.received("end"));
        // Index 1 assumes the photo message is the only drawing message before the stroke's start.
        // The value must split into seven pipe-separated fields, and Float.valueOf on the third
        // throws NumberFormatException if it was written with a comma, so that call is the check.
        Message start = callee.drawing.get(1);
        assertEquals("start", start.getCmd());
        assertEquals(7, start.getVal().split("\\|").length);
        Float.valueOf(start.getVal().split("\\|")[2]);

        // Erase all on the screen must reach the callee as a clear command.
        screen.findViewById(R.id.wl_drawing_pad_erase_all).performClick();
        await(() -> callee.received("clear"));

        // hang up: the screen asks, then closes, and the callee's call and audio connection end
        screen.findViewById(R.id.wl_drawing_pad_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm dialog's positive button finishes the screen; destroying it through the
        // controller must then end the callee's call and drop its connection before the
        // CallManager is released.
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        await(() -> callee.states.contains(Peer.State.CALL_END) && !callee.connected);
        callee.rtc.release();
    }

    /** Builds the screen the intent names. */
    private static Activity open(Intent intent) throws Exception {
        // Turns an intent caught from one screen into a running activity, so tests walk from
        // screen to screen.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static View row(Activity screen, int listId, int position) throws Exception {
        RecyclerView list = ((SuperRecyclerView) screen.findViewById(listId)).getRecyclerView();
        // Measuring and laying out the list on every poll lets rows bind as soon as the adapter
        // gets its data, which arrives asynchronously.
        await(() -> {
            list.measure(480, 800);
            list.layout(0, 0, 480, 800);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The incoming-call dialog names the caller and asks to answer. */
    private static void assertCallDialog(String callerNick) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(callerNick + " 님으로부터", ((TextView) dialog.findViewById(R.id.wl_call_user)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wl_talktalk_dialog_content),
                ((TextView) dialog.findViewById(R.id.wl_talktalk_dialog_content)).getText().toString());
    }

    /** Hands the push to the app's GCM service, as the push service does. */
    private void deliver() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WLGcmPushService.class);
        // Each push entry becomes a string extra; the service is then created and handed one start
        // command with flags 0 and start id 1.
        for (Map.Entry<String, String> extra : push.entrySet()) intent.putExtra(extra.getKey(), extra.getValue());
        Robolectric.buildService(WLGcmPushService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void callerPicksGroupAndMemberFromMoreAndTheCalleeAcceptsThePush() throws Exception {
        // Each newUser leaves the new user logged in, so me() right after it gives that user's
        // seq; the callee joins the caller's group through the invite link before the session is
        // switched back to the caller.
        String caller = newUser();
        String callerSeq = me();
        String callerNick = Session.getInstance().getProfile().getNickName();
        String group = GroupApiTest.newGroup("Talk");
        String link = WRGroupInvite.createInviteLink(group).getCode();
        String callee = newUser();
        String calleeSeq = me();
        assertTrue(WRGroup.joinGroup(link, null).isSuccess());
        logIn(caller);
        // past the tutorial, with the media permissions it asks for granted
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit().putBoolean("isFirst", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity main = Robolectric.buildActivity(MainContainerActivity_.class).setup().get();
        main.findViewById(R.id.bottom_base_more_layout).performClick();
        // The chatting entry appears only after the More tab loads, so the test waits for the view
        // before clicking it.
        await(() -> main.findViewById(R.id.s04m00_real_chatting_layout) != null);
        main.findViewById(R.id.s04m00_real_chatting_layout).performClick();
        Activity intro = open(waitForStart(main));
        intro.findViewById(R.id.wl_start_call_next).performClick();
        Activity groups = open(waitForStart(intro));
        row(groups, R.id.s04m04_group_list, 1).performClick();
        Activity members = open(waitForStart(groups));
        // the member's profile (a tap on the name) offers the same call
        row(members, R.id.wl_call_member_list, 0).findViewById(R.id.wl_s02m06_nickname).performClick();
        Activity profile = open(waitForStart(members));
        await(() -> ((TextView) profile.findViewById(R.id.s05m04_nickname)).length() > 0);
        // The call from the profile only checks the intent it starts, naming the call screen and
        // the callee's seq; the real call is started from the member row.
        profile.findViewById(R.id.s05m04_start_talktalk).performClick();
        Intent fromProfile = waitForStart(profile);
        assertEquals(WLTalkTalkDrawActivity_.class.getName(), fromProfile.getComponent().getClassName());
        assertEquals(calleeSeq, fromProfile.getStringExtra("opponentSeq"));
        row(members, R.id.wl_call_member_list, 0).performClick();
        WLTalkTalkDrawActivity_ callerScreen = (WLTalkTalkDrawActivity_) open(waitForStart(members));
        await(() -> push != null);
        assertEquals(calleeSeq, pushedTo);
        assertEquals(callerSeq, push.get("tok2.caller_seq"));

        // the app is in front: the push opens the call dialog; declined with the server slow (1.5 s),
        // the tap returns at once and the caller is still told
        logIn(callee);
        deliver();
        Activity request = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertCallDialog(callerNick);
        server.setRefuseHook(ticket -> {
            // The hook parks 1.5 s before forwarding the refusal; the tap must still return in
            // under 1 s, and the caller's screen must later show the declined status.
            LockSupport.parkNanos(1_500_000_000L);
            signal.refuse(ticket);
        });
        long tap = System.nanoTime();
        ShadowDialog.getLatestDialog().findViewById(R.id.talktalk_deny).performClick();
        assertTrue(System.nanoTime() - tap < 1_000_000_000L);
        assertTrue(request.isFinishing());
        await(() -> status(callerScreen).equals("님이 통화를 거부했습니다."));

        // the caller calls again, and accepting opens the call screen
        logIn(caller);
        // Clearing push makes the next await wait for the second call's push rather than the
        // first.
        push = null;
        row(members, R.id.wl_call_member_list, 0).performClick();
        WLTalkTalkDrawActivity_ againScreen = (WLTalkTalkDrawActivity_) open(waitForStart(members));
        await(() -> push != null);
        logIn(callee);
        deliver();
        request = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.talktalk_accept).performClick();
        // Accepting starts the call screen from the request activity and finishes the request;
        // both screens then show the in-call status.
        WLTalkTalkDrawActivity_ calleeScreen = (WLTalkTalkDrawActivity_) open(waitForStart(request));
        assertTrue(request.isFinishing());
        await(() -> status(againScreen).equals("님과 위드톡톡 진행중") && status(calleeScreen).equals("님과 위드톡톡 진행중"));
    }

    @Test
    public void aPushToAnAppAwayIsANotificationWhoseDeclineEndsTheCallersScreen() throws Exception {
        newUser();
        String callerSeq = me();
        String callerNick = Session.getInstance().getProfile().getNickName();
        newUser();
        WLTalkTalkDrawActivity_ screen = call(callerSeq, me()).get();
        await(() -> push != null);
        // A single process with cached importance makes the app count as away, so the push becomes
        // a notification instead of opening the dialog.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo("com.branovio.withlearn", 1, null);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(away));
        deliver();

        Notification notification = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(0);
        // Notification 0's content intent opens the splash screen, which routes on to the request
        // activity showing the dialog.
        Activity splash = open(shadowOf(notification.contentIntent).getSavedIntent());
        open(waitForStart(splash));
        assertCallDialog(callerNick);
        ShadowDialog.getLatestDialog().findViewById(R.id.talktalk_deny).performClick();
        await(() -> status(screen).equals("님이 통화를 거부했습니다."));
        // The last refusal on record carries the ticket from the push, tying the decline to this
        // call.
        List<Map<String, String>> refusals = server.store().records("refuse");
        assertEquals(push.get("tok2.ticket"), refusals.get(refusals.size() - 1).get("ticket"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After the refusal the caller's screen shows OneMoreDialog, whose quit button finishes
        // the screen.
        assertTrue(dialog instanceof OneMoreDialog);
        dialog.findViewById(R.id.quit_talktalk).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callToSomeoneInACallEndsTheScreenAndAStaleTicketIsRejected() throws Exception {
        // The first call puts the Callee for 200 in a call; a second call to 200 makes its screen
        // finish, and a peer connecting with an unknown ticket gets CALL_REJECT.
        call("100", "200");
        await(() -> push != null);
        Callee callee = new Callee(push.get("tok2.ticket"));
        callee.peer.connect("200");
        await(() -> callee.states.contains(Peer.State.CALL_START));

        WLTalkTalkDrawActivity_ second = call("100", "200").get();
        await(second::isFinishing);

        Callee late = new Callee("no-such-ticket");
        late.peer.connect("300");
        await(() -> late.states.contains(Peer.State.CALL_REJECT));
    }

    @Test
    public void aCalleeWhoseSocketDropsMidCallCanStillClearTheBoard() throws Exception {
        call("100", "200");
        await(() -> push != null);
        Callee callee = new Callee(push.get("tok2.ticket"));
        callee.peer.connect("200");
        await(() -> callee.states.contains(Peer.State.CALL_START));

        // as the call screen clears the board: the send is dropped, nothing throws
        callee.peer.close();
        await(() -> callee.states.contains(Peer.State.SVC_DISCONNECT));
        // The target is the callee's own seq from getPeer; the test passes if sendSignal returns
        // without throwing after the socket closed.
        callee.peer.sendSignal("com.branovio.libdrawplayer", callee.peer.getPeer().getSeq(), "draw_clear", "");
    }

    @Test
    public void aSignalOfATypeThisBuildDoesNotKnowIsReadAsUnknown() {
        // A type the parser maps to no known constant yields UNKNOWN rather than an error, and cmd
        // is still read.
        Message msg = Message.fromJson("{\"type\":\"status\",\"cmd\":\"ping\"}");
        assertEquals(Message.Type.UNKNOWN, msg.getType());
        assertEquals("ping", msg.getCmd());
    }
}
