/*
 * RecyclerView row holder with add buttons and a next button. It forwards every click, unchanged,
 * to one listener set from outside, so that listener tells the buttons apart by the clicked view's
 * id. The enable and visibility setters let the owner dim or swap buttons to match the row's
 * state.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovio.withlearn.R;

public class WVQcsegAddBlockHolder extends RecyclerView.ViewHolder
{

    @BindView(R.id.wl_quest_func_create_click_addchoice)    LinearLayout btnAddChoice;
    @BindView(R.id.wl_quest_func_create_click_addlecture)   LinearLayout btnAddLecture;
    @BindView(R.id.wl_quest_func_create_click_addvoice)     LinearLayout btnAddVoice;
    @BindView(R.id.next_block_button)                       Button        btnNext;

    /**
     * Null until setClickListener runs; onAddBlock drops any click that arrives before then.
     */
    private View.OnClickListener    clickListener;

    /**
     * Six add ids and next all reach this handler; text, draw and photo have no field in this
     * class, only the click wiring.
     */
    @OnClick({R.id.wl_quest_func_create_click_addchoice,
              R.id.wl_quest_func_create_click_addtext, R.id.wl_quest_func_create_click_adddraw,
              R.id.wl_quest_func_create_click_addvoice, R.id.wl_quest_func_create_click_addphoto, R.id.wl_quest_func_create_click_addlecture,
              R.id.next_block_button})

    void onAddBlock(View aView)
    {
        if (clickListener != null) clickListener.onClick(aView);
    }

    public WVQcsegAddBlockHolder(View itemView)
    {
        super(itemView);
        // ButterKnife.bind constructs WVQcsegAddBlockHolder_ViewBinding, which fills the @BindView
        // fields and wires the clicks; until it returns, the button fields are null.
        ButterKnife.bind(this, itemView);
    }

    public void setClickListener(View.OnClickListener aListener) { clickListener = aListener; }

    public void setChoiceLectureVisible(boolean aShowChoice)
    {
        // Passing true shows the lecture button and hides the choice button; false does the
        // reverse, so exactly one of the two is visible.
        btnAddChoice.setVisibility(aShowChoice ? View.GONE : View.VISIBLE);
        btnAddLecture.setVisibility(aShowChoice ? View.VISIBLE : View.GONE);
    }

    public void setNextEnabled(boolean aEnabled)
    {
        btnNext.setEnabled(aEnabled);
        // A disabled button is also dimmed to 30% opacity; the three setters below repeat this
        // pattern for their own buttons.
        btnNext.setAlpha(aEnabled ? 1.0f: 0.3f);
    }

    public void setChoiceEnabled(boolean aEnabled)
    {
        btnAddChoice.setEnabled(aEnabled);
        btnAddChoice.setAlpha(aEnabled ? 1.0f: 0.3f);
    }

    public void setLectureEnabled(boolean aEnabled)
    {
        btnAddLecture.setEnabled(aEnabled);
        btnAddLecture.setAlpha(aEnabled ? 1.0f: 0.3f);
    }

    public void setVoiceEnabled(boolean aEnabled)
    {
        btnAddVoice.setEnabled(aEnabled);
        btnAddVoice.setAlpha(aEnabled ? 1.0f: 0.3f);
    }


}
