/*
 * Base layout for answer widgets that holds two callbacks, set through setters, for subclasses to
 * invoke. The submit callback carries an answer type, a text answer and a file together.
 */
package com.branovio.withlearn.view.quest.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.branovio.withlearn.rest.cmcode.WREnum;

import java.io.File;

public abstract class AnswerView extends LinearLayout {
    /**
     * Null until setSubmitHandler is called, and the same holds for answerHandler.
     */
    protected SubmitHandler submitHandler;
    protected AnswerListener answerHandler;

    public void setAnswerHandler(AnswerListener answerHandler) {
        this.answerHandler = answerHandler;
    }

    public AnswerView(Context context) {
        super(context);
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSubmitHandler(SubmitHandler submitHandler) {
        this.submitHandler = submitHandler;
    }

    public interface SubmitHandler {
        void onSubmit(WREnum.ANSW answerType, String txtAnsw, File file);
    }
}
