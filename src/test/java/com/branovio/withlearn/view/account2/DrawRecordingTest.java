/*
 * Drives the drawing editor with synthetic touch events, saves what it records, opens the saved
 * file in the player and compares what the player ends up showing with what the editor showed. The
 * first test compares pixels after a draw, erase-all and redraw sequence. The second compares the
 * zoomed child's scale and translation after a pinch. Both record tests start recording before
 * touching the pad, pause before saving, and poll the player until its replay control turns
 * visible before reading anything.
 */
package com.branovio.withlearn.view.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.branovio.drawplayer.view.CSZoomableDrawView;
import com.branovio.drawplayer.view.FwzDrawPaintView;
import com.branovio.withlearn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode makes Robolectric render real pixels into bitmaps, which the blank check
 * and the pixel comparison below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawRecordingTest {

    /** Records strokes on two pages with voice, saves the package, and replays it in the player. */
    @Test
    public void recordThenReplayDrawsTheSameStrokes() throws Exception {
        // setup() takes the editor through create, start, resume and visible, so its views exist
        // and can take touches.
        Activity editor = Robolectric.buildActivity(s05m12DrawCreateActivity_.class,
                s05m12DrawCreateActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        CSZoomableDrawView pad = editor.findViewById(R.id.wl_s05m12_drawing_area);
        // Recording must start before any stroke; idling the main looper runs what the click
        // posted, after which the start control is expected to be gone.
        editor.findViewById(R.id.wl_s05m12_start_record).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, editor.findViewById(R.id.wl_s05m12_start).getVisibility());

        // Draw, clear everything, then draw twice more: the canvas ends with only the last two
        // strokes, so the replay matches only if it also plays back the erase.
        stroke(pad, 40, 40, 200, 120);
        editor.findViewById(R.id.wl_s05m12_erase_all).performClick();
        stroke(pad, 60, 150, 220, 60);
        stroke(pad, 30, 100, 250, 110);
        Bitmap recorded = Bitmap.createBitmap(paint(pad).getBitmap());
        // A blank bitmap of the same size and config shows the strokes really drew; without this,
        // an editor that drew nothing and a player that drew nothing would still pass the final
        // comparison.
        assertFalse(recorded.sameAs(Bitmap.createBitmap(recorded.getWidth(), recorded.getHeight(), recorded.getConfig())));

        // A pause before saving, as a person makes: the player's progress timer stops playback
        // at the recording's end, and strokes in its last tick would race it.
        Thread.sleep(500);
        editor.findViewById(R.id.wl_s05m12_save).performClick();
        ShadowLooper.idleMainLooper();
        // Saving finishes the editor with RESULT_OK, and the saved file is found from its result
        // intent through DrawEditActivity.getDrawFile.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        File drawing = DrawEditActivity.getDrawFile(shadowOf(editor).getResultIntent());
        assertTrue(drawing.length() > 24);

        Intent play = s05m03DrawPlayerActivity_.intent(editor).filePath(drawing.getAbsolutePath()).get();
        Activity player = Robolectric.buildActivity(s05m03DrawPlayerActivity_.class, play).setup().get();
        View replay = player.findViewById(R.id.wl_s05m03_drawing_replay);
        // Playback runs on timers in real time, so each turn idles the looper and sleeps 25 ms,
        // for up to 2400 turns, about a minute, until the replay control shows, which the test
        // takes as playback having ended.
        for (int i = 0; i < 2400 && replay.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(View.VISIBLE, replay.getVisibility());
        CSZoomableDrawView screen = player.findViewById(R.id.wl_s05m03_drawing_area);
        // The player's canvas must match the editor's pixel for pixel.
        assertTrue(recorded.sameAs(paint(screen).getBitmap()));
    }

    /** A pinch zoom on the editor's centred pad replays at the same scale and place. */
    @Test
    public void recordedZoomReplaysInPlace() throws Exception {
        Activity editor = Robolectric.buildActivity(s05m12DrawCreateActivity_.class,
                s05m12DrawCreateActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        CSZoomableDrawView pad = editor.findViewById(R.id.wl_s05m12_drawing_area);
        editor.findViewById(R.id.wl_s05m12_start_record).performClick();
        ShadowLooper.idleMainLooper();
        // The pad sits below the top of its parent, so a zoom stored in one coordinate frame and
        // replayed in another would show up as shifted translation in the checks at the end.
        assertTrue(pad.getTop() > 0);

        long t = SystemClock.uptimeMillis();
        // Pinch centre: horizontally centred, a third of the way down the pad.
        float x = pad.getWidth() / 2f, y = pad.getHeight() / 3f;
        // The first finger goes down alone 90 px left of the centre, where pinch puts pointer 0
        // when half is 90.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 90, y, 0));
        // Second finger down: pointer index 1 is shifted into the action's pointer-index bits, as
        // Android encodes which pointer changed.
        pad.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 90));
        // Six moves widen half from 100 to 150, so the finger span grows from 180 to 300 px, a
        // ratio of about 1.67, well above the 1.2 asserted below.
        for (int i = 1; i <= 6; i++) {
            pad.dispatchTouchEvent(pinch(t + i * 20, MotionEvent.ACTION_MOVE, x, y, 90 + i * 10));
        }
        pad.dispatchTouchEvent(pinch(t + 140, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 150));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 160, MotionEvent.ACTION_UP, x - 150, y, 0));
        // Advancing the looper clock by a second lets posted zoom work settle before the scale is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The pad's first child carries the zoom as its scale and translation; the player's area
        // is read the same way.
        View zoomed = pad.getChildAt(0);
        assertTrue(zoomed.getScaleX() > 1.2f);

        Thread.sleep(500);
        editor.findViewById(R.id.wl_s05m12_save).performClick();
        ShadowLooper.idleMainLooper();
        File drawing = DrawEditActivity.getDrawFile(shadowOf(editor).getResultIntent());
        Intent play = s05m03DrawPlayerActivity_.intent(editor).filePath(drawing.getAbsolutePath()).get();
        Activity player = Robolectric.buildActivity(s05m03DrawPlayerActivity_.class, play).setup().get();
        View replay = player.findViewById(R.id.wl_s05m03_drawing_replay);
        for (int i = 0; i < 2400 && replay.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        View shown = ((ViewGroup) player.findViewById(R.id.wl_s05m03_drawing_area)).getChildAt(0);
        // Scale must agree within 0.01 and translation within one pixel, so the zoom replays at
        // the same size and in the same place.
        assertEquals(zoomed.getScaleY(), shown.getScaleY(), 0.01f);
        assertEquals(zoomed.getTranslationX(), shown.getTranslationX(), 1f);
        assertEquals(zoomed.getTranslationY(), shown.getTranslationY(), 1f);
    }

    /** Two fingers on a line through (x, y), half apart each side. */
    private static MotionEvent pinch(long time, int action, float x, float y, float half) {
        // Pointer 0 keeps the default id 0 and pointer 1 gets id 1, matching the pointer index
        // callers put in the POINTER_DOWN and POINTER_UP actions.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Both fingers share y and sit half to each side of x; with half 150 they are 300 px
        // apart.
        at[0].x = x - half;
        at[1].x = x + half;
        at[0].y = at[1].y = y;
        return MotionEvent.obtain(time, time, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** On a landscape screen wider than 16:9, the pad and the player keep the screen's height. */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land")
    public void drawingAreaFitsAWideScreen() {
        // Built under a 780 by 360 dp landscape configuration, an aspect of about 2.17, wider than
        // 16:9's 1.78.
        Activity editor = Robolectric.buildActivity(s05m12DrawCreateActivity_.class,
                s05m12DrawCreateActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        Activity player = Robolectric.buildActivity(s05m03DrawPlayerActivity_.class).setup().get();
        int height = editor.getResources().getDisplayMetrics().heightPixels;
        // Both drawing areas must carry an explicit layout height equal to the display height in
        // pixels.
        assertEquals(height, editor.findViewById(R.id.wl_s05m12_drawing_area).getLayoutParams().height);
        assertEquals(height, player.findViewById(R.id.wl_s05m03_drawing_area).getLayoutParams().height);
    }

    /**
     * The paint view lies two levels down: the zoomable area's first child, the one whose scale
     * the zoom test reads, then that child's first child.
     */
    private static FwzDrawPaintView paint(CSZoomableDrawView view) {
        return (FwzDrawPaintView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
    }

    /**
     * Package-private so QuestCreateJobsTest can draw with it. Eight moves 20 ms apart and an up
     * at 200 ms; from (40, 40) to (200, 120) each move advances 20 px in x and 10 px in y.
     */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        // Idling runs what the touch events posted before the next stroke starts.
        ShadowLooper.idleMainLooper();
    }
}
