/*
 * Binds the base content row: the optional handle, the required content layout and delete button,
 * and the red color and side margin read from resources. The delete button gets a debounced click
 * listener that calls onPressDelete. Unbind nulls the view fields and removes that listener; the
 * resource values stay set.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class WVQcsegContentHolder_ViewBinding implements Unbinder {
  private WVQcsegContentHolder target;

  private View deleteClickView;

  public WVQcsegContentHolder_ViewBinding(WVQcsegContentHolder target, View source) {
    this.target = target;

    // The handle is optional and stays null when the layout lacks that id, which is why
    // setSwipeListener checks it before attaching the touch listener.
    target.handle = Utils.findOptionalViewAsType(source, R.id.wl_qcseq_content_handle, "field 'handle'", ImageView.class);
    target.wrapLayout = Utils.findRequiredViewAsType(source, R.id.wl_qcseg_content_layout, "field 'wrapLayout'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.wl_qcseg_content_delete, "field 'deleteButton' and method 'onPressDelete'");
    target.deleteButton = view;
    // Kept apart from the target's field so unbind can still remove the listener after nulling
    // deleteButton.
    deleteClickView = view;
    // A debouncing listener ignores rapid repeat clicks, so one tap calls onPressDelete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPressDelete();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.redColor = ContextCompat.getColor(context, R.color.red);
    target.sideMargin = res.getDimension(R.dimen.wl_native_4);
  }

  @Override
  public void unbind() {
    WVQcsegContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.handle = null;
    target.wrapLayout = null;
    target.deleteButton = null;

    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
