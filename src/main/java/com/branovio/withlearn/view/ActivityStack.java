/*
 * Keeps one list of running activities shared through a lazily created single instance. push
 * appends an activity, and the first push registers an application lifecycle callback that drops
 * an activity from the list once it is destroyed. finishAll finishes every listed activity and
 * empties the list.
 */
package com.branovio.withlearn.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * activity运行时的管理类. 
 *
 */

public class ActivityStack
{
	private static ActivityStack instance = null;
	private ArrayList<Activity> activities = null;
	/**
	 * Set by the first push so that the lifecycle callback is registered once per instance and is
	 * not stacked on each push.
	 */
	private boolean lifecycleRegistered = false;

	/**
	 * 生成一个activity的stack.
	 */

	private ActivityStack()
	{
		activities = new ArrayList<Activity>();
	}

	/**
	 * 单独获取一个ActivityStack.
	 * @return ActivityStack
	 */

	public static ActivityStack getInstance()
	{
		if (instance == null)
		{
			instance = new ActivityStack();
		}

		return instance;
	}

	/**
	 * 获取activities ArrayList.
	 * @return activities
	 */

	public ArrayList<Activity> getActivities()
	{
		return activities;
	}

	/**
	 * 把程序Activity推入stack中.
	 * @param activity
	 */

	public void push(Activity activity)
	{
		if (!lifecycleRegistered)
		{
			lifecycleRegistered = true;
			// The callback is registered on the application of whichever activity is pushed first.
			// It then sees every activity of that application, including ones that were never
			// pushed, but only onActivityDestroyed does any work.
			activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
			{
				@Override
				public void onActivityCreated(Activity a, Bundle savedInstanceState) {}

				@Override
				public void onActivityStarted(Activity a) {}

				@Override
				public void onActivityResumed(Activity a) {}

				@Override
				public void onActivityPaused(Activity a) {}

				@Override
				public void onActivityStopped(Activity a) {}

				@Override
				public void onActivitySaveInstanceState(Activity a, Bundle outState) {}

				@Override
				public void onActivityDestroyed(Activity a)
				{
					// push may have added the same activity more than once, e.g. on every resume.
					while (activities.remove(a));
				}
			});
		}

		activities.add(activity);
	}

	/**
	 * 遍历所有的Activity,并关闭.
	 */

	public void finishAll()
	{
		for (Activity activity : activities)
		{
			activity.finish();
		}

		// The list is emptied here without waiting for each destroy callback; when those callbacks
		// fire later, remove finds nothing and returns false.
		activities.clear();
	}

}
