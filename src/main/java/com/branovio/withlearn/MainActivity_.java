package com.branovio.withlearn;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.branovio.withlearn.session.AppDeviceInfo;

import org.a.a.a.e;

public final class MainActivity_
    extends MainActivity
    implements org.a.a.b.a_2, org.a.a.b.b
{

    private final org.a.a.b.c injectionHelper = new org.a.a.b.c();

    public static MainActivity_ .IntentBuilder builder(Context context) {
        return new MainActivity_ .IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c previousInjector = org.a.a.b.c.a(injectionHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c.a(previousInjector);
        setContentView(R.layout.view_common_splashlogo);
    }

    @Override
    public <T extends View> T c(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        org.a.a.b.c.a((org.a.a.b.b) this);
        talkDialogContent = resources_.getString(R.string.wl_talktalk_dialog_content);
        deviceInfo = (AppDeviceInfo.getInstance(this));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a((org.a.a.b.a_2) this);
    }

    @Override
    public void a(org.a.a.b.a_2 hasViews) {
        logoImage = ((ImageView) hasViews.c(R.id.splash_logo_image));
        backgroundLayout = ((RelativeLayout) hasViews.c(R.id.splash_bg_layout));
    }

    @Override
    void applyRatio(final float ratio) {
        org.a.a.b_2.a("", new Runnable() {


            @Override
            public void run() {
                MainActivity_ .super.applyRatio(ratio);
            }

        }
        , 0);
    }

    @Override
    void openLogin() {
        org.a.a.b_2.a("", new Runnable() {


            @Override
            public void run() {
                MainActivity_ .super.openLogin();
            }

        }
        , 0);
    }

    @Override
    void openMain() {
        org.a.a.b_2.a("", new Runnable() {


            @Override
            public void run() {
                MainActivity_ .super.openMain();
            }

        }
        , 0);
    }

    @Override
    void prepareSplash() {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0, "") {


            @Override
            public void a() {
                try {
                    MainActivity_ .super.prepareSplash();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder
        extends org.a.a.a.a_2 <MainActivity_ .IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MainActivity_ .class);
        }

        @Override
        public e a(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(c, requestCode, a);
                } else {
                    if (b instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) b), c, requestCode, a);
                    } else {
                        b.startActivity(c, a);
                    }
                }
            }
            return new e(b);
        }

    }

}
