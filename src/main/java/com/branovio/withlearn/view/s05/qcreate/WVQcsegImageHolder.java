/*
 * Content row for an image segment: after the base reset, it wraps the segment's file in a
 * WRImage, keeps it in a field, and injects it into the image view.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;

public class WVQcsegImageHolder extends WVQcsegContentHolder {

  @BindView(R.id.wl_qcseg_image_view)
  ImageView imageView;

  WRImage image;


  public WVQcsegImageHolder(View view) {
    super(view);
  }


  @Override
  public void bindData(WLQcsegData newData) {
    super.bindData(newData);
    image = new WRImage(newData.getFileContent());
    image.inject(imageView);
  }
}
