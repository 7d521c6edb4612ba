/*
 * Fills itemLayout with one view per quest segment and sends audio to a separate player. The views
 * come either from bindViews, which also takes the context from the given view, or from a
 * subclass. Next come the segments and, if wanted, the checked choice. buildSegments then clears
 * old content and walks the list once. Text, image, choice, lecture and YouTube segments become
 * segment views that are given their segment, bound and appended in order. Lecture and audio
 * segments also change the shared type icon.
 */
package com.branovio.withlearn.view.quest.segment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRFileVault;
import com.branovio.withlearn.rest.quest.WOQuestCreateSegment;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.branovio.withlearn.view.account2.s05m14BigImageActivity_;
import com.branovio.withlearn.view.widget.AudioPlayerView;

import java.io.File;
import java.util.List;

public class QuestSegmentListView
{
    //UI elements
    LinearLayout itemLayout;
    ImageView typeIcon;
    LinearLayout audioLayout;
    AudioPlayerView audioPlayer;

    //General variables
    int checkedIndex;
    List<? extends WOQuestSegment> segments;

    Context context;

    /**
     * When true, clearViews keeps existing children, so each build appends after what is already
     * there.
     */
    boolean keepViews;

    public void setSegments(List<? extends WOQuestSegment> segments)
    {
        this.segments = segments;
    }

    /**
     * Parses the one-based number of the choice to mark. Non-numeric text, or null, falls back to
     * 0; numbering starts at 1, so that marks no choice.
     */
    public void setCheckedIndex(String checkedIndexString)
    {
        try
        {
            // For example "2" marks the second non-empty choice.
            this.checkedIndex = Integer.parseInt(checkedIndexString);
        } catch (NumberFormatException ex)
        {
            ex.printStackTrace();
            this.checkedIndex = 0;
        }
    }

    //called after the views are bound
    void reset()
    {
        clearViews();
    }

    /**
     * Needed before buildSegments unless a subclass binds the views; each lookup is by id inside
     * the given view.
     */
    public void bindViews(View view)
    {
        context = view.getContext();
        itemLayout = view.findViewById(R.id.wl_quest_item_layout);
        typeIcon = view.findViewById(R.id.wl_quest_type_icon);
        audioLayout = view.findViewById(R.id.wl_quest_audio_layout);
        audioPlayer = view.findViewById(R.id.wl_quest_audio_player);
    }

    public void buildSegments()
    {
        // Unlike QuestSegmentListBase, this leaves typeIcon alone; it keeps whatever a lecture or
        // audio segment last set.
        clearViews();

        // Counts only non-empty choices: for title, choice, choice, the choices at i 1 and 2 get
        // positions 1 and 2.
        int optionIndex = 1;
        //looping all the segments
        for (int i = 0; i < segments.size(); i++)
        {
            WOQuestSegment segment = segments.get(i);
            BaseQuestSegment questSegmentView = null;

            switch (segment.getType())
            {
                case text:
                    // Only index 0 becomes a title; a text segment anywhere else is body text,
                    // even when no title was made.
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
                case draw:
                case image:
                    questSegmentView = new WVSegmentImage(context);
                    //load image
                    if (segment instanceof WOQuestCreateSegment)
                    {
                        //local Image
                        WRImage wrImage = new WRImage(((WOQuestCreateSegment) segment).getFileContent());
                        wrImage.inject(((WVSegmentImage) questSegmentView).imageView);
                    } else
                    {
                        //remote image
                        WRImage wrImage = new WRImage(segment.getContent());
                        wrImage.inject(((WVSegmentImage) questSegmentView).imageView);

                    }

                    ((WVSegmentImage) questSegmentView).imageView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // A local image has no key: the big image screen downloads it from its file URL.
                            boolean local = segment instanceof WOQuestCreateSegment;
                            // A local target is the file's URI; a remote target is the segment
                            // content unchanged.
                            String target = local
                                    ? Uri.fromFile(((WOQuestCreateSegment) segment).getFileContent()).toString()
                                    : segment.getContent();
                            Intent intent = new Intent(context, s05m14BigImageActivity_.class);
                            // Starting an activity from a context that is not an activity requires
                            // this flag.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("targetImage", target);
                            // isModel is false for a local file and true for remote content.
                            intent.putExtra("isModel", !local);
                            context.startActivity(intent);
                        }
                    });

                    break;
                case choice:
                    // An empty choice makes no view and uses no number, so later choices shift
                    // down by one.
                    if (!segment.getContent().equals(""))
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
                    // The icon is set per segment, so with several lecture or audio segments the
                    // last one processed wins.
                    typeIcon.setImageResource(R.drawable.icon_lecture);
                    questSegmentView = new WVSegmentLecture(context);
                    break;
                case audio:

                    showAudioLayout(true);
                    // Audio gets no list view; only the audio area, the icon and the player
                    // change.
                    typeIcon.setImageResource(R.drawable.icon_exam_play);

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
                case youtube:
                    // The segment content goes straight to the YouTube view's constructor.
                    questSegmentView = new YouTubeQuestSegment(context, segment.getContent());
                    break;
            }

            //add the segment view to the item layout (when questSegmentView != null)
            if (questSegmentView != null)
            {
                questSegmentView.setSegment(segment);
                questSegmentView.bindData();
                itemLayout.addView(questSegmentView.getRootView());
            }
        }
    }

    void loadAudio(String remoteUrl)
    {
        // Resolves the remote reference through WRFileVault; if no file comes back, the player is
        // left unchanged.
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

    private void clearViews()
    {
        showAudioLayout(false);

        // Both a null layout and keepViews keep the children; only the audio area is hidden in
        // those cases.
        if (itemLayout != null && !keepViews)
        {
            itemLayout.removeAllViews();
        }
    }
}
