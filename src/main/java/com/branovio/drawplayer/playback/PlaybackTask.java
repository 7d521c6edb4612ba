/*
 * Replays a range of the recorded time list onto the draw view, either in real time with audio or
 * as a fast preview. run() is the executor entry used by DrawPlayer.play. It starts the first
 * audio clip at the first event's time, posts PLAYING, renders until the end or an interrupt,
 * releases the player, then posts FINISH or STOP. start() is the synchronous path used for seeking
 * and calls renderRange with realTime false on the caller's thread. renderRange resolves each time
 * event against the current page's draw, zoom and image lists and maps coordinates through the
 * controller's ScaleTransform.
 */
package com.branovio.drawplayer.playback;

import android.media.MediaPlayer;
import android.util.Log;

import com.branovio.drawplayer.model.AudioClip;
import com.branovio.drawplayer.model.DrawEvent;
import com.branovio.drawplayer.model.ImageEvent;
import com.branovio.drawplayer.model.PageData;
import com.branovio.drawplayer.model.PlayData;
import com.branovio.drawplayer.model.TimeEvent;
import com.branovio.drawplayer.model.TouchPoint;
import com.branovio.drawplayer.model.ZoomEvent;
import com.branovio.drawplayer.util.MainThread;
import com.branovio.drawplayer.util.ScaleTransform;
import com.branovio.drawplayer.view.CSZoomableDrawView;

class PlaybackTask implements Runnable {
    DrawPlayer controller;
    /**
     * True gives throttled, cancellable replay of every intermediate point; false jumps zoom and
     * image events to their last point.
     */
    boolean  realTime;
    int startIndex;
    /**
     * Exclusive end index into the time list.
     */
    int endIndex;
    int pageIndex;


    /**
     * Used only by start(), which passes its range straight to renderRange instead of storing it.
     */
    public PlaybackTask(DrawPlayer controller) {
        this.controller = controller;
    }

    public PlaybackTask(DrawPlayer controller, boolean realTime, int startIndex, int endIndex, int pageIndex) {
        this.controller = controller;
        this.realTime = realTime;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.pageIndex = pageIndex;
    }

    /**
     * 프리뷰 없이 렌더링
     */
    public static void start(DrawPlayer controller, boolean realTime, int start, int end, int pageOffset) {
        PlaybackTask task = new PlaybackTask(controller);
        task.renderRange(controller.drawData, realTime, start, end, pageOffset);
    }

    @Override
    public void run() {
        MediaPlayer mp = new MediaPlayer();
        PlayData data = controller.drawData;
        // The first event's time is both the audio seek target and the position reported with
        // PLAYING.
        final TimeEvent timeEvent = data.getTimeList().get(startIndex);

        // 오디오 설정
        if (data.getAudioList().size() > 0) {
            // Only the first audio clip plays. A failure to load it is printed, and drawing
            // continues without sound.
            AudioClip audioClip = data.getAudioList().get(0);
            try {
                mp.setDataSource(audioClip.getFile().getAbsolutePath());
                mp.prepare();
                // MediaPlayer.seekTo takes milliseconds, which matches the wall-clock milliseconds
                // used by throttle.
                mp.seekTo(timeEvent.getTime());
                mp.start();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Playing 상태 변경
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (controller.listener != null) {
                    controller.listener.onStateChanged(DrawPlayer.PlayState.PLAYING, timeEvent.getTime());
                }
            }
        });

        // 데이터 렌더링
        final boolean finished;
        try {
            finished = renderRange(data, realTime, startIndex, endIndex, pageIndex);
        } finally {
            // 리소스 정리
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }

        // Stop 상태 변경
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (controller.listener != null) {
                    // Reports position 0 for both outcomes.
                    controller.listener.onStateChanged(finished ? DrawPlayer.PlayState.FINISH : DrawPlayer.PlayState.STOP, 0);
                }
            }
        });
    }

    private boolean isCancelled() {
        // Becomes true once DrawPlayer.resetExecutor calls shutdownNow, which interrupts this
        // worker thread. The flag stays set, so a later Thread.sleep in throttle throws at once.
        return Thread.currentThread().isInterrupted();
    }

    private void throttle(long markTime, long playStartTime, long startTime) throws InterruptedException {
        // diffTime is the current point on the recording's timeline: elapsed wall time plus the
        // time of the first rendered event. Starting at 5000 ms, after 300 ms it is 5300, so a
        // point stamped 5500 sleeps 200 ms; points already due are drawn at once.
        long diffTime = System.currentTimeMillis() - playStartTime + startTime;
        if (diffTime < markTime) {
            Thread.sleep(markTime - diffTime);
        }
    }


    /**
     * 렌더링 루틴
     *
     * @param start 시작 위치
     * @param end   종료 위치
     * @return 마지막 인덱스까지 렌더링한 경우 true
     */
    private boolean renderRange(PlayData data, boolean realTime, int start, int end, int pageIndex) {
        CSZoomableDrawView view = controller.view;
        ScaleTransform mapper = controller.mapper;
        // Page in effect at the start of the range; MOVE events replace it later.
        PageData currentPage = data.getPageList().get(pageIndex);

        int i = start;
        long startTime = System.currentTimeMillis();
        // The first event's time anchors throttling, so playback that starts mid-recording does
        // not wait out the skipped time.
        long offsetTime = data.getTimeList().get(i).getTime();

        try {

            while (true) {
                // Equivalent to looping while i < end, so the event at end itself is not rendered.
                if (i < end) {
                    // Cancelled (실시간 재생인 경우에만 중단)
                    if (isCancelled() && realTime) {
                        return false;
                    }

                    // 값 얻어옴
                    TimeEvent event = data.getTimeList().get(i);

                    // throttle
                    if (realTime) {
                        throttle(event.getTime(), startTime, offsetTime);
                    }

                    // 이벤트 분기
                    if (event.getType() == TimeEvent.EventType.START ||
                            event.getType() == TimeEvent.EventType.ADD) {
                        // Pass
                    } else if (event.getType() == TimeEvent.EventType.MOVE) {
                        /**
                         * 페이지 이동
                         */
                        currentPage = data.getPageList().get(event.getOffset());
                        // The new page decides which draw, zoom and image lists later offsets
                        // refer to, and the screen is wiped.
                        view.clearAll();

                    } else if (event.getType() == TimeEvent.EventType.TOUCH) {
                        /**
                         * 터치 이벤트
                         */
                        DrawEvent drawEvent = currentPage.getDrawEvents().get(event.getOffset());

                        // A draw event sets pen colour and width, and an erase event sets the
                        // eraser size. Its points then drive startStroke, continueStroke and
                        // endStroke by their type.
                        if (drawEvent.getType() == DrawEvent.DrawEventType.DRAW) {
                            view.setPaintColor(drawEvent.getColor());
                            view.setPaintWidth(drawEvent.getSize());
                            view.setPenMode();
                        } else if (drawEvent.getType() == DrawEvent.DrawEventType.ERASE) {
                            view.setEraseSize(drawEvent.getSize());
                            view.setEraserMode();
                        }

                        for (int pid = 0; pid < drawEvent.getPoints().size(); pid++) {
                            // Cancellation and throttling are checked for each point, so a long
                            // stroke can stop midway and is drawn at its recorded pace.
                            if (isCancelled() && realTime) {
                                return false;
                            }

                            TouchPoint points = drawEvent.getPoints().get(pid);

                            // Time
                            if (realTime) {
                                throttle(points.getTime(), startTime, offsetTime);
                            }

                            // Touch
                            if (points.getType() == TouchPoint.TouchType.DOWN) {
                                // Only the start coordinates of a touch point are used, scaled
                                // from recorded space to view space.
                                view.startStroke(mapper.toViewX(points.getStartX()), mapper.toViewY(points.getStartY()));
                            } else if (points.getType() == TouchPoint.TouchType.MOVE) {
                                view.continueStroke(mapper.toViewX(points.getStartX()), mapper.toViewY(points.getStartY()));
                            } else if (points.getType() == TouchPoint.TouchType.UP) {
                                view.endStroke(mapper.toViewX(points.getStartX()), mapper.toViewY(points.getStartY()));
                            }
                        }

                    } else if (event.getType() == TimeEvent.EventType.ERASE_ALL) {
                        /**
                         * 전체 삭제
                         */
                        view.clearAll();

                    } else if (event.getType() == TimeEvent.EventType.ERASE_DRAW) {
                        /**
                         * 드로잉만 삭제
                         */
                        view.clearDrawing();

                    } else if (event.getType() == TimeEvent.EventType.ERASE_IMAGE_ALL) {
                        /**
                         * 이미지만 삭제
                         */
                        view.clearImages();

                    } else if (event.getType() == TimeEvent.EventType.ZOOM) {
                        /**
                         * 화면 축소/확대
                         */
                        ZoomEvent zoomEvent = currentPage.getZoomEvents().get(event.getOffset());

                        // 버퍼링
                        if (!realTime) {
                            // The preview applies only the last point of the gesture.
                            TouchPoint point = zoomEvent.getPoints().get(zoomEvent.getPoints().size() - 1);
                            // The first two arguments are passed unscaled, while the end
                            // coordinates go through the mapper.
                            view.setContentTransform(
                                    point.getStartX(),
                                    point.getStartY(),
                                    mapper.toViewX(point.getEndX()),
                                    mapper.toViewY(point.getEndY()));
                        } else {
                            // Realtime
                            for (int pid = 0; pid < zoomEvent.getPoints().size(); pid++) {
                                if (isCancelled() && realTime) {
                                    return false;
                                }

                                TouchPoint point = zoomEvent.getPoints().get(pid);

                                // Realtime
                                throttle(point.getTime(), startTime, offsetTime);
                                view.setContentTransform(
                                        point.getStartX(),
                                        point.getStartY(),
                                        mapper.toViewX(point.getEndX()),
                                        mapper.toViewY(point.getEndY()));
                            }
                        }
                    } else if (event.getType() == TimeEvent.EventType.IMAGE) {
                        /**
                         * 이미지 등록 & 변경
                         */
                        ImageEvent imageEvent = currentPage.getImageEvents().get(event.getOffset());
                        // The image event's index selects both the file in the extra list and the
                        // image slot in the view.
                        int index = imageEvent.getIndex();

                        // 버퍼링
                        if (!realTime) {
                            TouchPoint point = imageEvent.getPoints().get(imageEvent.getPoints().size() - 1);
                            if (imageEvent.getType() == ImageEvent.ImageEventType.ADD) {
                                view.addImageFile(data.getEtcList().get(index).getFile(), index);
                            }
                            view.updateImage(index,
                                    point.getStartX(),
                                    point.getStartY(),
                                    mapper.toViewX(point.getEndX()),
                                    mapper.toViewY(point.getEndY()));
                        } else {
                            // Realtime
                            for (int pid = 0; pid < imageEvent.getPoints().size(); pid++) {
                                if (isCancelled() && realTime) {
                                    return false;
                                }

                                TouchPoint point = imageEvent.getPoints().get(pid);

                                // Realtime
                                throttle(point.getTime(), startTime, offsetTime);
                                if (imageEvent.getType() == ImageEvent.ImageEventType.ADD) {
                                    view.addImageFile(data.getEtcList().get(index).getFile(), index);
                                }
                                view.updateImage(index,
                                        point.getStartX(),
                                        point.getStartY(),
                                        mapper.toViewX(point.getEndX()),
                                        mapper.toViewY(point.getEndY()));
                            }
                        }
                    }

                    i++;
                    continue;
                }
                break;
            }

        } catch (InterruptedException e) {
            // An interrupt during throttle's sleep lands here; the index reached then decides the
            // result.
            Log.e("maguro", "InternalRenderer: Interrupted!");
        }

        // 모두 그렸으면 true 반환
        return i >= (end - 1);
    }
}
