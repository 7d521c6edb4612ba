/*
 * Serves as a common base activity that applies the FontManager typeface to each inflated layout
 * and keeps a static list of activities shared by every subclass instance. Subclasses register
 * themselves with addToStack, and clearActivityStack later finishes and drops every registered
 * activity except the caller. A nested BroadcastReceiver reacts to connectivity broadcasts by
 * reading the active and Wi-Fi network info and logging the result.
 */
package com.branovio.withlearn.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so one list is shared by every BaseActivity; it keeps its references until
     * clearActivityStack removes them.
     */
    protected static ArrayList<BaseActivity> activityStack = new ArrayList<BaseActivity>();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Runs after super.setContentView so the inflated views already sit under
        // android.R.id.content.
        FontManager.applyCurrentTypeface((ViewGroup)findViewById(android.R.id.content));
    }

    protected void addToStack(BaseActivity activity) {
        // contains compares with equals, so the same instance is listed at most once.
        if(activityStack.contains(activity))
            return;

        activityStack.add(activity);
    }

    protected void addToStack(Toolbar toolbar) {
        // Only sets the toolbar as the support action bar; activityStack is left unchanged.
        setSupportActionBar(toolbar);
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    protected void clearActivityStack()
    {
        for(int i=0; i<activityStack.size(); i++) {
            BaseActivity activityIndex = activityStack.get(i);

            // The calling activity is kept, so after the loop it is the only remaining entry if it
            // was registered.
            if (activityIndex.equals(this) == false) {
                Log.d("WRBaseActivity", "clearActivityStack:: remove stack activity: " + activityIndex.toString());
                activityIndex.finish();
                activityStack.remove(i);
                // Removing shifts later items down one slot, so i steps back to check the item now
                // at i; for [A, B, this], A and B are both finished at index 0 and this stays.
                i--;
            }
        }
    }
    private Receiver networkReceiver = new Receiver();
    /**
     * Handles connectivity broadcasts only; other actions fall through without effect.
     */
    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            // 네트워크가 변경된 경우
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                try {
                    final ConnectivityManager manager = (ConnectivityManager)context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo returns whatever network is active, not specifically
                    // mobile.
                    NetworkInfo mMobile  = manager.getActiveNetworkInfo();
                    NetworkInfo mWifi  = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    // Logs only when a Wi-Fi NetworkInfo exists, writing "only one" if an active
                    // network also exists and "noone" otherwise.
                    if (mWifi != null) {
                        if (mWifi != null & mMobile != null) {
                            Log.d("networkcheck", "only one");
                        } else {
                            Log.d("networkcheck", "noone");
                        }
                    }
                }
                // 어떠한 이유로 네트워크 연결 상태를 얻어오지 못함
                catch (Exception e) {
                    Log.i("ULNetworkReceiver", e.getMessage());
                };
            }
        }

    }
}
