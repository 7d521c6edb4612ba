package com.branovio.withlearn.view.s04;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMemberUser;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.a.a.b_2;

public final class s04m05ChooseCallMember_
    extends s04m05ChooseCallMember
    implements org.a.a.b.a_2, org.a.a.b.b
{

    private final org.a.a.b.c injector = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectFields runs before super.onCreate so that group is already read from the extras
        // when the layout triggers setupViews.
        org.a.a.b.c previous = org.a.a.b.c.a(injector);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c.a(previous);
        setContentView(R.layout.view_call_member_list);
    }

    @Override
    public <T extends View> T c(int id) {
        return ((T) findViewById(id));
    }

    private void injectFields(Bundle savedInstanceState) {
        org.a.a.b.c.a((org.a.a.b.b) this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a((org.a.a.b.a_2) this);
    }

    @Override
    public void a(org.a.a.b.a_2 finder) {
        memberList = ((SuperRecyclerView) finder.c(R.id.wl_call_member_list));
        titleLayout = ((FrameLayout) finder.c(R.id.wl_toolbar_title));
        setupViews();
    }

    private void readExtras() {
        Bundle args_ = getIntent().getExtras();
        // With no extras, or no "group_obj" key, group keeps its current value, which is null on
        // first creation.
        if (args_ == null) {
            return ;
        }
        if (args_.containsKey("group_obj")) {
            group = ((WOGroupMyGroup) args_.getParcelable("group_obj"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent reloads group. A new intent without the key keeps the old group.
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    protected void addMembers(final List<WOGroupMemberUser> users) {
        // The base addMembers is not called directly. It is wrapped in a Runnable and passed on
        // with a delay of 0.
        b_2.a("", new Runnable() {


            @Override
            public void run() {
                s04m05ChooseCallMember_ .super.addMembers(users);
            }

        }
        , 0L);
    }

    @Override
    protected void loadMembers() {
        // Unlike the group screen, this wrapper is given an empty third argument.
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {


            @Override
            public void a() {
                try {
                    s04m05ChooseCallMember_ .super.loadMembers();
                } catch (Throwable e) {
                    // Errors from the base load, including a failed group read, go to the default
                    // uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
