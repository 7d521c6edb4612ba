/*
 * Concrete TextAnswerView that inflates its text layout on the first onFinishInflate, then binds
 * the input field and the status button. Clicking the status button calls s05m02_status_layout(),
 * and initialize() runs once both fields are assigned.
 */
package com.branovio.withlearn.view.quest.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.widget.GrayImageButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WVAnswerText_ extends TextAnswerView implements HasViews, OnViewChangedListener {
	private boolean injected = false;

	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	public WVAnswerText_(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInjector();
	}

	public WVAnswerText_(Context context) {
		super(context);
		initInjector();
	}

	@Override
	public void onFinishInflate() {
		if (!injected) {
			injected = true;
			inflate(getContext(), R.layout.widget_answer_text, this);
			viewInjector.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	/**
	 * Only links viewInjector to onViewChanged. The previous current notifier is restored before
	 * the constructor returns.
	 */
	private void initInjector() {
		OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(viewInjector);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		OnViewChangedNotifier.replaceNotifier(binder);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		editText = (((EditText) finder.internalFindViewById(R.id.wl_answer_text_input)));
		statusView = (((GrayImageButton) finder.internalFindViewById(R.id.wl_answer_text_click_submit)));
		// statusView is null when the layout has no submit id, and then no click listener is set.
		if (statusView != null) {
			statusView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					WVAnswerText_.this.s05m02_status_layout();
				}
			});
		}
		// Runs after the bindings, so it sees editText and statusView set, or null where an id is
		// absent.
		initialize();
	}
}
