/*
 * Reads an invite group from the launching link into BaseApplication.inviteGroupSeq, then hands
 * off to the splash activity and finishes itself, including when there is no link.
 */
package com.branovio.withlearn;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.branovio.withlearn.util.BaseActivity;

public class InviteLoaderActivity
    extends BaseActivity
{

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        if (intent == null || intent.getData() == null) {
            startMainActivity();
            return;
        }

        // inviteGroup 추출
        Uri uri = intent.getData();
        // A group_seq query parameter wins; otherwise a path of exactly two segments starting with
        // "g", such as /g/42, yields "42". Any other link leaves the previous value untouched.
        if (uri.getQueryParameterNames().contains("group_seq")) {
            String inviteGroupSeq_ = uri.getQueryParameter("group_seq");
            Log.d("x_app_invite_loader", inviteGroupSeq_);
            BaseApplication.inviteGroupSeq = inviteGroupSeq_;
        } else if (uri.getPathSegments().size() == 2 && "g".equals(uri.getPathSegments().get(0))) {
            BaseApplication.inviteGroupSeq = uri.getLastPathSegment();
        }

        startMainActivity();
    }

    void startMainActivity() {
        MainActivity_.builder(this).start();
        // Finishing keeps this pass-through screen off the back stack.
        finish();
    }
}
