/*
 * Records a drawing session with DrawRecorder, packs it with PackageFile.pack and checks the
 * packed header, then unpacks it and compares the result through its Gson JSON. The header is six
 * little-endian ints: an offset and a length for the session JSON, then for each attached file in
 * order. Other tests check that time spent paused is left out of the play time and that a missing
 * or truncated package unpacks to null.
 */
package com.branovio.drawplayer.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;

import org.robolectric.RuntimeEnvironment;

import com.branovio.drawplayer.model.DrawEvent;
import com.branovio.drawplayer.model.EtcItem;
import com.branovio.drawplayer.model.PlayData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PackageFileTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A session with strokes on two pages, a zoom, an image and voice packs and unpacks whole. */
    @Test
    public void recordedSessionRoundTrip() throws Exception {
        DrawRecorder recorder = new DrawRecorder(context);
        // Idling the main looper after start and stop runs tasks they queued on it before the test
        // goes on.
        recorder.start(0, null);
        ShadowLooper.idleMainLooper();
        recorder.beginStroke(10, 20, DrawEvent.DrawEventType.DRAW, 0xFFE53935, 9);
        recorder.addPoint(30, 40);
        recorder.endPoint(50, 60);
        recorder.addStep();
        recorder.beginStroke(100, 200, DrawEvent.DrawEventType.ERASE, 0, 15);
        recorder.endPoint(110, 210);
        recorder.beginTransform(new PointF(2, 2), new PointF(5, 6));
        recorder.endTransform(new PointF(2, 2), new PointF(7, 8));
        File image = new File(context.getCacheDir(), "photo.jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4, 5});
        int index = recorder.addAttachment(image, EtcItem.EtcType.IMAGE);
        recorder.beginImage(index, new PointF(1, 1), new PointF(300, 200));
        // The microphone gives no sound under Robolectric: the voice segment gets bytes here.
        File voice = new File(context.getCacheDir(), "ccache_user/audioseg0.m4a");
        Files.write(voice.toPath(), new byte[]{9, 8, 7});
        recorder.stop(0, null);
        ShadowLooper.idleMainLooper();

        File packed = PackageFile.pack(recorder, new File(context.getCacheDir(), "out.fwz").getPath());
        String json = new Gson().toJson(recorder.getSession());
        // Only the first 24 bytes are read as the header. With a JSON n characters long, the
        // expected ints are 24 and n for the JSON, then 24 + n and 3 for the three voice bytes,
        // then 27 + n and 5 for the five image bytes, so each part starts where the previous one
        // ends.
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(packed.toPath()), 0, 24).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(24, header.getInt());
        assertEquals(json.length(), header.getInt());
        assertEquals(24 + json.length(), header.getInt());
        assertEquals(3, header.getInt());
        assertEquals(27 + json.length(), header.getInt());
        assertEquals(5, header.getInt());

        PlayData data = PackageFile.unpack(context, packed);
        // Serialising the unpacked data gives the same JSON as the recorder's session, so every
        // serialised field survives the round trip; the byte checks below then read the extracted
        // files.
        assertEquals(json, new Gson().toJson(data));
        assertEquals(2, data.getPageList().size());
        assertArrayEquals(new byte[]{9, 8, 7}, Files.readAllBytes(data.getAudioList().get(0).getFile().toPath()));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(data.getEtcList().get(0).getFile().toPath()));
        // Pending events: the two page adds, the zoom and the image (strokes are not pending).
        assertEquals(4, data.getPendingEvents().size());
    }

    /** A recording saved while paused ends where the pause began. */
    @Test
    public void stopWhilePausedLeavesThePauseOut() throws Exception {
        DrawRecorder recorder = new DrawRecorder(context);
        recorder.start(0, null);
        ShadowLooper.idleMainLooper();
        recorder.pause(0, null);
        ShadowLooper.idleMainLooper();
        // One second passes while paused; a play time under 1000 ms shows that stop counted none
        // of it.
        Thread.sleep(1000);
        recorder.stop(0, null);
        assertTrue(recorder.getSession().getPlayTime() < 1000);
    }

    @Test
    public void brokenPackagesAreRefused() throws Exception {
        assertNull(PackageFile.unpack(context, new File(context.getCacheDir(), "missing.fwz")));
        File cut = new File(context.getCacheDir(), "cut.fwz");
        try (RandomAccessFile out = new RandomAccessFile(cut, "rw")) {
            ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            // The header claims a 1000-byte JSON at offset 24, ending at 1024, with no
            // attachments, but only eight bytes of JSON follow, so unpack must refuse the cut
            // file.
            header.putInt(24).putInt(1000).putInt(1024).putInt(0).putInt(1024).putInt(0);
            out.write(header.array());
            out.write("{\"uuid\":".getBytes());
        }
        assertNull(PackageFile.unpack(context, cut));
    }
}
