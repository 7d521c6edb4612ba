/*
 * Presents a multiple-choice answer made of five numbered buttons and reports which number the
 * user picked; a leading run of 1 to 5 of them is enabled. setupChoices gathers the buttons into
 * choiceButtons. addChoice, removeChoice and the seek bar then grow or shrink the enabled run from
 * the front. A tap goes through choiceClickListener to setActiveButtonInGroup, which records the
 * pick in selectedIndex and selectedPosition and tells answerHandler. submitChoice later reads the
 * pick back through getCurrentChoiceIndex and hands it to submitHandler. In editing mode the seek
 * bar is shown, and disabled buttons stay visible but dimmed.
 */
package com.branovio.withlearn.view.quest.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TableLayout;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.view.widget.GrayImageButton;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ViewConstructor")
public class ChoiceAnswerView extends AnswerView 
{
	GrayImageButton statusView;
	SeekBar choiceSeekBar;
    TableLayout choiceTable;
    ChoiceButton choiceButton1;
    ChoiceButton choiceButton2;
    ChoiceButton choiceButton3;
    ChoiceButton choiceButton4;
    ChoiceButton choiceButton5;

    float startX, startY;
    float cornerRadius;
    /**
     * Number of the last selected button; it stays 0 until a button has been selected.
     */
    int selectedIndex = 0;
	private boolean editingMode;
	/**
	 * List position of the last button matched by setActiveButtonInGroup, used only while
	 * selectedIndex is still 0.
	 */
	private int selectedPosition = 0;
    /**
     * How many buttons, counted from the front of choiceButtons, are enabled; addChoice and
     * removeChoice keep it between 0 and 5.
     */
    private int chosenCount = 0;
    ChoiceListener answerChoiceListener;
    private List<ChoiceButton> choiceButtons = new ArrayList<ChoiceButton>();

	public interface ChoiceListener
    {
        void onChoiceSelected(int choiceIndex);
    }
    public ChoiceAnswerView(Context context) 
    {
        super(context);
    }

    public ChoiceAnswerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setAnswerChoiceListener(ChoiceListener listener)
    {
        answerChoiceListener = listener;
    }

    /**
     * Must run after the five button fields and the seek bar are set, since it dereferences them.
     * The list order fixes the numbering: resetChoices gives the button at position i the index i
     * + 1. The seek bar range 0 to 4 maps progress p to p + 1 enabled choices.
     */
    void setupChoices()
    {
    	// isInEditMode is true only when the view is drawn by a layout preview tool, so the
    	// preview shows the seek bar instead of the status button.
    	if ( this.isInEditMode()==true) {
    		statusView.setVisibility(View.GONE);
    		choiceSeekBar.setVisibility(View.VISIBLE);
    	}
        this.choiceButtons.clear();
        this.choiceButtons.add(this.choiceButton1);
        this.choiceButtons.add(this.choiceButton2);
        this.choiceButtons.add(this.choiceButton3);
        this.choiceButtons.add(this.choiceButton4);
        this.choiceButtons.add(this.choiceButton5);
        this.resetChoices();
        this.selectChoices(5);
        this.choiceSeekBar.setMax(4);
        this.choiceSeekBar.setProgress(0);
        this.choiceSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

	@Override
	public void setSubmitHandler(SubmitHandler submitHandler) {
		super.setSubmitHandler(submitHandler);
		this.statusView.setVisibility(View.VISIBLE);
		this.invalidate();
	}
	
    /**
     * Editing mode shows every button and sets the seek bar to chosenCount - 1. Otherwise disabled
     * buttons become INVISIBLE, which keeps their space so the enabled ones do not shift.
     */
    public void setEditingMode(boolean editing)
    {
    	this.editingMode = editing;
    	if (this.editingMode==true ){
    		this.choiceSeekBar.setVisibility(View.VISIBLE);
    		this.choiceSeekBar.setProgress(this.chosenCount-1);
    		for (ChoiceButton btn: this.choiceButtons){
    			btn.setVisibility(View.VISIBLE);
    		}
    	} else {
    		this.choiceSeekBar.setVisibility(View.GONE);
    		for (ChoiceButton btn: this.choiceButtons){
    			btn.setVisibility(btn.isEnabled()==true? View.VISIBLE : View.INVISIBLE);
    		}    		
    	}
    }
	
	/**
	 * Enables the next button in line and tags it with its 1-based number, which the click
	 * listener reads as the choice index; for example, with chosenCount 2 the third button gets
	 * tag 3. Does nothing once five are enabled.
	 */
	public ChoiceAnswerView addChoice(){
		if (this.chosenCount>=5)
			return this;
		ChoiceButton btn = this.choiceButtons.get(this.chosenCount);
		this.chosenCount++;
		btn.setEnabled(true);
		btn.setTag(this.chosenCount);
		btn.setOnClickListener(choiceClickListener);
		if ( this.editingMode==true)
			this.choiceSeekBar.setProgress(this.chosenCount-1);
		else
			btn.setVisibility(View.VISIBLE);
		this.invalidate();
		return this;
	}
	
	/**
	 * Starts from zero enabled choices and adds count of them; a count above 5 stops at 5 because
	 * addChoice ignores further calls.
	 */
	public ChoiceAnswerView selectChoices(int count)
	{
		this.resetChoices();
		for (int i = 0; i < count; i++)
			this.addChoice();
		return this;
	}
	
	/**
	 * Disables the last enabled button and drops its tag and click listener so it cannot be
	 * picked; with no enabled buttons, only the redraw happens.
	 */
	public ChoiceAnswerView removeChoice(){
		if ( this.chosenCount > 0 ) {
			this.chosenCount--;
			ChoiceButton btn = this.choiceButtons.get(this.chosenCount);
			btn.setEnabled(false);
			btn.setTag(null);
			btn.setOnClickListener(null);
			if ( this.editingMode==true)
				this.choiceSeekBar.setProgress(this.chosenCount-1);
			else 
				btn.setVisibility(View.INVISIBLE);
		}
		this.invalidate();
		return this;
	}
	
	public ChoiceAnswerView selectChoice(int choiceIndex)
	{
		this.setActiveButtonInGroup(choiceIndex);
		return this;
	}

    /**
     * Only stores the drawable in each button; a button that is already selected keeps its old
     * image until setSelectedState is next called on it.
     */
    public ChoiceAnswerView setChoiceImage(int resourceId)
    {
    	this.choiceButton1.setSelectedImage(resourceId);
    	this.choiceButton2.setSelectedImage(resourceId);
    	this.choiceButton3.setSelectedImage(resourceId);
    	this.choiceButton4.setSelectedImage(resourceId);
    	this.choiceButton5.setSelectedImage(resourceId);
        return this;
    }

    /**
     * Before any selection, selectedIndex and selectedPosition are both 0, so this returns the
     * first button's index, 1; it returns 0 only while choiceButtons is empty.
     */
    public int getCurrentChoiceIndex()
    {
    	if ( choiceButtons.size()<1)
    		return 0;
    	if (this.selectedIndex != 0 )
    		return this.selectedIndex;
    	return this.choiceButtons.get(selectedPosition).getIndex();
    }
    
	public int getMaximunChosens() {
		return this.chosenCount;
	}

    /**
     * Renumbers the buttons 1 to 5 in list order and disables and deselects them all;
     * selectedIndex and selectedPosition keep their values.
     */
    private void resetChoices()
    {
    	this.chosenCount = 0;
    	int i = 1;
    	for(ChoiceButton btn: this.choiceButtons){
    		btn.setEnabled(false);
    		btn.setSelectedState(false);
            btn.setOnClickListener(null);
            btn.setTag(null);
            btn.setIndex(i++);
            if (this.editingMode==true)
            	this.choiceSeekBar.setProgress(0);
            else
            	btn.setVisibility(View.INVISIBLE);
    	}
    }

    /**
     * Matches by button index, not by list position. Every button's selected state is rewritten,
     * so at most one stays selected. answerHandler hears the index as a string only when a button
     * matches; if none matches, all are cleared and selectedIndex keeps its previous value.
     */
    private void setActiveButtonInGroup(int index)
    {
    	for (int i = 0; i < this.choiceButtons.size(); i++) {
    		ChoiceButton btn = this.choiceButtons.get(i);
	    	if ( btn.getIndex() == index) {
	        	selectedPosition= i;
	    		if ( this.answerHandler != null)
					this.answerHandler.onAnswered(this, Integer.toString(index));
	    	}
    		btn.setSelectedState(btn.getIndex() == index);
    		if ( btn.isSelected() == true )
    			selectedIndex = index;
    	}
    }

	/**
	 * Shows the answer hint dialog instead of submitting when no index of 1 or more is available;
	 * otherwise the index is sent as a string with the choice answer type.
	 */
	void submitChoice() {
    	int choiceIndex = this.getCurrentChoiceIndex();
    	if (choiceIndex < 1) {
			DialogHelper.createMessageDialog(getContext(), R.string.mAnswerHint).show();
			return;
		}
		if (this.submitHandler != null )
			this.submitHandler.onSubmit(WREnum.ANSW.choice, Integer.toString(this.getCurrentChoiceIndex()), null);
	}
    
	/**
	 * The tag is the Integer set by addChoice; removeChoice takes this listener off a button, so a
	 * tap on a removed button never reaches here.
	 */
	private OnClickListener choiceClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			setActiveButtonInGroup((Integer)v.getTag());
			if (answerChoiceListener != null)
				answerChoiceListener.onChoiceSelected((Integer)v.getTag());
		}
	};
	
	/**
	 * Changes are applied only when the user lifts the finger, not on every progress step.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// progress is zero-based, so progress + 1 is the wanted number of choices
			int changes = seekBar.getProgress() + 1 - chosenCount;
			if ( changes == 0 )
				return;
			// Example: progress 1 with chosenCount 4 gives changes -2, so removeChoice runs twice
			// and two choices remain.
			for (int i = 0; i < Math.abs(changes); i++) {
				if ( changes > 0 ){
					addChoice();
				} else {
					removeChoice();
				}
			}
			// move the selection onto the last remaining choice if it was removed
			if ( selectedPosition >= chosenCount	 )
				ChoiceAnswerView.this.setActiveButtonInGroup(chosenCount);
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}
	};

}
