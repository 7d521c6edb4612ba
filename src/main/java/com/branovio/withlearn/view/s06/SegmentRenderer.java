/*
 * Turns a list of quest segments into segment views added to the review activity's item layout,
 * and wires audio to its player. The constructor copies the activity's container, type icon and
 * audio views, so it must be created after the activity has found them. setSegments must come
 * before render, which reads the list. render first clears: it hides the audio layout and the
 * icon, and removes the existing views unless busy is set. Each segment type then maps to a view
 * class, while audio segments instead feed the player, either from a local file or through
 * AudioLoadTask.
 */
package com.branovio.withlearn.view.s06;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRFileVault;
import com.branovio.withlearn.rest.quest.WOQuestCreateSegment;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.branovio.withlearn.view.quest.segment.BaseQuestSegment;
import com.branovio.withlearn.view.quest.segment.WVSegmentChoice;
import com.branovio.withlearn.view.quest.segment.WVSegmentImage;
import com.branovio.withlearn.view.quest.segment.WVSegmentLecture;
import com.branovio.withlearn.view.quest.segment.WVSegmentText;
import com.branovio.withlearn.view.quest.segment.WVSegmentTitle;
import com.branovio.withlearn.view.widget.AudioPlayerView;

import java.io.File;
import java.util.List;

public class SegmentRenderer {

    /**
     * When true, clearContent keeps the views already in the container; ContentLoadTask sets it
     * before fetching.
     */
    boolean busy;
    AnswerReviewActivity activity;
    List<? extends WOQuestSegment> segments;

    LinearLayout container;
    /**
     * One-based number of the choice to show as checked; the int default 0 matches no choice,
     * because numbering starts at 1.
     */
    int selectedIndex;
    ImageView typeIcon;
    LinearLayout audioLayout;
    AudioPlayerView audioPlayer;

    public SegmentRenderer(AnswerReviewActivity activity) {
        this.activity = activity;
        this.container = activity.itemLayout;
        this.typeIcon = activity.questTypeIcon;
        this.audioLayout = activity.audioLayout;
        this.audioPlayer = activity.audioPlayer;
    }

    public void setSegments(List<? extends WOQuestSegment> segments) {
        this.segments = segments;
    }

    public void render() {
        clearContent();

        // choices are numbered from 1, skipping empty ones
        int counter = 1;
        for (int i = 0; i < segments.size(); i++) {
            WOQuestSegment segment = segments.get(i);
            BaseQuestSegment view = null;

            switch (segment.getType()) {
                case text:
                    // Only the first segment, if it is text, becomes a title; later text segments
                    // are plain text. Example: [text, choice, text] gives title, choice 1, text.
                    if (i == 0) {
                        view = new WVSegmentTitle(activity);
                        ((WVSegmentTitle) view).titleView.setText(segment.getContent());
                    } else {
                        view = new WVSegmentText(activity);
                        ((WVSegmentText) view).titleView.setText(segment.getContent());
                    }

                    break;
                case image:
                case draw:
                    view = new WVSegmentImage(activity);
                    // Created segments carry a local file; other segments use their content string
                    // as the image source.
                    if (segment instanceof WOQuestCreateSegment) {
                        new WRImage(((WOQuestCreateSegment) segment).getFileContent())
                                .inject(((WVSegmentImage) view).imageView);
                    } else {
                        new WRImage(segment.getContent()).inject(((WVSegmentImage) view).imageView);
                    }

                    break;
                case choice:
                    // Empty choices produce no view and use up no number, so ["A", "", "B"] are
                    // numbered 1 and 2.
                    if (!segment.getContent().equals("")) {
                        view = new WVSegmentChoice(activity);
                        ((WVSegmentChoice) view).titleView.setText(segment.getContent());
                        ((WVSegmentChoice) view).setPosition(counter);

                        if (selectedIndex == counter) {
                            ((WVSegmentChoice) view).showCheck();
                        }

                        counter++;
                    }

                    break;
                case lecture:
                    view = new WVSegmentLecture(activity);
                    break;
                case audio:
                    // Audio adds no view of its own, so view stays null and nothing is appended
                    // for it.
                    setAudioVisible(true);

                    if (segment instanceof WOQuestCreateSegment) {
                        setAudio(((WOQuestCreateSegment) segment).getFileContent());
                    } else {
                        // A new task is created for each audio segment, since an AsyncTask
                        // instance can execute only once.
                        new AudioLoadTask().execute(segment);
                    }

                    break;
            }

            // view is still null for audio, for empty choices and for any type the switch does not
            // list.
            if (view != null) {
                view.setSegment(segment);
                view.bindData();

                container.addView(view.getRootView());
            }
        }
    }

    /**
     * Does nothing when the activity had no player view.
     */
    void setAudio(File file) {
        if (audioPlayer != null) {
            audioPlayer.setTargetAudio(file);
        }
    }

    private void setAudioVisible(boolean show) {
        if (audioLayout != null) {
            audioLayout.setVisibility(show? View.VISIBLE: View.GONE);
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    private void clearContent() {
        setAudioVisible(false);
        // The icon is hidden on every render, and nothing here shows it again.
        typeIcon.setVisibility(View.GONE);

        if (container != null && !busy) {
            container.removeAllViews();
        }
    }

    /**
     * Resolves an audio segment's content through WRFileVault on a background thread, then hands
     * the file to the player on the UI thread. Only the first argument is used.
     */
    class AudioLoadTask extends AsyncTask<WOQuestSegment, Integer, File> {
        @Override
        protected File doInBackground(WOQuestSegment... segments) {
            File audioFile = null;

            audioFile = WRFileVault.getFile(activity,segments[0].getContent());

            // A missing file is passed on as null, and onAudioLoaded forwards it to the player
            // unchanged.
            if (audioFile != null) {
                return audioFile;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            onAudioLoaded(file);

            super.onPostExecute(file);
        }

        protected void onAudioLoaded(File file) {
            if (audioPlayer != null) {
                audioPlayer.setTargetAudio(file);
            }
        }
    }
}
