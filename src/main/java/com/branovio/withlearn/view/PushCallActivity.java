/*
 * Activity opened for an incoming call push: it reads the caller from the intent extras and shows
 * a non-cancelable CallRequestDialog. Declining sends a deny request for the call ticket and
 * finishes. Accepting records the statistics role, opens WLTalkTalkDrawActivity_ for the caller
 * and finishes.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.branovio.withlearn.rest.api.WRTokTalk;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.view.statistics.StatisticsConstants;

public class PushCallActivity extends BaseActivity {

    String pushCaller, callerNick;
    String statisticsCaller;
    String message;
    Activity activity;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        context = this;

        // Extras are read only when the boolean "push" is true; otherwise pushCaller, callerNick
        // and statisticsCaller stay null and are passed on as null.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("push")) {
                pushCaller = getIntent().getExtras().getString("pushCaller");//화면을 전환할 role
                statisticsCaller = StatisticsConstants.callTicket; //형병 구분 통계 코드
                callerNick = getIntent().getExtras().getString("callerNick");
            }
        }

        CallRequestDialog dialog = new CallRequestDialog(context, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.setData(activity, callerNick, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//거절하기 버튼
                denyRequest(statisticsCaller);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//통화하기 버튼
                //화면 전환
                StatisticsConstants.myUserSeq = Session.getInstance().getUserSeq();
                // These static values are set before the next activity starts, marking this user
                // as the side with isHost false.
                StatisticsConstants.isHost = false;

                WLTalkTalkDrawActivity_.intentBuilder(activity).setOpponentSeq(pushCaller).setOpponentName(callerNick).start();

                finish();
            }
        });

        // Not cancelable, so the activity leaves only through one of the two buttons, each of
        // which calls finish.
        dialog.setCancelable(false);
        dialog.show();
    }

    void denyRequest(String ticket) {
        WRTokTalk.requestDeny(ticket);
    }

}
