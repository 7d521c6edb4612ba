package com.branovio.withlearn.view;

import android.app.Activity;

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
			// Created lazily on first call, so every caller shares one list.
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
		// Returns the live list, not a copy.
		return activities;
	}

	/**
	 * 把程序Activity推入stack中.
	 * @param activity
	 */

	public void push(Activity activity)
	{
		activities.add(activity);
	}

	/**
	 * 遍历所有的Activity,并关闭.
	 */

	public void finishAll()
	{
		// Finishes in push order, then empties the list so the same activities are not finished
		// twice.
		for (Activity activity : activities)
		{
			activity.finish();
		}

		activities.clear();
	}

}
