package com.branovio.withlearn;

import android.os.Bundle;
import android.view.View;

public final class WLPassExtraActivity_
    extends InviteLoaderActivity
    implements org.a.a.b.a_2
{

    private final org.a.a.b.c injectionHelper = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c previousInjector = org.a.a.b.c.a(injectionHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c.a(previousInjector);
        setContentView(R.layout.view_common_empty);
    }

    @Override
    public <T extends View> T c(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a(this);
    }

}
