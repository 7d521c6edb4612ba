/*
 * Connects a WVQcsegSetPropHolder to its item view. The constructor looks up five required views
 * and stores them in the holder's fields. It then gives each id in CLICK_IDS a debouncing click
 * listener that forwards the tapped view to holder.onAddBlock. unbind reverses this exactly once:
 * it clears the fields and listeners and drops the holder and source references.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

/**
 * Binds WVQcsegSetPropHolder's fields and its onAddBlock clicks to the item view, as its
 * annotations name them, and undoes that in unbind. Written from the holder, in the form of the
 * other bindings here.
 */
public class WVQcsegSetPropHolder_ViewBinding implements Unbinder
{
    /**
     * The constructor and unbind both walk this array, so an id added here gets its listener
     * attached and later removed. Five of the seven ids are also bound to holder fields, so those
     * views are both fields and click targets.
     */
    private static final int[] CLICK_IDS = {
        R.id.wl_quest_func_create_click_addexplain,
        R.id.wl_quest_func_create_click_addattach,
        R.id.wl_quest_func_create_click_regist_icon,
        R.id.wl_quest_func_create_click_regist_text,
        R.id.wl_quest_func_create_fragment_root,
        R.id.wl_quest_func_create_click_setsharegroup,
        R.id.wl_quest_func_create_click_settags
    };

    private WVQcsegSetPropHolder holder;
    private View source;

    public WVQcsegSetPropHolder_ViewBinding(final WVQcsegSetPropHolder holder, View source)
    {
        this.holder = holder;
        this.source = source;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so the layout must hold all five views.
        holder.btnRegistIcon = Utils.findRequiredViewAsType(source, R.id.wl_quest_func_create_click_regist_icon, "field 'btnRegistIcon'", ImageView.class);
        holder.btnRegistText = Utils.findRequiredViewAsType(source, R.id.wl_quest_func_create_click_regist_text, "field 'btnRegistText'", TextView.class);
        holder.btnAddExplain = Utils.findRequiredViewAsType(source, R.id.wl_quest_func_create_click_addexplain, "field 'btnAddExplain'", LinearLayout.class);
        holder.btnAddAttach = Utils.findRequiredViewAsType(source, R.id.wl_quest_func_create_click_addattach, "field 'btnAddAttach'", LinearLayout.class);
        holder.btnAddShare = Utils.findRequiredViewAsType(source, R.id.wl_quest_func_create_click_setsharegroup, "field 'btnAddShare'", LinearLayout.class);
        for (int id : CLICK_IDS)
        {
            // All seven ids share one handler, and only the view passed to onAddBlock tells the
            // buttons apart. DebouncingOnClickListener drops taps that come before the previous
            // click has been handled.
            Utils.findRequiredView(source, id, "method 'onAddBlock'").setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View aView) { holder.onAddBlock(aView);
                }
            });
        }
    }

    @Override
    public void unbind()
    {
        WVQcsegSetPropHolder holder = this.holder;
        // The holder field also serves as the bound flag: null means this binding was already
        // cleared, so a second unbind throws.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.btnRegistIcon = null;
        holder.btnRegistText = null;
        holder.btnAddExplain = null;
        holder.btnAddAttach = null;
        holder.btnAddShare = null;
        for (int id : CLICK_IDS)
        {
            // source is still set here because it is cleared only after this loop.
            source.findViewById(id).setOnClickListener(null);
        }
        source = null;
    }
}
