/*
 * Declares the alarm screen fragment and its row holder. The holder has six views of an alarm row:
 * the profile image and its layout, the message text, the group name, the time and the message
 * layout. Its fields are filled by id through s03m00AlarmFragment$alarmViewHolder_ViewBinding.
 */
package com.branovio.withlearn.view.s03;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Alarm screen; onStart only defers to the base fragment.
 */
public class s03m00AlarmFragment extends BaseFragment {

    @Override
    public void onStart() {
        super.onStart();
    }

    class alarmViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profile_img_layout)
        RelativeLayout profileLayout;
        @BindView(R.id.s03m00_profile)
        CircleImageView profile;
        @BindView(R.id.s03m00_content) TextView content;
        @BindView(R.id.s03m00_groupname) TextView groupName;
        @BindView(R.id.s03m00_stdtime) TextView ctime;
        @BindView(R.id.s03m00_pushmsg_layout)
        LinearLayout alarmLayout;

        protected alarmViewHolder() {
            super(null);
        };
    }

}
