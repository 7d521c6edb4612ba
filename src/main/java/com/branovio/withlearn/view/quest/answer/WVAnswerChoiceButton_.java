/*
 * Concrete ChoiceButton that reads its unselected and selected text colors from resources when
 * constructed. On the first onFinishInflate it inflates its own layout into itself and fires a
 * private notifier, which calls onViewChanged. That method binds the background image and the
 * label, then calls reset(). So the view fields are only set after inflation, never in the
 * constructor.
 */
package com.branovio.withlearn.view.quest.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branovio.withlearn.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WVAnswerChoiceButton_ extends ChoiceButton implements HasViews, OnViewChangedListener {
	/**
	 * Keeps the layout from being inflated into this view more than once if onFinishInflate runs
	 * again.
	 */
	private boolean injected = false;

	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	public WVAnswerChoiceButton_(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors();
	}

	public WVAnswerChoiceButton_(Context context) {
		super(context);
		initColors();
	}

	@Override
	public void onFinishInflate() {
		if (!injected) {
			injected = true;
			inflate(getContext(), R.layout.widget_answer_choicebutton, this);
			viewInjector.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void initColors() {
		// replaceNotifier makes viewInjector the current notifier and returns the previous one, so
		// the register call below attaches this listener to viewInjector. Restoring binder
		// afterwards leaves the earlier current notifier in place.
		OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(viewInjector);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		unselectedTextColor = ContextCompat.getColor(getContext(), R.color.black);
		selectedTextColor = ContextCompat.getColor(getContext(), R.color.white);
		OnViewChangedNotifier.replaceNotifier(binder);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		// reset() is called only after both lookups, so it runs with imageView and labelView
		// assigned, or null if an id is absent from the layout.
		imageView = (((ImageView) finder.internalFindViewById(R.id.wl_answer_choicebutton_bg)));
		labelView = (((TextView) finder.internalFindViewById(R.id.wl_answer_choicebutton_text)));
		reset();
	}
}
