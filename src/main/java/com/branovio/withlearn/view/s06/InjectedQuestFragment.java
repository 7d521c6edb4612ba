/*
 * Extends QuestFragment so that its answer views, dimension, colour and segment list are filled in
 * through an OnViewChangedNotifier, and so that fetching and showing a question happen on
 * different threads. onCreate makes this instance's notifier current while initInjector registers
 * the fragment and reads resources. onViewCreated then notifies, which leads to onViewChanged,
 * where the answer views are found under rootView and setupAnswerViews runs. loadQuestInfo hands
 * the superclass fetch to BackgroundExecutor, and showQuestInfo posts the superclass rendering
 * back to the main thread. Instances come from builder(), which attaches the argument bundle.
 */
package com.branovio.withlearn.view.s06;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoContent;
import com.branovio.withlearn.view.quest.answer.ChoiceAnswerView;
import com.branovio.withlearn.view.quest.answer.DrawingAnswerView;
import com.branovio.withlearn.view.quest.answer.TextAnswerView;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListBaseInjected;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Subclass created through builder(). It binds views and resources, and routes loadQuestInfo and
 * showQuestInfo through the org.androidannotations.api helpers.
 */
public final class InjectedQuestFragment
		extends QuestFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Per-instance notifier. onCreate makes it current only while initInjector registers this
     * fragment, and onViewCreated notifies through it later.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so the registration made
        // inside initInjector goes to this instance's notifier only.
        final org.androidannotations.api.view.OnViewChangedNotifier oldInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injector);
        // initInjector runs before super.onCreate, so dimenSize, textColor and segmentView are set before
        // any superclass code uses them.
        this.initInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later registrations by other components off
        // this fragment's notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(oldInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    private View rootView;

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // If the superclass returns no view, the same layout is inflated. rootView backs internalFindViewById,
        // which returns null before the view exists and after onDestroyView.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_s06m01_choice, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are cleared after super.onDestroyView so the old view tree is not
        // held while the fragment instance may be kept, for example by the pager. onViewChanged
        // fills them again for the next view.
        rootView = null;
        choiceAnswerView = null;
        textAnswerView = null;
        answerInput = null;
        drawAnswerView = null;
    }

    private void initInjector(final Bundle savedInstanceState) {
        // getActivity is used without a check because this runs from onCreate, after the fragment
        // is attached.
        final Resources resources = this.getActivity().getResources();

        // Registers with whichever notifier is current, which onCreate has just set to
        // this.injector.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);

        dimenSize = resources.getDimension(R.dimen.wl_native_100);
        textColor = androidx.core.content.ContextCompat.getColor(getActivity(), R.color.wl_func_default_feed);
        // segmentView is created here rather than looked up in the layout, so the superclass
        // loadQuestInfo can call setKeepViews on it from onCreateView.
        segmentView = QuestSegmentListBaseInjected.create(this.getActivity());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after onCreateView has assigned rootView, so the lookups in onViewChanged
        // search the inflated layout.
        this.injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static InjectedQuestFragmentBuilder builder() {
        return new InjectedQuestFragmentBuilder();
    }

    public static class InjectedQuestFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<InjectedQuestFragmentBuilder, QuestFragment> {
        /**
         * build is declared to return QuestFragment but always creates this subclass, carrying the
         * Bundle gathered through the builder's arg calls.
         */
        public QuestFragment build() {
            InjectedQuestFragment fragment = new InjectedQuestFragment();
            fragment.setArguments(this.args);
            return fragment;
        }
    }

    @Override
    public void onViewChanged(final org.androidannotations.api.view.HasViews finder) {
        choiceAnswerView = (ChoiceAnswerView) finder.internalFindViewById(R.id.wl_s06m01_answer_choice);
        textAnswerView = (TextAnswerView) finder.internalFindViewById(R.id.wl_s06m01_answer_text);
        answerInput = (EditText) finder.internalFindViewById(R.id.wl_answer_text_input);
        drawAnswerView = (DrawingAnswerView) finder.internalFindViewById(R.id.wl_s06m01_answer_draw);
        // setupAnswerViews dereferences each answer view it uses, so every id looked up above has
        // to exist in the inflated layout.
        setupAnswerViews();
    }

    @Override
    protected void showQuestInfo(final WOQuestInfoContent content) {
        // super.loadQuestInfo calls showQuestInfo from the background thread, and that call
        // dispatches to this override. It queues the superclass rendering on the main thread with
        // zero delay, so segment and answer views are drawn there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InjectedQuestFragment.super.showQuestInfo(content);
            }
        }, 0L);
    }

    @Override
    protected void loadQuestInfo() {
        // The superclass fetch, WRQuestInfo.getContent, runs on BackgroundExecutor's thread
        // instead of the thread that called onCreateView.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InjectedQuestFragment.super.loadQuestInfo();
                } catch (Throwable e) {
                    // A failure in the fetch is handed to the default uncaught exception handler
                    // instead of ending inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
