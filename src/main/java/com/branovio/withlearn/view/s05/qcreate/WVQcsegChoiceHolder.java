/*
 * Content row for one answer choice: it shows the segment's text and a label chosen from the
 * segment's count.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.ChoiceLabels;

public class WVQcsegChoiceHolder extends WVQcsegContentHolder {

  @BindView(R.id.wl_qcseg_choice_edittext)
  TextView text;

  @BindView(R.id.wl_qcseq_choice_index_txt)
  TextView indexView;


  public WVQcsegChoiceHolder(View view) {
    super(view);
  }


  @Override
  public void bindData(WLQcsegData newData) {
    super.bindData(newData);
    text.setText(newData.getContent());
    setIndex(newData.getCount());
  }


  /**
   * index % 10 picks one of the first ten labels; for example, count 13 gives labels[3]. A
   * negative count gives a negative remainder, which throws and falls back to the entry at index
   * 10.
   */
  public void setIndex(int index) {
    try {
      indexView.setText(ChoiceLabels.labels[index % 10]);
    } catch (ArrayIndexOutOfBoundsException exception) {
      exception.printStackTrace();
      indexView.setText(ChoiceLabels.labels[10]);
    }
  }

}
