/*
 * Row holder with YouTube, lecture and next buttons. Like the add-block row, it forwards each
 * click to one externally set listener, which tells the buttons apart by view id.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovio.withlearn.R;

public class WVQcsegAddLectureHolder extends RecyclerView.ViewHolder
{

    @BindView(R.id.wl_quest_func_create_addyoutube)
    ImageView   btnAddYoutube;
    @BindView(R.id.wl_quest_func_create_addlecture)
    ImageView   btnAddLecture;
    @BindView(R.id.next_block_btn)
    Button      nextBtn;

    @BindView(R.id.add_lecture_layout)
    LinearLayout    addLectureLayout;

    private View.OnClickListener clickListener;

    /**
     * All three ids reach the same handler; if no listener is set, the click is ignored.
     */
    @OnClick({R.id.wl_quest_func_create_addyoutube,
              R.id.wl_quest_func_create_addlecture,
              R.id.next_block_btn})

    void onAddBlock(View aView)
    {
        if (clickListener != null) clickListener.onClick(aView);
    }

    public void setClickListener(View.OnClickListener aListener) { clickListener = aListener; }

    public void setNextEnabled(boolean aEnabled)
    {
        nextBtn.setEnabled(aEnabled);
        // A disabled next button is dimmed to 30% opacity.
        nextBtn.setAlpha(aEnabled ? 1.0f: 0.3f);
    }

    public void setLectureEnabled(boolean aEnabled)
    {
        // setEnabled on the layout does not propagate to its children, so the two image buttons
        // are made non-clickable separately; nextBtn is not affected.
        addLectureLayout.setEnabled(aEnabled);
        addLectureLayout.setAlpha(aEnabled ? 1.0f: 0.3f);
        btnAddYoutube.setClickable(aEnabled);
        btnAddLecture.setClickable(aEnabled);
    }

    public WVQcsegAddLectureHolder(View itemView)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
