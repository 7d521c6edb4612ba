/*
 * Binds WVQcsegAddLectureHolder's four view fields from the row. It routes the three buttons
 * through debounced listeners to onAddBlock and keeps those three views so that unbind can detach
 * them.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVQcsegAddLectureHolder_ViewBinding implements Unbinder
{
    private WVQcsegAddLectureHolder holder;

    private View    addLectureView;
    private View    addYoutubeView;
    private View    nextView;

    public WVQcsegAddLectureHolder_ViewBinding(final WVQcsegAddLectureHolder holder, View source)
    {
        this.holder = holder;

        View view;
        // Each lookup throws IllegalStateException if the id is missing or the view is not an
        // ImageView or Button as required.
        view = Utils.findRequiredView(source, R.id.wl_quest_func_create_addlecture, "field 'btnAddLecture' and method 'onAddBlock'");
        holder.btnAddLecture = Utils.castView(view, R.id.wl_quest_func_create_addlecture, "field 'btnAddLecture'", ImageView.class);
        addLectureView   =   view;
        // Debounced: a second tap before the posted re-enable runs is ignored.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

        view = Utils.findRequiredView(source, R.id.wl_quest_func_create_addyoutube, "field 'btnAddYoutube' and method 'onAddBlock'");
        holder.btnAddYoutube = Utils.castView(view, R.id.wl_quest_func_create_addyoutube, "field 'btnAddYoutube'", ImageView.class);
        addYoutubeView      =   view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

        view = Utils.findRequiredView(source, R.id.next_block_btn, "field 'nextBtn' and method 'onAddBlock'");
        holder.nextBtn = Utils.castView(view, R.id.next_block_btn, "field 'nextBtn'", Button.class);
        nextView        =   view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View aView) { holder.onAddBlock(aView);
            }
        });

        // The layout gets no listener, so only the holder field is set and the view is not kept
        // here.
        holder.addLectureLayout = Utils.findRequiredViewAsType(source, R.id.add_lecture_layout, "field 'addLectureLayout'", LinearLayout.class);
    }

    @Override
    public void unbind()
    {
        // Only one unbind is allowed per binding; a repeat call throws.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");

        holder.btnAddLecture        =   null;
        holder.btnAddYoutube        =   null;
        holder.nextBtn              =   null;
        holder.addLectureLayout     =   null;

        // Removing the listeners drops the anonymous classes that capture holder.
        addLectureView.setOnClickListener(null);
        addLectureView              =   null;
        addYoutubeView.setOnClickListener(null);
        addYoutubeView              =   null;
        nextView.setOnClickListener(null);
        nextView                    =   null;

        holder                      =   null;
    }
}
