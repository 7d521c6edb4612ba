/*
 * Handles incoming GCM push messages. It keeps the device awake, then reads the message text and
 * the push type. For a "tok2" call push it checks the running processes to choose between opening
 * the call dialog at once and posting a notification; other pushes always post one.
 * onMessageReceived fills the instance fields that showNotification then reads, so they must be
 * set before it runs. The call ticket travels through the static StatisticsConstants.callTicket
 * rather than as an intent extra.
 */
package com.branovio.withlearn.gcm;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.branovio.withlearn.MainActivity_;
import com.branovio.withlearn.R;
import com.branovio.withlearn.util.WakeLockUtils;
import com.branovio.withlearn.view.WLTalkTalkDialogActivity_;
import com.branovio.withlearn.view.statistics.StatisticsConstants;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.List;

public class WLGcmPushService extends GcmListenerService {
    //Customized variables
    String pushType;
    String message;

    //GCM variables
    String callerSeq;
    String ticket;
    String callerNick;

    public WLGcmPushService() {
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        WakeLockUtils.acquireWakeLock(this);
        String title = getResources().getString(R.string.appNameKor);
        message = data.getString("msg");
        // A message without "push.type" gets an empty type, which takes the plain notification
        // path below.
        pushType = data.containsKey("push.type") ? data.getString("push.type") : "";

        Intent i = new Intent(this, MainActivity_.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("push", true);

        if(pushType.equals("tok2")) {
            callerSeq = data.containsKey("tok2.caller_seq") ? data.getString("tok2.caller_seq") : "";
            ticket = data.containsKey("tok2.ticket") ? data.getString("tok2.ticket") : "";
            callerNick = data.containsKey("tok2.caller_nick") ? data.getString("tok2.caller_nick") : "";

            ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

            String packageName = "";

            // Each process entry is judged on its own. A foreground entry named
            // "com.branovio.withlearn" opens the dialog and ends the method, and a foreground
            // entry of any other name does nothing. Every non-foreground entry calls
            // showNotification, which reuses notification id 0, so repeated calls leave one
            // notification.
            for(ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                System.out.println("packageName = " + packageName + ", importance = " + procInfo.importance);
                if(procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    packageName = procInfo.processName;

                    System.out.println("packageName = " + packageName);
                    // App is in the foreground: open the call dialog directly
                    if(packageName.equals("com.branovio.withlearn")){
                        // NEW_TASK is needed because the activity is started from a service
                        // context, not from an activity.
                        Intent voic = new Intent(this,WLTalkTalkDialogActivity_.class);
                        voic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        voic.putExtra("push", true);
                        voic.putExtra("pushCaller", callerSeq);
                        StatisticsConstants.callTicket = ticket;
                        voic.putExtra("callerNick",callerNick);
                        startActivity(voic);
                        return;
                    }
                }else {
                    showNotification(title);
                }
            }
        }else{
            showNotification(title);
        }
    }

    private void showNotification(String title){
        Intent i = new Intent(this, MainActivity_.class);
        // NEW_TASK with CLEAR_TASK makes a tap on the notification start MainActivity_ in a fresh
        // task, dropping activities already in it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Only call pushes carry the caller extras; other pushes just open the main screen.
        if(pushType.equals("tok2")){
            i.putExtra("push", true);
            i.putExtra("pushCaller", callerSeq);
            StatisticsConstants.callTicket = ticket;
            i.putExtra("callerNick",callerNick);
        }

        // FLAG_ONE_SHOT lets the tap intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 means each new push replaces the notification shown before it instead of
        // stacking.
        nm.notify(0, notification.build());
    }
}
