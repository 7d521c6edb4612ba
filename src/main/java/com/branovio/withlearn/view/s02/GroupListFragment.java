/*
 * Concrete group-list fragment that finds its views once they exist and splits loading between a
 * background thread and the UI thread. onCreate registers the fragment with a view-change notifier
 * and reads the button colors. After onViewCreated, onViewChanged looks up the recycler, the
 * floating menu and the overlay, then calls setupViews. loadGroups runs the base fetch on a
 * background executor, and onGroupListLoaded posts the base handler back to the UI thread, so the
 * fetch stays off the main thread while adapter updates happen on it. newBuilder creates instances
 * carrying arguments.
 */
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

import org.androidannotations.api.UiThreadExecutor;

public final class GroupListFragment extends GroupListFragmentBase implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

	private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

	private View rootView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The value returned here is put back after super.onCreate, so initColors and super.onCreate run with
		// this fragment's injector in place.
		org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
		initColors(savedInstanceState);
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// This returns null before the view is created and after onDestroyView clears rootView, so callers
		// must handle null.
		if (rootView == null) {
			return null;
		}
		return (T) rootView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			// Falls back to this layout when the base supplies no view.
			rootView = inflater.inflate(R.layout.view_s02m00_grouplist, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Once cleared, internalFindViewById returns null until the next onCreateView.
		rootView = null;
		recyclerView = null;
		actionsMenu = null;
		overlay = null;
	}

	private void initColors(final Bundle savedInstanceState) {
		// Registers with whichever notifier onCreate installed, so that notifier's later
		// notifyViewChanged reaches onViewChanged.
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
		normalColor = ContextCompat.getColor(getActivity(), R.color.group_menu_normal);
		pressedColor = ContextCompat.getColor(getActivity(), android.R.color.holo_orange_dark);
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged only after rootView exists, so the lookups can find the views.
		injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
	}

	public static GroupListFragmentBuilder newBuilder() {
		return new GroupListFragmentBuilder();
	}

	public static class GroupListFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<GroupListFragmentBuilder, GroupListFragmentBase> {


		public GroupListFragmentBase build() {
			GroupListFragment fragment = new GroupListFragment();
			// Passes the builder's accumulated arguments to the new fragment.
			fragment.setArguments(args);
			return fragment;
		}
	}

	@Override
	public void onViewChanged(final org.androidannotations.api.view.HasViews hasViews) {
		// All three ids have to resolve in the layout, since setupViews and onPause use the views
		// directly.
		recyclerView = (SuperRecyclerView) hasViews.internalFindViewById(R.id.s02m00_list);
		actionsMenu = (FloatingActionsMenu) hasViews.internalFindViewById(R.id.wl_s02m00_group_menu);
		overlay = hasViews.internalFindViewById(R.id.s02m00_group_list_overlay);
		setupViews();
	}

	@Override
	public void onCreateOptionsMenu(Menu android_menu, MenuInflater inflater) {
		inflater.inflate(R.menu.x_app_maincontainer_menu, android_menu);
		super.onCreateOptionsMenu(android_menu, inflater);
	}

	@Override
	protected void onGroupListLoaded(final WOGroupMyGroupList list) {
		// Posts with no delay to the UI thread, because the fetch completes on a background thread
		// and the base handler updates the adapter.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				GroupListFragment.super.onGroupListLoaded(list);
			}
		}, 0L);
	}

	@Override
	protected void loadGroups() {
		// Runs the base fetch off the UI thread.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "s02m00GroupListFragment") {
			@Override
			public void execute() {
				try {
					GroupListFragment.super.loadGroups();
				} catch (Throwable e) {
					// Any throwable is handed to the default uncaught-exception handler instead of
					// ending inside the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
}
