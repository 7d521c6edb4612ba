/*
 * Base row for editable quest segments in a RecyclerView: it binds the shared views, keeps the
 * segment data, and lets the content layout slide left to reveal a delete button. Touches on the
 * handle start either a horizontal slide or, after enough vertical motion, a hand-off to the swipe
 * listener. On release the layout snaps open to the delete button's width or back to the side
 * margin, and the delete button is enabled only while open. Subclasses call super.bindData so this
 * state resets before their own content is shown.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.FontManager;

public class WVQcsegContentHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.wl_qcseg_content_layout)
  public ViewGroup wrapLayout;
  @BindView(R.id.wl_qcseg_content_delete)
  View deleteButton;
  @BindDimen(R.dimen.wl_native_4)
  float sideMargin;
  @BindColor(R.color.red)
  int redColor;

  @BindView(R.id.wl_qcseq_content_handle)
  ImageView handle;

  protected WLQcsegData data;
  private DeleteListener deleteListener;
  private SwipeListener swipeListener;


  public interface SwipeListener {
    void onSwipeDetected(RecyclerView.ViewHolder holder);
  }

  public interface DeleteListener {
    void onItemDelete(RecyclerView.ViewHolder holder);
  }


  public void setSwipeListener(SwipeListener listener) {
    swipeListener = listener;
    // The touch listener is attached only here and only when the optional handle exists, so a row
    // that never gets a swipe listener, or has no handle, never slides.
    if (handle != null) handle.setOnTouchListener(touchListener);
  }


  public void setDeleteListener(DeleteListener listener) {
    deleteListener = listener;
  }


  public WVQcsegContentHolder(View view) {
    super(view);
    // ButterKnife looks up the binding for the object's runtime class, so this one call also binds
    // each subclass's fields.
    ButterKnife.bind(this, view);
    FontManager.applyCurrentTypeface((ViewGroup) view);
  }


  public void bindData(WLQcsegData newData) {
    data = newData;

    // Resets a recycled row: the content goes back to the side margin and delete is disabled,
    // closing any slide left open.
    wrapLayout.setX(sideMargin);
    deleteButton.setEnabled(false);
  }


  @OnClick(R.id.wl_qcseg_content_delete)
  void onPressDelete() {
    if (deleteListener != null) deleteListener.onItemDelete(this);
    else {
      Log.e("WVQcsegContentHolder", "Delete Action nothing");
    }
  }


  /**
   * Gesture state shared across the events of one touch: where the finger went down, where the
   * layout started, and which direction won.
   */
  private float startX;
  private float downX;
  private float downY;
  private boolean detected;
  private boolean swapping;
  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (MotionEventCompat.getActionMasked(event)) {
        case MotionEvent.ACTION_DOWN:
          Log.e("MotionEvent", "ACTION_DOWN swapping: " + swapping + ", detected: " + detected);
          // Each new gesture starts undecided; the first move past a threshold fixes its
          // direction.
          detected = false;
          swapping = false;
          downX = event.getRawX();
          downY = event.getRawY();
          return true;
        case MotionEvent.ACTION_MOVE:
          Log.e("MotionEvent", "ACTION_MOVE swapping: " + swapping + ", detected: " + detected);
          if (!detected) {
            // Horizontal motion is checked first, so a move of 7 px right and 12 px down counts as
            // a slide, not a vertical swipe.
            if (Math.abs(event.getRawX() - downX) > 6.0f) {
              detected = true;
              swapping = true;
              startX = wrapLayout.getX();
              return true;
            }
            if (Math.abs(event.getRawY() - downY) > 10.0f) {
              detected = true;
              swapping = false;
              swipeListener.onSwipeDetected(WVQcsegContentHolder.this);
              // Returning false after the hand-off leaves the rest of the gesture unconsumed by
              // this listener.
              return false;
            }
          } else if (swapping) {
            // The layout follows the finger from its start position and is clamped at 0, so it
            // only moves left. For example, start 4 with the finger 30 px left gives -26.
            float moved = event.getRawX() - downX + startX;
            Log.d("ItemMove", "Moved: " + moved);
            if (moved > 0) moved = 0;
            wrapLayout.setX(moved);
          }
          return true;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          Log.e("MotionEvent", "ACTION_UP & CANCEL swapping: " + swapping + ", detected: " + detected);
          if (swapping) {
            // 50% 기준으로 판단한다.
            int buttonWidth = deleteButton.getWidth();
            // Half the button width is the cut-off, using integer division. With width 120, a
            // layout at -70 snaps to -120 and enables delete, while one at -50 returns to
            // sideMargin.
            if (wrapLayout.getX() < -(buttonWidth / 2)) {
              wrapLayout.setX(-deleteButton.getWidth());
              deleteButton.setEnabled(true);

            } else {
              wrapLayout.setX(sideMargin);
              deleteButton.setEnabled(false);
            }
          }
      }
      return false;
    }
  };
}
