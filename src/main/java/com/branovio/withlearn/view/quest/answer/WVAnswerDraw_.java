/*
 * Concrete DrawingAnswerView that inflates its drawing layout on the first onFinishInflate and
 * binds the drawing canvas. It also wires four click targets to handler methods. The submit target
 * calls s05m03_status_layout, the pen target calls s05m03_undo_layout, the eraser target calls
 * s05m03_clear_layout, and the delete target calls s05m03_redo_layout.
 */
package com.branovio.withlearn.view.quest.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.widget.DrawingView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WVAnswerDraw_ extends DrawingAnswerView implements HasViews, OnViewChangedListener {
	private boolean injected = false;

	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	public WVAnswerDraw_(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInjector();
	}

	public WVAnswerDraw_(Context context) {
		super(context);
		initInjector();
	}

	@Override
	public void onFinishInflate() {
		if (!injected) {
			injected = true;
			inflate(getContext(), R.layout.widget_answer_draw, this);
			viewInjector.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	/**
	 * No resources are read here, so this only links viewInjector to onViewChanged before
	 * restoring the previous notifier.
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
		// canvas stays null if the layout lacks this id.
		canvas = (((DrawingView) finder.internalFindViewById(R.id.wl_answer_draw_paint_view)));
		{
			// Each block looks up one id and sets a listener only when that view exists, so a
			// layout without the id leaves that action unwired rather than throwing.
			View view = finder.internalFindViewById(R.id.wl_answer_draw_click_submit);
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						WVAnswerDraw_.this.s05m03_status_layout();
					}
				});
			}
		}
		{
			View view = finder.internalFindViewById(R.id.wl_answer_draw_click_pen);
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						WVAnswerDraw_.this.s05m03_undo_layout();
					}
				});
			}
		}
		{
			View view = finder.internalFindViewById(R.id.wl_answer_draw_click_eraser);
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						WVAnswerDraw_.this.s05m03_clear_layout();
					}
				});
			}
		}
		{
			View view = finder.internalFindViewById(R.id.wl_answer_draw_click_delete);
			if (view != null) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						WVAnswerDraw_.this.s05m03_redo_layout();
					}
				});
			}
		}
	}
}
