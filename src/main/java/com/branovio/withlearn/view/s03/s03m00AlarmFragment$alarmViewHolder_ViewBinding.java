/*
 * Fills the six view fields of an s03m00AlarmFragment.alarmViewHolder from a source view by id,
 * and later clears them. Each lookup requires the id to exist in the source view and the view to
 * have the stated class, otherwise it throws with the quoted field name in the message.
 */
package com.branovio.withlearn.view.s03;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovio.withlearn.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class s03m00AlarmFragment$alarmViewHolder_ViewBinding implements Unbinder {
  private s03m00AlarmFragment.alarmViewHolder target;

  public s03m00AlarmFragment$alarmViewHolder_ViewBinding(s03m00AlarmFragment.alarmViewHolder target, View source) {
    this.target = target;

    target.profileLayout = Utils.findRequiredViewAsType(source, R.id.profile_img_layout, "field 'profileLayout'", RelativeLayout.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.s03m00_profile, "field 'profile'", CircleImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.s03m00_content, "field 'content'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.s03m00_groupname, "field 'groupName'", TextView.class);
    target.ctime = Utils.findRequiredViewAsType(source, R.id.s03m00_stdtime, "field 'ctime'", TextView.class);
    target.alarmLayout = Utils.findRequiredViewAsType(source, R.id.s03m00_pushmsg_layout, "field 'alarmLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    s03m00AlarmFragment.alarmViewHolder target = this.target;
    // unbind works only once: it drops target before anything else, so a second call finds null
    // and throws, and it then nulls every field so the holder keeps no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileLayout = null;
    target.profile = null;
    target.content = null;
    target.groupName = null;
    target.ctime = null;
    target.alarmLayout = null;
  }
}
