package com.branovio.withlearn.view.s04;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroupList;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.a.a.b_2;

/**
 * Generated subclass of GroupListActivity; launch it through builderFor or builderForFragment so
 * this subclass, not the base class, is started.
 */
public final class s04m04ChooseCallGroup_
    extends GroupListActivity
    implements org.a.a.b.a_2, org.a.a.b.b
{

    private final org.a.a.b.c injector = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap and restore bracket only injectFields and super.onCreate. The previous value is
        // put back even when it differs from this screen's injector.
        org.a.a.b.c previous = org.a.a.b.c.a(injector);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c.a(previous);
        // The layout is set only after super.onCreate has returned. Each setContentView overload
        // then hands this screen to the injector.
        setContentView(R.layout.view_choose_call_group);
    }

    @Override
    public <T extends View> T c(int id) {
        // The cast is unchecked. A view of the wrong type fails with ClassCastException where the
        // result is assigned, not here.
        return ((T) findViewById(id));
    }

    private void injectFields(Bundle savedInstanceState) {
        org.a.a.b.c.a((org.a.a.b.b) this);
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

    public static com.branovio.withlearn.view.s04.ActivityBuilder builderFor(Context context) {
        return new com.branovio.withlearn.view.s04.ActivityBuilder(context);
    }

    public static com.branovio.withlearn.view.s04.ActivityBuilder builderForFragment(Fragment fragment) {
        return new com.branovio.withlearn.view.s04.ActivityBuilder(fragment);
    }

    @Override
    public void a(org.a.a.b.a_2 finder) {
        // These three fields must be assigned before setupViews runs, because setupViews reads
        // them.
        titleImage = ((ImageView) finder.c(R.id.group_title_logo));
        toolbarContainer = ((FrameLayout) finder.c(R.id.wl_toolbar_title));
        groupRecycler = ((SuperRecyclerView) finder.c(R.id.s04m04_group_list));
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Consumes the Up/home press; every other item falls through to the superclass.
                closeScreen();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onGroupsLoaded(final WOGroupMyGroupList groupList) {
        // The superclass handler is not called directly. It is wrapped in a Runnable and passed on
        // with a delay of 0.
        b_2.a("", new Runnable() {


            @Override
            public void run() {
                s04m04ChooseCallGroup_ .super.onGroupsLoaded(groupList);
            }

        }
        , 0L);
    }

    @Override
    protected void loadGroups() {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "s02m00GroupListActivity") {


            @Override
            public void a() {
                try {
                    s04m04ChooseCallGroup_ .super.loadGroups();
                } catch (Throwable e) {
                    // Any Throwable from the base load goes to the default uncaught handler
                    // instead of being dropped inside the wrapper.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class ActivityBuilder
        extends org.a.a.a.a_2< s04m04ChooseCallGroup_ .ActivityBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public ActivityBuilder(Context context) {
            super(context,  s04m04ChooseCallGroup_ .class);
        }

        public ActivityBuilder(Fragment fragment) {
            // The fragment must be attached to an activity here, or getActivity() supplies a null
            // context.
            super(fragment.getActivity(), s04m04ChooseCallGroup_ .class);
            supportFragment = fragment;
        }

        @Override
        public org.a.a.a.e a(int requestCode) {
            // Launch precedence: support fragment, then platform fragment, then Activity. A plain
            // Context can only startActivity, so the request code is lost and no result comes
            // back.
            if (supportFragment != null) {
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
            return new org.a.a.a.e(b);
        }

    }

}
