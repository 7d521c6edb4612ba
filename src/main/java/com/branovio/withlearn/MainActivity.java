/*
 * Splash screen: on each resume it picks splash images matching the screen's aspect ratio, waits
 * briefly and makes sure a push token exists. It then tries auto-login and opens either the main
 * container or the login screen. The generated subclass runs prepareSplash off the UI thread,
 * posts applyRatio, openLogin and openMain back to it, and binds the two views and deviceInfo
 * before onResume.
 */
package com.branovio.withlearn;

import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branovio.withlearn.session.DeviceInfo;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.view.main.MainContainerActivity_;
import com.branovio.withlearn.view.account.s00m00LoginActivity_;

public class MainActivity
    extends BaseActivity
{

    DeviceInfo deviceInfo;
    String talkDialogContent;
    ImageView logoImage;
    RelativeLayout backgroundLayout;

    @Override
    protected void onResume() {
        super.onResume();
        prepareSplash();
    }

    /**
     * Runs on a background thread through the subclass, so the sleep and the network login inside
     * routeNext don't block the UI.
     */
    void prepareSplash() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point() ;
        display.getSize(size);
        // The ratio is height over width: a 1440x2560 portrait screen gives 2560/1440 =
        // 1.7777778f.
        Log.d("splashImage", ">>> size.x : " + size.x + ", size.y : " + size.y);

        // 해상도 적용
        applyRatio((float) size.y / (float) size.x);

        try {
            // The 300 ms pause keeps the splash visible before routing.
            Thread.sleep(300);
            // With no stored token, routing waits for the registration callback. It fires on
            // success and on the handled failures alike, so a failed registration still reaches
            // routeNext, only without a token.
            if (deviceInfo.getGcmToken() == null) {
                deviceInfo.requestGcmToken(new DeviceInfo.RegistrationCallback() {
                    @Override
                    public void onComplete(boolean result, String token) {
                        routeNext();
                    }
                });
            } else {
                routeNext();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares exact float quotients: 2560/1440 gives 1.7777778f and 2732/2048 gives 1.3333334f,
     * while 16:10 reuses the 16:9 images. Any other ratio matches no branch and keeps the layout's
     * own background and logo.
     */
    void applyRatio(float ratio) {
        if (ratio == 1.7777778f) { // 16:9 (1440 * 2560)
            backgroundLayout.setBackgroundResource(R.drawable.splash_1440x2560_bg);
            logoImage.setImageResource(R.drawable.splash_1440x2560_image);
        } else if (ratio == 1.3333334f) { // 4:3 (2048 * 2732)
            backgroundLayout.setBackgroundResource(R.drawable.splash_2048x2732_bg);
            logoImage.setImageResource(R.drawable.splash_2048x2732_image);
        } else if (ratio == 1.6f) { // 16:10, uses the 1440 * 2560 images
            backgroundLayout.setBackgroundResource(R.drawable.splash_1440x2560_bg);
            logoImage.setImageResource(R.drawable.splash_1440x2560_image);
        }
    }

    void routeNext() {
        // autoLogin performs a blocking server login and profile fetch, so this call must stay off
        // the UI thread.
        if (Session.getInstance().autoLogin()) {
            openMain();
        } else {
            openLogin();
        }
    }

    void openLogin() {
        startActivity(new Intent(this, s00m00LoginActivity_.class));
        overridePendingTransition(R.anim.animation_slide_enter_left, R.anim.animation_slide_leave_left);
        finish();
    }

    void openMain() {
        Intent mainIntent = null;
        String caller = "";
        String nick = "";
        boolean isCall = false;

        // Push extras are copied only when "push" is true; otherwise the main container receives
        // isCall false and empty caller and nick strings. Without any extras it is started with
        // none.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("push")) {
                isCall = getIntent().getExtras().getBoolean("push");
                caller = getIntent().getExtras().getString("pushCaller");
                nick = getIntent().getExtras().getString("callerNick");
            }

            mainIntent = new Intent(this, MainContainerActivity_.class);
            mainIntent.putExtra("isCall", isCall);
            mainIntent.putExtra("caller", caller);
            mainIntent.putExtra("nick", nick);

            startActivity(mainIntent);
        } else {
            startActivity(new Intent(this, MainContainerActivity_.class));
        }

        overridePendingTransition(R.anim.animation_slide_enter_left, R.anim.animation_slide_leave_left);
        finish();
    }

    /**
     * Back is ignored so the user can't leave the splash before routing finishes.
     */
    @Override
    public void onBackPressed() {
        // Do nothing here
    }
}
