/*
 * Concrete ChoiceAnswerView that reads a corner radius and start offsets from dimension resources
 * when constructed. On the first onFinishInflate it inflates its choice layout and fires its
 * notifier. The notifier's onViewChanged binds a status button, a table, five choice buttons and a
 * seek bar. Clicking the status button calls submitChoice(), and setupChoices() runs last, once
 * every view field has been assigned.
 */
package com.branovio.withlearn.view.quest.answer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TableLayout;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.widget.GrayImageButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WVAnswerChoice_ extends ChoiceAnswerView implements HasViews, OnViewChangedListener {
	private boolean injected = false;

	private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	public WVAnswerChoice_(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDimensions();
	}

	public WVAnswerChoice_(Context context) {
		super(context);
		initDimensions();
	}

	@Override
	public void onFinishInflate() {
		if (!injected) {
			injected = true;
			inflate(getContext(), R.layout.widget_answer_choice, this);
			viewInjector.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void initDimensions() {
		// Swaps in viewInjector so that the registration below targets it, then puts the previous
		// notifier back at the end.
		OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(viewInjector);
		Resources aresources = getContext().getResources();
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		// getDimension converts to pixels for the current display density, so cornerRadius, startX
		// and startY hold pixel values as floats.
		cornerRadius = (aresources.getDimension(R.dimen.wl_native_4));
		startX = (aresources.getDimension(R.dimen.wl_native_32));
		startY = (aresources.getDimension(R.dimen.wl_native_48));
		OnViewChangedNotifier.replaceNotifier(binder);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		statusView = (((GrayImageButton) finder.internalFindViewById(R.id.wl_answer_choice_click_submit)));
		choiceTable = (((TableLayout) finder.internalFindViewById(R.id.wl_answer_choice_layout)));
		choiceButton1 = (((ChoiceButton) finder.internalFindViewById(R.id.wl_answer_choice_button_1)));
		choiceButton2 = (((ChoiceButton) finder.internalFindViewById(R.id.wl_answer_choice_button_2)));
		choiceButton3 = (((ChoiceButton) finder.internalFindViewById(R.id.wl_answer_choice_button_3)));
		choiceButton4 = (((ChoiceButton) finder.internalFindViewById(R.id.wl_answer_choice_button_4)));
		choiceButton5 = (((ChoiceButton) finder.internalFindViewById(R.id.wl_answer_choice_button_5)));
		choiceSeekBar = (((SeekBar) finder.internalFindViewById(R.id.wl_answer_choice_button_selector)));
		// The submit listener is attached only when the layout contains the status button;
		// otherwise statusView stays null.
		if (statusView != null) {
			statusView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					WVAnswerChoice_.this.submitChoice();
				}
			});
		}
		// Called after all eight lookups so that it can use the buttons and seek bar. Any id
		// missing from the layout leaves its field null here.
		setupChoices();
	}
}
