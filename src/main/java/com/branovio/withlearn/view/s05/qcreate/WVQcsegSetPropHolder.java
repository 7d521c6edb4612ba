/*
 * Row of question-creation actions: register, add explanation, add attachment and share group.
 * Clicks on the ids listed on onAddBlock all go to one listener. setLectureMode swaps the
 * explanation button for the attachment button and relabels register, and setExplainEnabled greys
 * out the explanation button.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovio.withlearn.R;

public class WVQcsegSetPropHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.wl_quest_func_create_click_regist_icon)
  ImageView btnRegistIcon;

  @BindView(R.id.wl_quest_func_create_click_regist_text)
  TextView btnRegistText;

  @BindView(R.id.wl_quest_func_create_click_addexplain)
  LinearLayout btnAddExplain;

  @BindView(R.id.wl_quest_func_create_click_addattach)
  LinearLayout btnAddAttach;

  @BindView(R.id.wl_quest_func_create_click_setsharegroup)
  LinearLayout btnAddShare;

  private View.OnClickListener listener;


  public WVQcsegSetPropHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }


  public void setClickListener(View.OnClickListener listener) {
    this.listener = listener;
  }


  public void setLectureMode(boolean lectureMode) {
    // The two buttons always get opposite visibilities, so exactly one of them shows.
    btnAddExplain.setVisibility(lectureMode ? View.GONE : View.VISIBLE);
    btnAddAttach.setVisibility(lectureMode ? View.VISIBLE : View.GONE);

    // Only true changes the icon and text; false leaves whatever was set last, so switching back
    // does not restore the layout's originals.
    if (lectureMode) {
      btnRegistIcon.setImageResource(R.drawable.question_btn_icon_regist_lecture);
      btnRegistText.setText(R.string.s05m01_regist_lecture);
    }
  }


  /**
   * All seven ids go to one handler, including the fragment root. The listener tells them apart by
   * the view's id.
   */
  @OnClick({
    R.id.wl_quest_func_create_click_addexplain,
    R.id.wl_quest_func_create_click_addattach,
    R.id.wl_quest_func_create_click_regist_icon,
    R.id.wl_quest_func_create_click_regist_text,
    R.id.wl_quest_func_create_fragment_root,
    R.id.wl_quest_func_create_click_setsharegroup,
    R.id.wl_quest_func_create_click_settags
  })
  void onAddBlock(View view) {
    // Without a listener, clicks on these views are dropped.
    if (listener != null) listener.onClick(view);
  }


  public void setExplainEnabled(boolean enabled) {
    btnAddExplain.setEnabled(enabled);
    // A disabled button stays visible but drawn at 30% opacity.
    btnAddExplain.setAlpha(enabled ? 1.0f : 0.3f);
  }
}
