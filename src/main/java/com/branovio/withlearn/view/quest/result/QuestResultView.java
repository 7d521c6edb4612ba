/*
 * Fills the widgets of a quest result screen from a WOQuest. setQuest must come first. render then
 * sets the tag text, shows or hides the answer area by quest type, binds the author profile and
 * rebuilds answerLayout with a segment for the stored answer. The show and hide methods pick which
 * explain buttons are visible, each starting from all hidden. The widget fields are set from
 * outside, as QuestResultScreen does in onViewChanged.
 */
package com.branovio.withlearn.view.quest.result;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.quest.WOQuestAnswer;
import com.branovio.withlearn.util.RelativeTimeFormatter;
import com.branovio.withlearn.view.quest.segment.BaseQuestSegment;
import com.branovio.withlearn.view.quest.segment.WVSegmentImage;
import com.branovio.withlearn.view.quest.segment.WVSegmentText;
import com.branovio.withlearn.view.user.UserProfileSection;
import com.branovio.withlearn.view.widget.GrayImageButton;

public class QuestResultView 
{
	Context context;

	WOQuest quest;

    LinearLayout answerLayout;
    LinearLayout explainLayout;
    
    UserProfileSection profileView;
    TextView tagView;
    
    TextView recommendCountView;
    TextView explainCountView;
    TextView commentCountView;
    
    /**
     * Copied from the quest in setQuest.
     */
    String questSeq;

    GrayImageButton createExplainButton;

    GrayImageButton viewExplainButton;

    GrayImageButton removeExplainButton;

    TableLayout answerSection;
    TableLayout myAnswerSection;
    View topBorder;
    View bottomBorder;
    
    public void setQuest(WOQuest quest)
    {
        this.quest = quest;
        this.questSeq = this.quest.getQuestSeq();
    }
    
    /**
     * Each show method first hides all three explain buttons, so only the ones it names end up
     * visible; here those are view and remove, without create.
     */
    public void showExplainActions()
    {
    	this.hideAllExplainButtons();
        this.viewExplainButton.setVisibility(View.VISIBLE);
        this.removeExplainButton.setVisibility(View.VISIBLE);
    }

    public void showViewExplain()
    {
    	this.hideAllExplainButtons();
        this.viewExplainButton.setVisibility(View.VISIBLE);
    }
    public void showCreateExplain()
    {
    	this.hideAllExplainButtons();
        this.createExplainButton.setVisibility(View.VISIBLE);
    }
    /**
     * Counts are shown as plain decimal numbers, e.g. 12 as "12".
     */
    public void setExplainCount(int explainCount)
    {
    	this.explainCountView.setText(String.format("%d", explainCount));
    }
    public void setCommentCount(int commentCount)
    {
    	this.commentCountView.setText(String.format("%d", commentCount));
    }
    public void setRecommendCount(int recommendCount)
    {
    	this.recommendCountView.setText(String.format("%d", recommendCount));
    }
    public void hideExplainActions()
    {
    	this.hideAllExplainButtons();
    }
    
	/**
	 * Needs setQuest first, because it reads quest without a null check.
	 */
	public void render() 
	{
        this.tagView.setText(this.quest.getTagValues());

        // Lecture quests hide the borders, both answer sections and the explain layout; every
        // other type shows them. The four optional views are skipped when null, while
        // explainLayout is used directly.
        if  ( this.quest.getQuestType() == WREnum.QTYPE.lecture){
        	if ( this.topBorder != null ) this.topBorder.setVisibility(View.GONE);
        	if ( this.bottomBorder != null ) this.bottomBorder.setVisibility(View.GONE);
        	if ( this.answerSection != null ) this.answerSection.setVisibility(View.GONE);
        	if ( this.myAnswerSection != null ) this.myAnswerSection.setVisibility(View.GONE);
        	this.explainLayout.setVisibility(View.GONE);
        } else {
        	if ( this.topBorder != null ) this.topBorder.setVisibility(View.VISIBLE);
        	if ( this.bottomBorder != null ) this.bottomBorder.setVisibility(View.VISIBLE);
        	if ( this.answerSection != null ) this.answerSection.setVisibility(View.VISIBLE);
        	if ( this.myAnswerSection != null ) this.myAnswerSection.setVisibility(View.VISIBLE);
        	this.explainLayout.setVisibility(View.VISIBLE);
        }
        
        // The profile is bound only when the layout has one; the creation time is shown relative
        // to now through RelativeTimeFormatter.
        if ( this.profileView != null )
        {
            this.profileView.setUserId(this.quest.getUserSeq())
                            .setNickname(this.quest.getUserNickname())
                            .setTitle(this.quest.getUserTitle())
                            .setTime(RelativeTimeFormatter.format(context, this.quest.getQuestCreateTime()))
                            .loadImage(this.quest.getUserImage());
        }
        
        WOQuestAnswer answer = this.quest.getAnswer();
        BaseQuestSegment segment = null;
        // An explain answer holds an image reference that WRImage loads into an image segment.
        // Choice and text answers show their content as the title of a text segment, e.g. a text
        // answer "42" becomes a title reading "42".
        switch(answer.getAnswerType()){
        case explain:{
        	segment = new WVSegmentImage(context);
        	new WRImage(answer.getAnswerContent()).inject(((WVSegmentImage)segment).imageView);
        }
        	break;
        case choice:
        case text:{
        	segment = new WVSegmentText(context);
        	((WVSegmentText)segment).titleView.setText(answer.getAnswerContent());
        }
        default:
        }
        // Any previous answer segment is removed, so answerLayout holds only this one.
        segment.bindData();
    	this.answerLayout.removeAllViews();
    	this.answerLayout.addView(segment.getRootView());   	
	}

	private void hideAllExplainButtons(){
        this.createExplainButton.setVisibility(View.GONE);
        this.viewExplainButton.setVisibility(View.GONE);
        this.removeExplainButton.setVisibility(View.GONE);
	}
	
}
