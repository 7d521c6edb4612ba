/*
 * Turns a list of quest segments into views inside itemLayout, and sends audio to a separate
 * player rather than to the list. The caller must provide segments, context and the bound views
 * before calling buildSegments, or the loop fails on null. buildSegments clears old content, then
 * walks the list once. Text, image, choice and lecture segments each become a segment view that is
 * given its segment, bound and appended. An audio segment only shows the audio area and points the
 * player at a file. Choice numbering and the checked mark share one counter for the whole list.
 */
package com.branovio.withlearn.view.quest.segment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRFileVault;
import com.branovio.withlearn.rest.quest.WOQuestCreateSegment;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.branovio.withlearn.view.account2.s05m14BigImageActivity_;
import com.branovio.withlearn.view.widget.AudioPlayerView;

import java.io.File;
import java.util.List;

public class QuestSegmentListBase
{
    //UI elements
    LinearLayout itemLayout;
    ImageView typeIcon;
    LinearLayout audioLayout;
    AudioPlayerView audioPlayer;
    //General variables
    Context context;
    List<? extends WOQuestSegment> segments;
    /**
     * When true, clearViews keeps itemLayout's children, so a second buildSegments appends another
     * full set after the first.
     */
    boolean keepViews;
    /**
     * One-based number of the choice to mark; 0, or any number no choice reaches, marks nothing.
     */
    int checkedIndex;

    public void setSegments(List<? extends WOQuestSegment> segments)
    {
        this.segments = segments;
    }

    //called after the views are bound
    void reset()
    {
        clearViews();
    }

    public void buildSegments()
    {
        // Hides the audio area and type icon first, so rebuilding a list that has no audio segment
        // leaves the audio area hidden.
        clearViews();

        // Advances only for non-empty choices, so it differs from i whenever other segments come
        // before or between choices.
        int optionIndex = 1;
        //looping all the segments
        for (int i = 0; i < segments.size(); i++)
        {
            WOQuestSegment segment = segments.get(i);

            BaseQuestSegment questSegmentView = null;

            switch (segment.getType())
            {
                case text:
                    // Only a text segment at index 0 becomes the title; if the list starts with
                    // another type, every text segment is shown as body text.
                    if (i == 0)
                    {
                        //title
                        questSegmentView = new WVSegmentTitle(context);
                        ((WVSegmentTitle) questSegmentView).titleView.setText(segment.getContent());
                    } else
                    {
                        //question content
                        questSegmentView = new WVSegmentText(context);
                        ((WVSegmentText) questSegmentView).titleView.setText(segment.getContent());
                    }
                    break;
                // Drawn and photo segments share the same image view and loading path.
                case draw:
                case image:
                    questSegmentView = new WVSegmentImage(context);
                    //load image
                    if (segment instanceof WOQuestCreateSegment)
                    {
                        //local Image
                        final WRImage wrImage = new WRImage(((WOQuestCreateSegment) segment).getFileContent());
                        // A segment still being created supplies a local file; any other segment's
                        // content is used as the image source.
                        wrImage.inject(((WVSegmentImage) questSegmentView).imageView);
                        ((WVSegmentImage) questSegmentView).imageView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // For a local image the viewer gets the image URL.
                                s05m14BigImageActivity_.newBuilder(context)
                                        .setTargetImage(wrImage.getImageUrl()
                                                .toString())
                                        .setModel(true)
                                        .start();
                            }
                        });
                    } else
                    {
                        //remote image
                        final WRImage wrImage = new WRImage(segment.getContent());
                        wrImage.inject(((WVSegmentImage) questSegmentView).imageView);
                        ((WVSegmentImage) questSegmentView).imageView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // Here the viewer gets the image key rather than a URL.
                                s05m14BigImageActivity_.newBuilder(context)
                                        .setTargetImage(wrImage.getImageKey()
                                                .toString())
                                        .setModel(true)
                                        .start();
                            }
                        });
                    }
                    break;
                case choice:
                    // An empty choice is dropped and uses no number: contents A, empty, B get
                    // positions 1 and 2, so checkedIndex 2 marks B.
                    if (!segment.getContent()
                            .equals(""))
                    {
                        questSegmentView = new WVSegmentChoice(context);
                        ((WVSegmentChoice) questSegmentView).titleView.setText(segment.getContent());
                        ((WVSegmentChoice) questSegmentView).setPosition(optionIndex);

                        //mark the checked choice
                        if (checkedIndex == optionIndex)
                        {
                            ((WVSegmentChoice) questSegmentView).showCheck();
                        }

                        optionIndex++;
                    }
                    break;
                case lecture:
                    // Nothing beyond the view itself is set here; the lecture view reads its
                    // segment when its button is clicked.
                    questSegmentView = new WVSegmentLecture(context);
                    break;
                case audio:

                    // Audio adds nothing to itemLayout; each audio segment calls setTargetAudio
                    // again on the same player, so the last one processed is the one left set.
                    showAudioLayout(true);

                    if (segment instanceof WOQuestCreateSegment)
                    {
                        //local audio
                        File audioFile = ((WOQuestCreateSegment) segment).getFileContent();
                        playAudio(audioFile);
                    } else
                    {
                        //Remote audio
                        loadAudio(segment.getContent());
                    }
                    break;
            }

            //add the segment view to the item layout (when questSegmentView != null)
            if (questSegmentView != null)
            {
                // The segment is set before bindData, and root views are appended in loop order,
                // so screen order follows list order.
                questSegmentView.setSegment(segment);
                questSegmentView.bindData();
                itemLayout.addView(questSegmentView.getRootView());
            }
        }
    }

    void loadAudio(String remoteUrl)
    {
        // Resolves the remote reference through WRFileVault; if that yields no file, the player is
        // left as it was.
        File audioFile = WRFileVault.getFile(context, remoteUrl);
        if (audioFile != null)
        {
            playAudio(audioFile);
        }
    }

    void playAudio(File audioFile)
    {
        // A null player is skipped rather than failing.
        if (audioPlayer != null)
        {
            audioPlayer.setTargetAudio(audioFile);
        }
    }

    private void showAudioLayout(boolean isShow)
    {
        if (audioLayout != null)
        {
            audioLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setKeepViews(boolean keep)
    {
        this.keepViews = keep;
    }

    /**
     * Runs from reset after binding and at the start of every build.
     */
    private void clearViews()
    {
        showAudioLayout(false);
        typeIcon.setVisibility(View.GONE);

        if (itemLayout != null && !keepViews)
        {
            itemLayout.removeAllViews();
        }
    }
}
