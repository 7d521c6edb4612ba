/*
 * Row holder that edits one answer in place. A bind method points it at a WOQuestCreateAnswer,
 * updateAnswerType shows the choice, text or image view that matches the answer type, and
 * saveAnswer later copies the visible widget's value back into that same object. Choice answers
 * are stored as the decimal string of the choice index: it is parsed on bind and written on save.
 * Next, prev and change-type clicks go to one external listener.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestCreateAnswer;
import com.branovio.withlearn.view.quest.answer.AnswerListener;
import com.branovio.withlearn.view.quest.answer.ChoiceAnswerView;
import com.branovio.withlearn.view.quest.answer.TextAnswerView;

public class WVQcsegAnswerInputHolder extends RecyclerView.ViewHolder
{

    @BindView(R.id.wl_s05m01_answer_choice)         ChoiceAnswerView answerChoice;
    @BindView(R.id.wl_s05m01_answer_text)           TextAnswerView   answerText;
    @BindView(R.id.wl_qcseg_text_title)             TextView         answerCellTitle;
    @BindView(R.id.wl_s05m01_answer_draw)           ImageView        answerImage;
    @BindView(R.id.wl_qcseg_btn_changetype)         ImageView        answerChangeBtn;
    @BindView(R.id.next_block_button)               Button           btnNext;

    /**
     * Set by either bind method; saveAnswer and the explain branch of updateAnswerType read it, so
     * a bind must run first.
     */
    private WOQuestCreateAnswer     answer;

    private View.OnClickListener    clickListener;

    @OnClick({R.id.next_block_button, R.id.prev_block_button, R.id.wl_qcseg_btn_changetype})
    void onAddBlock(View aView)
    {
        if (clickListener != null) clickListener.onClick(aView);
    }

    public WVQcsegAnswerInputHolder(View itemView)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Must follow bind, because answerChoice is null until the binding assigns it.
        answerChoice.setChoiceImage(R.drawable.btn_num_og_f);
    }

    public void setClickListener(View.OnClickListener aListener) { clickListener = aListener; }

    /**
     * The choice and text views share one listener.
     */
    public void setAnswerHandler(AnswerListener aListener){
        answerChoice.setAnswerHandler(aListener);
        answerText.setAnswerHandler(aListener);
    }

    public void bindChoiceAnswer(WOQuestCreateAnswer aAnswer, int aModelIndex)
    {
        answer                  =   aAnswer;
        // The answer object itself is switched to choice, so a text or explain answer passed here
        // becomes a choice answer.
        answer.setAnswerType(WREnum.ANSW.choice);

        updateAnswerType(answer.getAnswerType());

        answerChoice.selectChoices(aModelIndex);
        answerChoice.setEditingMode(false);

        answerChangeBtn.setVisibility(View.GONE);            //  No edit
        // Content is read as a choice index, so "2" selects choice 2. An empty answer keeps the
        // selection that selectChoices set.
        if (!aAnswer.isEmpty()) answerChoice.selectChoice(Integer.parseInt(aAnswer.getAnswerContent()));
    }

    public void bindEditableAnswer(WOQuestCreateAnswer aAnswer, int aModelIndex)
    {
        answer              =   aAnswer;
        updateAnswerType(answer.getAnswerType());

        answerChoice.setEditingMode(true);
        // An index of 0 is replaced by 5; for example, 0 gives selectChoices(5) and 3 gives
        // selectChoices(3).
        int modelIndex      =   aModelIndex == 0 ? 5 : aModelIndex;
        answerChoice.selectChoices(modelIndex);

        answerChangeBtn.setVisibility(View.VISIBLE);            //  Can edit
        // Stored content is applied only to choice answers; text content is not pushed into
        // answerText here.
        if (!aAnswer.isEmpty())
        {
            if (aAnswer.getAnswerType() == WREnum.ANSW.choice)
                answerChoice.selectChoice(Integer.parseInt(aAnswer.getAnswerContent()));
        }
    }

    private void updateAnswerType(WREnum.ANSW  aAnswerType)
    {
        // At most one of the three views is visible. Any type other than choice, text or explain
        // hides all three and leaves the title unchanged.
        answerChoice.setVisibility(aAnswerType == WREnum.ANSW.choice ? View.VISIBLE : View.GONE);
        answerText.setVisibility(aAnswerType == WREnum.ANSW.text ? View.VISIBLE : View.GONE);
        answerImage.setVisibility(aAnswerType == WREnum.ANSW.explain ? View.VISIBLE : View.GONE);

        switch (aAnswerType)
        {
            case choice:
                answerCellTitle.setText(R.string.mAnswerChoiceHint);
                break;
            case text:
                answerCellTitle.setText(R.string.mAnswerHint);
                break;

            case explain:
                answerCellTitle.setText(R.string.mAnswerDrawHint);
                // Reads the answer field, which both bind methods assign before calling this.
                new WRImage(answer.getAnswerFileContent()).inject(answerImage);
                break;
        }
    }

    public void saveAnswer()
    {
        switch (answer.getAnswerType())
        {
            case choice:
                // The reverse of bindChoiceAnswer's parse: choice index 3 is saved as "3".
                answer.setAnswerContent(Integer.toString(answerChoice.getCurrentChoiceIndex()));
                break;
            case text:
                answer.setAnswerContent(answerText.getAnswerContent());
                break;
            // Explain answers are not written here, so their content is left as it was.
            case explain:
                //  Intentional fall-through
            default:
                break;
        }
    }

    public int getMaximumChosens() { return answerChoice.getMaximunChosens(); }
    public void setNextEnabled(boolean aEnabled)
    {
        btnNext.setEnabled(aEnabled);
        // Dimmed to 40% here, while the other holders use 30%.
        btnNext.setAlpha(aEnabled ? 1.0f: 0.4f);
    }

}
