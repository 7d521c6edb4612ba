/*
 * Content row for a lecture segment. Beyond the base reset it shows nothing itself; its play
 * button opens the drawing player with the bound segment's file path.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;

import butterknife.OnClick;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.account2.s05m03DrawPlayerActivity_;

public class WVQcsegLectureHolder extends WVQcsegContentHolder {


  public WVQcsegLectureHolder(View view) {
    super(view);
  }


  @Override
  public void bindData(WLQcsegData newData) {
    super.bindData(newData);
  }


  @OnClick(R.id.wl_qcseg_play_lecture)
  void playLecture() {
    // data is set only in bindData, so a click before any bind has no segment to read.
    s05m03DrawPlayerActivity_.intent(itemView.getContext())
      .filePath(data.getFileContent().getAbsolutePath())
      .start();
  }
}
