package com.branovio.drawplayer.playback;

import android.content.Context;
import android.graphics.PointF;

import com.branovio.drawplayer.model.AudioClip;
import com.branovio.drawplayer.model.DrawEvent;
import com.branovio.drawplayer.model.EtcItem;
import com.branovio.drawplayer.model.ImageEvent;
import com.branovio.drawplayer.model.PageData;
import com.branovio.drawplayer.model.PlayData;
import com.branovio.drawplayer.model.TimeEvent;
import com.branovio.drawplayer.model.TouchPoint;
import com.branovio.drawplayer.model.ZoomEvent;
import com.branovio.drawplayer.util.CacheDirectory;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class DrawRecorder {

    /**
     * BEGIN_ events are sent before the audio work starts. STARTED, PAUSED, RESUMED and STOPPED
     * are sent once that work completes, or reported through onError.
     */
    public enum RecordEvent {
        BEGIN_START,
        BEGIN_STOP,
        BEGIN_PAUSE,
        BEGIN_RESUME,
        STARTED,
        STOPPED,
        PAUSED,
        RESUMED
    }

    /**
     * index and data are passed through unchanged from the call that caused the event.
     */
    public interface RecorderListener {

        void onEvent(RecordEvent event, int index, Object data);

        void onError(RecordEvent event, Exception error, int index, Object data);
    }

    private Context context;
    private CacheDirectory cache;

    /** The current session data being recorded */
    private PlayData session;

    /** Wall-clock time at which recording was last paused. */
    private long pauseTime;

    /** Accumulates the time spent in the paused state. */
    private long pausedTotal;

    /** true while recording is in the paused state. */
    private boolean paused;

    /** Current page being drawn */
    private PageData currentStep;

    /** Current draw stroke being recorded */
    private DrawEvent currentStroke;

    /** Current screen transform being recorded */
    private ZoomEvent currentTransform;

    /** Current attachment image event being recorded */
    private ImageEvent currentImage;

    /** The audio recorder */
    private com.github.lassana.recorder.AudioRecorder audioRecorder;

    /** The audio segment file being recorded */
    private File audioFile;

    /** Listens to record events */
    private RecorderListener listener;

    /** The time the recording started, in milliseconds */
    private long startTime;

    /**
     * Creates a new instance
     */
    public DrawRecorder(Context context) {
        // Uses a fixed user and screen size, so the cache directory is "ccache_user" and the
        // screen is 1024 x 768.
        initSession(context, "user", 1024, 768);
    }

    /**
     * Initializes the recorder with the session and screen size.
     * 
     * @param screenX the screen width in pixels
     * @param screenY the screen height in pixels
     */
    private void initSession(Context context, String userSeq, int screenX, int screenY) {
        this.context = context;
        this.cache = CacheDirectory.create(context,
                String.format(Locale.getDefault(), "ccache_%s", userSeq));
        session = new PlayData();
        session.setUuid(UUID.randomUUID().toString());
        session.setDataTime(System.currentTimeMillis());
        session.setUserSeq(userSeq);
        session.setPlayTime(0.0);
        session.setScreenX(screenX);
        session.setScreenY(screenY);
        session.setVersion("V2");
        session.setLoaded(false);
    }

    /** Starts the recording with a single page. */
    public void start(int index, Object data) {
        startRecording(1, index, data);
    }

    /**
     * Starts the recording, adding the given number of empty pages.
     * 
     * @param steps the number of pages to add up front
     */
    public void startRecording(final int steps, final int index, final Object data) {
        // Ignores a start while a session is loaded.
        if (session.isLoaded()) {
            return;
        }
        notifyListener(RecordEvent.BEGIN_START, index, data);
        // Segment names follow the audio list size, so a later start writes a new file. The first
        // gives "audioseg0.m4a", the next "audioseg1.m4a".
        audioFile = cache.fileFor(String.format("audioseg%d.m4a", session.getAudioList().size()));
        prepareAudio(audioFile);
        if (audioRecorder.isReady()) {
            audioRecorder.start(new com.github.lassana.recorder.AudioRecorder.OnStartListener() {
                @Override
                public void onStarted() {
                    // startTime is set before the START event and the default pages, so those
                    // events are stamped near 0 ms.
                    startTime = System.currentTimeMillis();
                    pausedTotal = 0;
                    AudioClip clip = new AudioClip();
                    clip.setFile(audioFile);
                    session.addAudio(clip);
                    // Write start time event
                    TimeEvent event = TimeEvent.create(TimeEvent.EventType.START, 0, 0);
                    session.addTimeEvent(event);
                    // Add default steps
                    for (int i = 0; i < steps; i++) {
                        addStep();
                    }
                    // Loaded is set last, so the isLoaded guards in the stroke, transform and
                    // image methods drop input until the START event and the pages exist.
                    session.setLoaded(true);
                    notifyListener(RecordEvent.STARTED, index, data);
                }

                @Override
                public void onException(Exception e) {
                    notifyError(RecordEvent.STARTED, e, index, data);
                }
            });
        }
    }

    /**
     * Stops the recording and adds the finish time to the session.
     * <p>
     * If recording was paused the audio is already stopped; otherwise the
     * audio recorder is stopped first.
     */
    public void stop(final int index, final Object data) {
        if (!session.isLoaded()) {
            return;
        }
        if (paused) {
            pausedTotal += timeSince(pauseTime);
        }
        session.setPlayTime(elapsedTime());
        // Loaded is cleared before the FINISH event, so draw calls that arrive during the audio
        // stop are dropped.
        session.setLoaded(false);
        // currentStep must be set. If recording started with steps of 0 and addStep was never
        // called, this throws NullPointerException.
        TimeEvent event = TimeEvent.create(TimeEvent.EventType.FINISH, currentStep.getPageIndex(),
                (int) elapsedTime());
        session.addTimeEvent(event);
        notifyListener(RecordEvent.BEGIN_STOP, index, data);
        // pause already ran the audio stop, so STOPPED is reported right away without a second
        // stop.
        if (paused) {
            paused = false;
            notifyListener(RecordEvent.STOPPED, index, data);
        } else {
            // Stop and write to file
            audioRecorder.pause(new com.github.lassana.recorder.AudioRecorder.OnPauseListener() {
                @Override
                public void onPaused(String path) {
                    notifyListener(RecordEvent.STOPPED, index, data);
                }

                @Override
                public void onException(Exception e) {
                    notifyError(RecordEvent.STOPPED, e, index, data);
                }
            });
        }
    }

    /**
     * Pauses the recording by stopping audio and adding a PAUSE event to the
     * timeline of events.
     */
    public void pause(final int index, final Object data) {
        // Skips a pause when not recording or when already paused.
        if (!session.isLoaded() || paused) {
            return;
        }
        // pauseTime is read in resume to measure how long the pause lasted.
        pauseTime = System.currentTimeMillis();
        TimeEvent event = TimeEvent.create(TimeEvent.EventType.PAUSE, 0, (int) elapsedTime());
        session.addTimeEvent(event);
        paused = true;
        notifyListener(RecordEvent.BEGIN_PAUSE, index, data);
        // Stop and write to file
        audioRecorder.pause(new com.github.lassana.recorder.AudioRecorder.OnPauseListener() {
            @Override
            public void onPaused(String path) {
                notifyListener(RecordEvent.PAUSED, index, data);
            }

            @Override
            public void onException(Exception e) {
                notifyError(RecordEvent.PAUSED, e, index, data);
            }
        });
    }

    /**
     * Resumes recording from a PAUSE event by adding a RESUME timeline event
     * and restarting the audio recording.
     */
    public void resume(final int index, final Object data) {
        // Resumes only a loaded session that is paused.
        if (!session.isLoaded() || !paused) {
            return;
        }
        notifyListener(RecordEvent.BEGIN_RESUME, index, data);
        audioRecorder.start(new com.github.lassana.recorder.AudioRecorder.OnStartListener() {
            @Override
            public void onStarted() {
                // pausedTotal is updated before the RESUME event is timed, so the RESUME timestamp
                // lands near the PAUSE timestamp. For example, a pause at 5,000 ms that lasts
                // 3,000 ms gives a RESUME at about 5,000 ms, not 8,000 ms.
                pausedTotal += timeSince(pauseTime);
                TimeEvent event = TimeEvent.create(TimeEvent.EventType.RESUME, 0,
                        (int) elapsedTime());
                session.addTimeEvent(event);
                paused = false;
                notifyListener(RecordEvent.RESUMED, index, data);
            }

            @Override
            public void onException(Exception e) {
                notifyError(RecordEvent.RESUMED, e, index, data);
            }
        });
    }

    /**
     * Adds a new page and makes it the current one
     */
    public void addStep() {
        PageData step = new PageData();
        // Pages are numbered by list position before the add, so indexes run 0, 1, 2 in order.
        step.setPageIndex(session.getPageList().size());
        currentStep = step;
        session.addPage(currentStep);
        TimeEvent event = TimeEvent.create(TimeEvent.EventType.ADD, currentStep.getPageIndex(),
                (int) elapsedTime());
        session.addTimeEvent((event));
    }

    /**
     * Records an ERASE_ALL event on the current page
     */
    public void eraseAll() {
        TimeEvent event = TimeEvent.create(TimeEvent.EventType.ERASE_ALL,
                currentStep.getPageIndex(), (int) elapsedTime());
        session.addTimeEvent(event);
    }

    /**
     * Records an ERASE_DRAW event on the current page
     */
    public void eraseDraw() {
        TimeEvent event = TimeEvent.create(TimeEvent.EventType.ERASE_DRAW,
                currentStep.getPageIndex(), (int) elapsedTime());
        session.addTimeEvent(event);
    }

    /**
     * Starts a stroke of the given type, pen size and color with its first
     * point.
     */
    public void beginStroke(float sx, float sy, DrawEvent.DrawEventType type, int penSize,
            int penColor) {
        if (!session.isLoaded()) {
            return;
        }

        // Add a TOUCH event to the timeline
        TimeEvent event = TimeEvent.create(TimeEvent.EventType.TOUCH,
                currentStep.getDrawEvents().size(), (int) elapsedTime());
        session.addTimeEvent(event);

        // Add the stroke and its DOWN point to the draw events
        currentStroke = DrawEvent.create(type, penSize, penColor);
        currentStep.getDrawEvents().add(currentStroke);
        // The point's time is cast to int, which holds at most 2,147,483,647 ms of elapsed time.
        TouchPoint point = TouchPoint.obtainDown((int) elapsedTime(), sx, sy);
        currentStroke.getPoints().add(point);
    }

    /**
     * Adds a drawing point to the current recording stroke
     */
    public void addPoint(float sx, float sy) {
        if (!session.isLoaded()) {
            return;
        }
        // Requires a prior beginStroke, since currentStroke must be non-null.
        TouchPoint point = TouchPoint.obtainMove((int) elapsedTime(), sx, sy);
        currentStroke.getPoints().add(point);
    }

    /**
     * Ends the currently recording stroke on the current page
     */
    public void endPoint(float sx, float sy) {
        if (!session.isLoaded()) {
            return;
        }
        TouchPoint point = TouchPoint.obtainUp((int) elapsedTime(), sx, sy);
        currentStroke.getPoints().add(point);
    }

    /**
     * Begins a screen transform event with its first point.
     */
    public void beginTransform(PointF position, PointF size) {
        if (!session.isLoaded()) {
            return;
        }
        // As with TOUCH, the ZOOM index is read before the transform is added to the page.
        TimeEvent event = TimeEvent.create(TimeEvent.EventType.ZOOM,
                currentStep.getZoomEvents().size(), (int) elapsedTime());
        session.addTimeEvent(event);
        currentTransform = ZoomEvent.create(ZoomEvent.ZoomEventType.TRANSFORM);
        currentStep.getZoomEvents().add(currentTransform);
        TouchPoint point = TouchPoint.create(TouchPoint.TouchType.DOWN, (int) elapsedTime(),
                position.x, position.y, size.x, size.y);
        currentTransform.getPoints().add(point);
    }

    /**
     * Adds a point to the current screen transform
     */
    public void moveTransform(PointF position, PointF size) {
        if (!session.isLoaded()) {
            return;
        }
        TouchPoint point = TouchPoint.create(TouchPoint.TouchType.MOVE, (int) elapsedTime(),
                position.x, position.y, size.x, size.y);
        currentTransform.getPoints().add(point);
    }

    /**
     * Adds the final point to the current screen transform
     */
    public void endTransform(PointF position, PointF size) {
        if (!session.isLoaded()) {
            return;
        }
        TouchPoint point = TouchPoint.create(TouchPoint.TouchType.UP, (int) elapsedTime(),
                position.x, position.y, size.x, size.y);
        currentTransform.getPoints().add(point);
    }

    /**
     * Adds an attachment to ETC list
     * 
     * @param file the attached file
     * @param type the attachment type
     * @return the ETC item's index within the ETC list
     */
    public int addAttachment(File file, EtcItem.EtcType type) {
        EtcItem item = new EtcItem();
        item.setFile(file);
        item.setType(type);
        // The index is read before the add, so it is the new item's position in the ETC list.
        int index = session.getEtcList().size();
        session.getEtcList().add(item);
        return index;
    }

    /**
     * Begins an image event with first point. This is called to add an image to
     * the image list in the page data.
     * {@link ImageEvent}
     */
    public void beginImage(int index, PointF position, PointF size) {
        if (!session.isLoaded()) {
            return;
        }
        // The IMAGE index is the new image event's position in the page's image list, read before
        // the add.
        TimeEvent event = TimeEvent.create(TimeEvent.EventType.IMAGE,
                currentStep.getImageEvents().size(), (int) elapsedTime());
        session.addTimeEvent(event);
        currentImage = ImageEvent.create(ImageEvent.ImageEventType.ADD, index);
        currentStep.getImageEvents().add(currentImage);
        TouchPoint point = TouchPoint.create(TouchPoint.TouchType.UP, (int) elapsedTime(), position.x,
                position.y, size.x, size.y);
        currentImage.getPoints().add(point);
    }

    /**
     * Begins a transform of an image with its first point.
     */
    public void beginImageTransform(int index, PointF position, PointF size) {
        if (!session.isLoaded()) {
            return;
        }
        TimeEvent event = TimeEvent.create(TimeEvent.EventType.IMAGE,
                currentStep.getImageEvents().size(), (int) elapsedTime());
        session.addTimeEvent(event);
        currentImage = ImageEvent.create(ImageEvent.ImageEventType.TRANSFORM, index);
        currentStep.getImageEvents().add(currentImage);
        TouchPoint point = TouchPoint.create(TouchPoint.TouchType.DOWN, (int) elapsedTime(),
                position.x, position.y, size.x, size.y);
        currentImage.getPoints().add(point);
    }

    /**
     * Adds a point to the current image transform
     */
    public void moveImage(int index, PointF position, PointF size) {
        if (!session.isLoaded()) {
            return;
        }
        TouchPoint point = TouchPoint.create(TouchPoint.TouchType.MOVE, (int) elapsedTime(),
                position.x, position.y, size.x, size.y);
        currentImage.getPoints().add(point);
    }

    /** Adds the final point to the current image transform */
    public void endImage(int index, PointF position, PointF size) {
        if (!session.isLoaded()) {
            return;
        }
        TouchPoint point = TouchPoint.create(TouchPoint.TouchType.UP, (int) elapsedTime(),
                position.x, position.y, size.x, size.y);
        currentImage.getPoints().add(point);
    }

    /**
     * Prepare audio for recording
     * 
     * @param file the file to record to
     */
    private void prepareAudio(File file) {
        // Removes any file already at this path before the recorder is built on it. The result of
        // delete is ignored.
        if (file.exists()) {
            file.delete();
        }
        com.github.lassana.recorder.AudioRecorder.MediaRecorderConfig settings = new com.github.lassana.recorder.AudioRecorder.MediaRecorderConfig(
                44100, 2, 1, com.github.lassana.recorder.ApiHelper.DEFAULT_AUDIO_ENCODER);

        audioRecorder = com.github.lassana.recorder.AudioRecorderBuilder.with(context)
                .fileName(file.getAbsolutePath())
                .config(settings)
                .loggable()
                .build();
    }

    /**
     * Returns the current session
     */
    protected PlayData getSession() {
        return session;
    }

    /**
     * Returns the elapsed record time in milliseconds, taking into account
     * possible pause events.
     */
    private long elapsedTime() {
        // Recording time excludes pauses. For example, with startTime 10,000, a pause from 15,000
        // to 18,000 (pausedTotal 3,000) and now 20,000, this returns 10,000 - 3,000 = 7,000 ms.
        // pausedTotal grows in resume and in a stop while paused, so while paused this value
        // keeps rising.
        return timeSince(startTime) - pausedTotal;
    }

    /**
     * Returns the elapsed time in milliseconds since the given time
     */
    private long timeSince(long since) {
        // Math.abs keeps the result non-negative if the wall clock is set back, so it is a
        // distance rather than a signed difference.
        return Math.abs(System.currentTimeMillis() - since);
    }

    /**
     * Sets the listener for recording events
     */
    public void setListener(RecorderListener l) {
        listener = l;
    }

    /**
     * Notifies listener of event with data
     */
    private void notifyListener(RecordEvent event, int index, Object data) {
        // A null listener drops events without error.
        if (listener != null) {
            listener.onEvent(event, index, data);
        }
    }

    /**
     * Reports a record error
     */
    private void notifyError(RecordEvent event, Exception error, int index, Object data) {
        if (listener != null) {
            listener.onError(event, error, index, data);
        }
    }
}
