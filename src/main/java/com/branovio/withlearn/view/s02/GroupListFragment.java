package com.branovio.withlearn.view.s02;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.group.WOGroupMyGroupList;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.a.a.b_2;

/**
 * Binds the views, menu colors and options menu for the group list. It also wraps loadGroups and
 * onGroupListLoaded so their base bodies run inside tasks instead of directly.
 */
public final class GroupListFragment extends GroupListFragmentBase implements org.a.a.b.a_2, org.a.a.b.b {

	private final org.a.a.b.c injector = new org.a.a.b.c();

	private View rootView;

	@Override
	public void a(final Bundle savedInstanceState) {
		// The value returned here is put back after super.a, so initColors and super.a run with
		// this fragment's injector in place.
		org.a.a.b.c previous = org.a.a.b.c.a(injector);
		initColors(savedInstanceState);
		super.a(savedInstanceState);
		org.a.a.b.c.a(previous);
	}

	@Override
	public <T extends View> T c(int id) {
		// This returns null before the view is created and after f() clears rootView, so callers
		// must handle null.
		if (rootView == null) {
			return null;
		}
		return (T) rootView.findViewById(id);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.a(inflater, container, savedInstanceState);
		// The layout is inflated only when super supplies no view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.view_s02m00_grouplist, container, false);
		}
		return rootView;
	}

	@Override
	public void f() {
		super.f();
		// The view references are dropped together with the view. Nothing that touches
		// recyclerView, actionsMenu or overlay may run after this.
		rootView = null;
		recyclerView = null;
		actionsMenu = null;
		overlay = null;
	}

	private void initColors(final Bundle savedInstanceState) {
		org.a.a.b.c.a((org.a.a.b.b) this);
		// The colors are resolved here, before any view exists, because setupViews reads them when
		// it builds the menu buttons.
		normalColor = ContextCompat.getColor(n(), R.color.group_menu_normal);
		pressedColor = ContextCompat.getColor(n(), android.R.color.holo_orange_dark);
		e(true);
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		injector.a((org.a.a.b.a_2) this);
	}

	public static GroupListFragmentBuilder newBuilder() {
		return new GroupListFragmentBuilder();
	}

	public static class GroupListFragmentBuilder extends org.a.a.a.c<GroupListFragmentBuilder, GroupListFragmentBase> {


		public GroupListFragmentBase a() {
			GroupListFragment fragment = new GroupListFragment();
			fragment.g(a);
			return fragment;
		}
	}

	@Override
	public void a(final org.a.a.b.a_2 hasViews) {
		// setupViews dereferences all three fields, so these ids must exist in
		// view_s02m00_grouplist.
		recyclerView = (SuperRecyclerView) hasViews.c(R.id.s02m00_list);
		actionsMenu = (FloatingActionsMenu) hasViews.c(R.id.wl_s02m00_group_menu);
		overlay = hasViews.c(R.id.s02m00_group_list_overlay);
		setupViews();
	}

	@Override
	public void a(Menu android_menu, MenuInflater inflater) {
		// This menu is inflated before super so that super sees its items.
		inflater.inflate(R.menu.x_app_maincontainer_menu, android_menu);
		super.a(android_menu, inflater);
	}

	@Override
	protected void onGroupListLoaded(final WOGroupMyGroupList list) {
		// The base handling, which touches the adapter, runs inside this Runnable rather than on
		// the caller's stack.
		b_2.a("", new Runnable() {
			@Override
			public void run() {
				GroupListFragment.super.onGroupListLoaded(list);
			}
		}, 0L);
	}

	@Override
	protected void loadGroups() {
		org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "s02m00GroupListFragment") {
			@Override
			public void a() {
				try {
					GroupListFragment.super.loadGroups();
				} catch (Throwable e) {
					// Any failure while loading is passed to the default uncaught handler instead
					// of being dropped inside the task.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
}
