/*
 * Controls replay of a recorded drawing session on a zoomable view. play() hands a PlaybackTask to
 * a single-thread executor, which renders in real time from the index left by the last seek.
 * seekTo() cancels any running task and redraws everything up to the chosen time synchronously on
 * the calling thread. startIndex, endIndex and pageIndex carry state between the two: seeking
 * writes them, and play reads endIndex and pageIndex. setView must come first, since seeking and
 * playing both dereference the view.
 */
package com.branovio.drawplayer.playback;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;

import com.branovio.drawplayer.model.PendingEvent;
import com.branovio.drawplayer.model.PlayData;
import com.branovio.drawplayer.model.TimeEvent;
import com.branovio.drawplayer.util.ScaleTransform;
import com.branovio.drawplayer.view.CSZoomableDrawView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DrawPlayer  {
    protected CSZoomableDrawView view;
    protected ScaleTransform mapper;
    protected PlayData drawData;
    protected PlaybackListener listener;

    // 내부 사용
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;

    /**
     * Last seek target in recorded milliseconds; it is reported to the listener with SEEK.
     */
    private int position;
    /**
     * Index in the time list where preview rendering begins: the offset of the last ADD or
     * ERASE_ALL pending event before the seek time.
     */
    private int startIndex;
    /**
     * Exclusive end of the preview range and the first time-list index play() renders.
     */
    private int endIndex;
    /**
     * Page in effect at startIndex, taken from that pending event's time field.
     */
    private int pageIndex;

    // 콜백 리스너
    public static interface PlaybackListener {
        public void onStateChanged(PlayState state, int position);
    }


    // Enums for state
    public static enum PlayState {
        PLAYING, STOP, SEEK, FINISH
    }

    public DrawPlayer() {
    }

    public DrawPlayer(PlayData drawData, CSZoomableDrawView view) {
        setView(view);
        setDrawData(drawData);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setView(CSZoomableDrawView view) {
        this.view = view;
        this.context = view.getContext();
    }

    public void setDrawData(PlayData drawData) {
        this.drawData = drawData;
    }

    /**
     * 녹화 내용 재생하기
     */
    public void play() {
        updateBounds();
        Log.e("maguro", "PlayStart");
        this.resetExecutor();

        // Resumes at endIndex, the first event past the last seek target (0 if never seeked), and
        // runs to the end of the time list.
        PlaybackTask task = new PlaybackTask(this, true, this.endIndex, this.drawData.getTimeList().size(), this.pageIndex);
        executor.submit(task);
    }

    /**
     * 해당 시점까지 시킹
     */
    public void seekTo(int position) {
        Log.e("maguro", String.format("SeekTo %d", position));
        this.resetExecutor();

        // A negative position changes nothing, but the listener is still told SEEK with the
        // previous position.
        if (position > 0) {
            preprocess(position);

        } else if (position == 0) {
            // 화면 초기화
            view.clearAll();
            this.position = 0;
            startIndex = endIndex = pageIndex = 0;
        }

        // Call listener
        if (listener != null) {
            // Called on the caller's thread, unlike the PLAYING, STOP and FINISH callbacks, which
            // PlaybackTask posts to the main thread.
            listener.onStateChanged(DrawPlayer.PlayState.SEEK, this.position);
        }
    }

    /**
     * 녹화 재생 멈추기
     */
    public void stop() {
        this.resetExecutor();
    }

    // Reset executor
    private void resetExecutor() {
        // shutdownNow interrupts the running PlaybackTask and does not wait for it to stop. A new
        // executor is needed because a shut-down one rejects new tasks.
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();

    }

    // Update screen bounds
    private void updateBounds() {
        if (mapper == null) {
            mapper = new ScaleTransform();
        }

        if (view != null) {
            // The view rect is the target space and the recorded screen size is the source, so
            // recorded coordinates are scaled to the current view size.
            mapper.setViewRect(new RectF(0, 0, view.getWidth(), view.getHeight()));
        }

        if (drawData != null) {
            mapper.setSourceRect(new RectF(0, 0, drawData.getScreenX(), drawData.getScreenY()));
        }
    }


    //--------------------------------------//
    // Render Function
    // Buffering + (Preview-Rendering)
    //--------------------------------------//

    private void preprocess(long position) {
        Log.e("maguro", "_renderPreProcess: " + position);
        PlayData data = drawData;
        view.clearAll();
        this.position = (int) position;

        // 0 이상인 경우에만 굴림
        if (this.position > 0) {
            startIndex = endIndex = pageIndex = 0;
            // 시작지점 찾기 index
            for (int index = 0; index < data.getPendingEvents().size(); index++) {
                PendingEvent pItem = data.getPendingEvents().get(index);
                // Walks the pending events until one whose length reaches the target. For example,
                // with lengths 100, 500 and 900 and position 600, the first two are applied and
                // the third stops the scan.
                if (pItem.length >= this.position) {
                    break;
                } else {
                    endIndex = Math.max(0, pItem.offset);

                    // Delete Paints
                    if (pItem.type == TimeEvent.EventType.ADD || pItem.type == TimeEvent.EventType.ERASE_ALL) {
                        // An ADD or ERASE_ALL starts a fresh screen, so the preview only needs to
                        // replay from there.
                        startIndex = pItem.offset;
                        pageIndex = pItem.time;
                    }
                }
            }

            if (endIndex > 0) {
                // 끝지점 찾기 index
                for (int index = endIndex; index < data.getTimeList().size(); index++) {
                    TimeEvent tItem = data.getTimeList().get(index);
                    endIndex = index;

                    if (tItem.getTime() > this.position)
                        break;
                }
            }

            // 일정 조건에 따라 이전 포인트만 렌더링
            if (this.position > 0 && this.endIndex != 0) {
                // Drawing is paused so the unthrottled replay appears at once. start() runs
                // synchronously here with realTime false, which also ignores interruption.
                view.pauseDrawing();
                PlaybackTask.start(this, false, this.startIndex, this.endIndex, pageIndex);
                view.resumeDrawing();
            }
        }
    }
}
