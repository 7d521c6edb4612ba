/*
 * Connects WVQcsegAddBlockHolder to its row view. Each of the seven click ids is looked up in the
 * source view; the four that have holder fields are cast and stored there, and every one gets a
 * debounced listener that calls holder.onAddBlock. The views are also kept in this object so that
 * unbind can detach the listeners and clear the holder fields, undoing the constructor step by
 * step. ButterKnife.bind in the holder's constructor creates this object.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVQcsegAddBlockHolder_ViewBinding implements Unbinder
{
    private WVQcsegAddBlockHolder holder;

    private View    addChoiceView;
    private View    addLectureView;
    private View    addVoiceView;
    private View    nextView;
    private View    addTextView;
    private View    addDrawView;
    private View    addPhotoView;

    public WVQcsegAddBlockHolder_ViewBinding(final WVQcsegAddBlockHolder holder, View source)
    {
        this.holder = holder;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent from the row; the
        // description string is used only in that message.
        view = Utils.findRequiredView(source, R.id.wl_quest_func_create_click_addchoice, "field 'btnAddChoice' and method 'onAddBlock'");
        // castView checks that the found view is a LinearLayout and throws with the field
        // description if it is not.
        holder.btnAddChoice = Utils.castView(view, R.id.wl_quest_func_create_click_addchoice, "field 'btnAddChoice'", LinearLayout.class);
        addChoiceView   =   view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // quick double tap reaches onAddBlock once. The anonymous class captures holder, which is
        // why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

        view = Utils.findRequiredView(source, R.id.wl_quest_func_create_click_addlecture, "field 'btnAddLecture' and method 'onAddBlock'");
        holder.btnAddLecture = Utils.castView(view, R.id.wl_quest_func_create_click_addlecture, "field 'btnAddLecture'", LinearLayout.class);
        addLectureView   =   view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

        view = Utils.findRequiredView(source, R.id.wl_quest_func_create_click_addvoice, "field 'btnAddVoice' and method 'onAddBlock'");
        holder.btnAddVoice = Utils.castView(view, R.id.wl_quest_func_create_click_addvoice, "field 'btnAddVoice'", LinearLayout.class);
        addVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

        view = Utils.findRequiredView(source, R.id.next_block_button, "field 'btnNext' and method 'onAddBlock'");
        holder.btnNext = Utils.castView(view, R.id.next_block_button, "field 'btnNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

        // Text, draw and photo have no holder field; this view is kept only so that unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.wl_quest_func_create_click_addtext, "method 'onAddBlock'");
        addTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

        view = Utils.findRequiredView(source, R.id.wl_quest_func_create_click_adddraw, "method 'onAddBlock'");
        addDrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

        view = Utils.findRequiredView(source, R.id.wl_quest_func_create_click_addphoto, "method 'onAddBlock'");
        addPhotoView    =   view;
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
        // Only one unbind is allowed; a second call finds holder already null and throws.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the holder no longer references the row's views, and its setters would throw
        // NullPointerException.
        holder.btnAddChoice     =   null;
        holder.btnAddLecture    =   null;
        holder.btnAddVoice      =   null;
        holder.btnNext          =   null;

        // Removing each listener drops the anonymous class that captures holder, so the views no
        // longer keep the holder reachable.
        addChoiceView.setOnClickListener(null);
        addChoiceView           =   null;
        addLectureView.setOnClickListener(null);
        addLectureView          =   null;
        addVoiceView.setOnClickListener(null);
        addVoiceView             =   null;
        nextView.setOnClickListener(null);
        nextView                =   null;
        addTextView.setOnClickListener(null);
        addTextView             =   null;
        addDrawView.setOnClickListener(null);
        addDrawView             =   null;
        addPhotoView.setOnClickListener(null);
        addPhotoView            =   null;

        holder                  =   null;
    }
}
