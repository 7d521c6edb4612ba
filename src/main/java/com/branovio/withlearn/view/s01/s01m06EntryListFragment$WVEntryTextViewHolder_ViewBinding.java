/*
 * Implements ButterKnife's Unbinder for WVEntryTextViewHolder, using the same ids and field names
 * as the image holder's binding. The constructor fetches eleven required views from source by id
 * and assigns each to its holder field, and unbind nulls all of them. ButterKnife.bind in the
 * holder's constructor creates this object, so the views are present when the holder then hides
 * its answer image view. A second unbind throws.
 */
package com.branovio.withlearn.view.s01;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

public class s01m06EntryListFragment$WVEntryTextViewHolder_ViewBinding implements Unbinder {
  private s01m06EntryListFragment.WVEntryTextViewHolder target;

  public s01m06EntryListFragment$WVEntryTextViewHolder_ViewBinding(s01m06EntryListFragment.WVEntryTextViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the inflated layout or the view has
    // another class, naming the quoted field in the message.
    target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.wl_s01m06_text_nickname, "field 'nicknameTextView'", TextView.class);
    target.oImageView = Utils.findRequiredViewAsType(source, R.id.wl_s01m06_text_obtn, "field 'oImageView'", ImageView.class);
    target.xImageView = Utils.findRequiredViewAsType(source, R.id.wl_s01m06_text_xbtn, "field 'xImageView'", ImageView.class);
    target.answerTextView = Utils.findRequiredViewAsType(source, R.id.wl_s01m06_text_answer, "field 'answerTextView'", TextView.class);
    target.answerImageView = Utils.findRequiredViewAsType(source, R.id.wl_s01m06_image_answer, "field 'answerImageView'", ImageView.class);
    target.smokeLayout = Utils.findRequiredViewAsType(source, R.id.wl_s01m06_text_smoke, "field 'smokeLayout'", LinearLayout.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.wl_s01m06_text_state_layout, "field 'stateLayout'", LinearLayout.class);
    target.stateImageView = Utils.findRequiredViewAsType(source, R.id.wl_s01m06_text_state_image, "field 'stateImageView'", ImageView.class);
    target.stateTextView = Utils.findRequiredViewAsType(source, R.id.wl_s01m06_text_state_text, "field 'stateTextView'", TextView.class);
    target.ratingBarlayout = Utils.findRequiredViewAsType(source, R.id.wl_s01m06_text_ratingbar_layout, "field 'ratingBarlayout'", LinearLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.wl_s01m06_text_ratingbar, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  public void unbind() {
    s01m06EntryListFragment.WVEntryTextViewHolder target = this.target;
    // The first unbind nulls target, so this check turns any later call into
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nicknameTextView = null;
    target.oImageView = null;
    target.xImageView = null;
    target.answerTextView = null;
    target.answerImageView = null;
    target.smokeLayout = null;
    target.stateLayout = null;
    target.stateImageView = null;
    target.stateTextView = null;
    target.ratingBarlayout = null;
    target.ratingBar = null;
  }
}
