/*
 * Shows a numbered choice as a label over an image that switches between a selected and an
 * unselected drawable; ChoiceAnswerView relies on its index, selected state and enabled state to
 * track the choices.
 */
package com.branovio.withlearn.view.quest.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.FontManager;

public class ChoiceButton extends RelativeLayout 
{
	
    TextView labelView;
    ImageView imageView;
    
    private boolean selected = false;
    /**
     * Drawable used when selected; setSelectedImage replaces it for later selections.
     */
    private int selectedImageRes = R.drawable.btn_num_f;
    private int _index;
 
    int unselectedTextColor;
    int selectedTextColor;
    
	public ChoiceButton(Context context) {
		super(context);
    }

    public ChoiceButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Applies the current typeface, then returns the button to index 0 with the label "0",
     * unselected.
     */
    void reset(){
    	FontManager.applyCurrentTypeface(this);
    	this.setIndex(0);
    	this.setSelectedState(false);
    }
    public int getIndex() {
    	return this._index;
    }
    
    public ChoiceButton setLabel(String text){
    	this.labelView.setText(text);
    	return this;
    }
    
    /**
     * The label follows the index as a plain decimal number, e.g. 3 shows "3".
     */
    public ChoiceButton setIndex(int index) {
    	_index = index;
    	this.setLabel(String.format("%d", this._index));
    	return this;
    }
    /**
     * Also sets the View's own selected flag, which is what isSelected reports to
     * ChoiceAnswerView, together with the image and the text color.
     */
    public ChoiceButton setSelectedState(boolean selected) {
    	this.selected = selected;
        if (this.selected )
		{
        	this.imageView.setImageResource(this.selectedImageRes);
        	this.setSelected(true);
        	this.labelView.setTextColor(selectedTextColor);
		}
		else 
		{
        	this.imageView.setImageResource(R.drawable.btn_num);
        	this.setSelected(false);
        	this.labelView.setTextColor(unselectedTextColor);
		}    	
    	return this;
    }
    public ChoiceButton setSelectedImage(int resourceId)
    {
    	this.selectedImageRes = resourceId;
    	return this;
    }
    
    @Override
    public void setEnabled(boolean enabled){
    	super.setEnabled(enabled);
    	this.setAlpha(enabled==true? 1.0f: 0.3f);
    }
}
