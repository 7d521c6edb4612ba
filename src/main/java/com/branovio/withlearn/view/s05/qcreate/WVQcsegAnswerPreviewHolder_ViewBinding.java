/*
 * Assigns the preview holder's text and image fields from the row. There are no click handlers, so
 * unbind only has to clear the two fields.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVQcsegAnswerPreviewHolder_ViewBinding implements Unbinder
{
    private WVQcsegAnswerPreviewHolder holder;

    public WVQcsegAnswerPreviewHolder_ViewBinding(WVQcsegAnswerPreviewHolder holder, View source)
    {
        this.holder = holder;

        // Throws IllegalStateException if either id is missing or the view is of another class.
        holder.answerText       = Utils.findRequiredViewAsType(source, R.id.wl_s05m01_answer_text, "field 'answerText'", TextView.class);
        holder.answerImage      = Utils.findRequiredViewAsType(source, R.id.wl_s05m01_answer_draw, "field 'answerImage'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        // A second unbind throws because holder is already null.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");

        holder.answerText       =   null;
        holder.answerImage      =   null;

        holder                  =   null;
    }
}
