/*
 * Row that shows a question explanation in one of three forms chosen by type: text read from a
 * file, an image loaded from a file, or a button that opens the drawing player with the file's
 * path. bindExplain shows only the view for that type and fills only that one.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.view.account2.s05m03DrawPlayerActivity_;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

public class WVQcsegExplainHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.wl_qcseg_explain_text)
  TextView explainText;
  @BindView(R.id.wl_qcseg_explain_draw)
  ImageView explainImage;
  @BindView(R.id.wl_qcseg_explain_lecture)
  LinearLayout explainPlayBtn;
  @BindView(R.id.wl_qcseg_explain_delete)
  ImageView explainDeleteImageView;

  public WVQcsegExplainHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }


  public void bindExplain(WREnum.QTEXP type, File file) {
    // All three visibilities are set before the switch, so a recycled row never keeps the view of
    // a previous type.
    explainText.setVisibility(type == WREnum.QTEXP.text ? View.VISIBLE : View.GONE);
    explainImage.setVisibility(type == WREnum.QTEXP.image ? View.VISIBLE : View.GONE);
    explainPlayBtn.setVisibility(type == WREnum.QTEXP.draw ? View.VISIBLE : View.GONE);

    switch(type) {
      case text:
        String txt = loadText(file);
        // Null means the file could not be opened, and the earlier text is kept; an empty file
        // gives "".
        if (txt != null) explainText.setText(txt);
        break;
      case image:
        new WRImage(file).inject(explainImage);
        break;
      case draw:
        // The listener captures this call's file and starts the player with its absolute path on
        // each click.
        explainPlayBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            s05m03DrawPlayerActivity_.intent(WVQcsegExplainHolder.this.itemView.getContext())
              .filePath(file.getAbsolutePath()).start();
          }
        });
        break;
    }
  }


  private String loadText(File file) {
    try {
      // The \Z delimiter matches only at the end of input, so next() returns the whole file as one
      // token.
      Scanner s = new Scanner(file).useDelimiter("\\Z");
      try {
        return s.hasNext() ? s.next() : "";
      } finally {
        s.close();
      }
    } catch (FileNotFoundException e) {
      return null;
    }
  }

}
