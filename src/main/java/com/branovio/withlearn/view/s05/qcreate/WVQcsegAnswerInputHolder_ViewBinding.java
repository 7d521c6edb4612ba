/*
 * Fills WVQcsegAnswerInputHolder's six view fields from the row and sends change-type, next and
 * prev clicks through debounced listeners to onAddBlock. The holder's constructor relies on
 * answerChoice being set here, because it calls setChoiceImage right after ButterKnife.bind.
 * unbind reverses both steps.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.quest.answer.ChoiceAnswerView;
import com.branovio.withlearn.view.quest.answer.TextAnswerView;

public class WVQcsegAnswerInputHolder_ViewBinding implements Unbinder
{
    private WVQcsegAnswerInputHolder holder;

    private View        changeTypeView;
    private View        nextView;
    private View        prevView;

    public WVQcsegAnswerInputHolder_ViewBinding(final WVQcsegAnswerInputHolder holder, View source)
    {
        this.holder = holder;

        View view;
        // The four display views take no clicks, so only their holder fields are assigned and none
        // of them are kept here.
        holder.answerChoice = Utils.findRequiredViewAsType(source, R.id.wl_s05m01_answer_choice, "field 'answerChoice'", ChoiceAnswerView.class);
        holder.answerText   = Utils.findRequiredViewAsType(source, R.id.wl_s05m01_answer_text, "field 'answerText'", TextAnswerView.class);
        holder.answerCellTitle   = Utils.findRequiredViewAsType(source, R.id.wl_qcseg_text_title, "field 'answerCellTitle'", TextView.class);
        // Each findRequiredViewAsType throws IllegalStateException when the id is missing or the
        // view is not of the given class.
        holder.answerImage  = Utils.findRequiredViewAsType(source, R.id.wl_s05m01_answer_draw, "field 'answerImage'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.wl_qcseg_btn_changetype, "field 'answerChangeBtn' and method 'onAddBlock'");
        holder.answerChangeBtn   = Utils.castView(view, R.id.wl_qcseg_btn_changetype, "field 'answerChangeBtn'", ImageView.class);
        changeTypeView  =   view;
        // Debounced, so a rapid double tap on change type reaches the holder once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

        view = Utils.findRequiredView(source, R.id.next_block_button, "field 'btnNext' and method 'onAddBlock'");
        holder.btnNext           = Utils.castView(view, R.id.next_block_button, "field 'btnNext'", Button.class);
        nextView        =   view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

        // Prev has no holder field; the view is kept only so that unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.prev_block_button, "method 'onAddBlock'");
        prevView      =   view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

    }

    @Override
    public void unbind()
    {
        // A repeated unbind throws because holder is already null.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");

        holder.answerChoice     =   null;
        holder.answerText       =   null;
        holder.answerCellTitle  =   null;
        holder.answerImage      =   null;
        holder.answerChangeBtn  =   null;
        holder.btnNext          =   null;

        // Removing the listeners releases the anonymous classes that hold holder.
        changeTypeView.setOnClickListener(null);
        changeTypeView          =   null;
        nextView.setOnClickListener(null);
        nextView                =   null;
        prevView.setOnClickListener(null);
        prevView                =   null;

        holder                  =   null;
    }
}
