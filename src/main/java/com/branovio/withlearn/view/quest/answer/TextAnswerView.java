/*
 * Collects a free-text answer from one EditText. Each edit is reported with the full current text
 * to answerHandler and to the optional TextListener. s05m02_status_layout sends the text to
 * submitHandler as a text answer after checking it is not empty. Setting a submit handler reveals
 * the status button.
 */
package com.branovio.withlearn.view.quest.answer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.view.widget.GrayImageButton;

public class TextAnswerView extends AnswerView 
{
    EditText editText;
    GrayImageButton statusView;
    private TextListener answerTextListener;

    public interface TextListener
    {
        void onAnswerText(String text);
    }
	public TextAnswerView(Context context) {
		super(context);
	}
	public TextAnswerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public void setAnswerTextListener(TextListener listener)
    {
        answerTextListener = listener;
    }
    /**
     * Must run after editText and statusView are set. In a layout preview tool the status button
     * is hidden; otherwise it keeps its layout visibility until setSubmitHandler shows it.
     */
    void initialize()
    {
    	if ( this.isInEditMode()==true) 
    		statusView.setVisibility(View.INVISIBLE);
        this.editText.addTextChangedListener(textWatcher);
    }
    
    @Override
	public void setSubmitHandler(SubmitHandler submitHandler) {
		super.setSubmitHandler(submitHandler);
		this.statusView.setVisibility(View.VISIBLE);
	}
	void s05m02_status_layout() {
    	String inputText = this.editText.getText().toString();
		// Only a zero-length string is refused; text made only of spaces is submitted as it is.
		if (inputText.isEmpty()) {
			DialogHelper.createMessageDialog(getContext(),
					R.string.mAnswerHint).show();
			return;
		}
		if (this.submitHandler != null)
			this.submitHandler.onSubmit(WREnum.ANSW.text, inputText, null);
	}
    
	public String getAnswerContent() {
		return this.editText.getText().toString();
	}
	/**
	 * Setting the text fires the text watcher, so both receivers are told of this content too.
	 */
	public void setAnswerContent(String string) {
		this.editText.setText(string);
	}
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		// Both receivers get the whole text after the change, not just the changed span; for
		// example, typing "b" after "a" reports "ab".
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (TextAnswerView.this.answerHandler != null ) {
				TextAnswerView.this.answerHandler.onAnswered(TextAnswerView.this, TextAnswerView.this.editText.getText().toString());
			}
			if (TextAnswerView.this.answerTextListener != null ) {
				TextAnswerView.this.answerTextListener.onAnswerText(TextAnswerView.this.editText.getText().toString());
			}
		}
	};
	/**
	 * Puts the cursor after the last character so typing continues at the end.
	 */
	public void focusEditText()
	{
		this.editText.requestFocus();
		this.editText.setSelection(this.editText.getText().length());
	}
	
}
