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

import org.a.a.b_2;

/**
 * Subclass created through builder(). It binds views and resources, and routes loadQuestInfo and
 * showQuestInfo through the org.a.a helpers.
 */
public final class InjectedQuestFragment
		extends QuestFragment
        implements org.a.a.b.a_2, org.a.a.b.b {

    private final org.a.a.b.c injector = new org.a.a.b.c();

    @Override
    public void a(final Bundle savedInstanceState) {
        final org.a.a.b.c oldInjector = org.a.a.b.c.a(this.injector);
        // initInjector runs before super.a, so dimenSize, textColor and segmentView are set before
        // any superclass code uses them.
        this.initInjector(savedInstanceState);
        super.a(savedInstanceState);
        org.a.a.b.c.a(oldInjector);
    }

    @Override
    public <T extends View> T c(final int id) {
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    private View rootView;

    @Override
    public View a(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // If the superclass returns no view, the same layout is inflated. rootView backs c(int),
        // which returns null before the view exists and after f().
        rootView = super.a(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_s06m01_choice, container, false);
        }
        return rootView;
    }

    @Override
    public void f() {
        super.f();
        // Clears the stored view references along with rootView.
        rootView = null;
        choiceAnswerView = null;
        textAnswerView = null;
        answerInput = null;
        drawAnswerView = null;
    }

    private void initInjector(final Bundle savedInstanceState) {
        final Resources resources = this.n().getResources();

        org.a.a.b.c.a((org.a.a.b.b) this);

        dimenSize = resources.getDimension(R.dimen.wl_native_100);
        textColor = androidx.core.content.a_2.c(n(), R.color.wl_func_default_feed);
        segmentView = QuestSegmentListBaseInjected.create(this.n());
    }

    @Override
    public void a(final View view, final Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        this.injector.a((org.a.a.b.a_2) this);
    }

    public static InjectedQuestFragmentBuilder builder() {
        return new InjectedQuestFragmentBuilder();
    }

    public static class InjectedQuestFragmentBuilder extends org.a.a.a.c<InjectedQuestFragmentBuilder, QuestFragment> {
        public QuestFragment a() {
            InjectedQuestFragment fragment = new InjectedQuestFragment();
            fragment.g(this.a);
            return fragment;
        }
    }

    @Override
    public void a(final org.a.a.b.a_2 finder) {
        // All views are bound before setupAnswerViews, which needs the choice, text and drawing
        // views to be non-null.
        choiceAnswerView = (ChoiceAnswerView) finder.c(R.id.wl_s06m01_answer_choice);
        textAnswerView = (TextAnswerView) finder.c(R.id.wl_s06m01_answer_text);
        answerInput = (EditText) finder.c(R.id.wl_answer_text_input);
        drawAnswerView = (DrawingAnswerView) finder.c(R.id.wl_s06m01_answer_draw);
        setupAnswerViews();
    }

    @Override
    protected void showQuestInfo(final WOQuestInfoContent content) {
        b_2.a("", new Runnable() {
            @Override
            public void run() {
                InjectedQuestFragment.super.showQuestInfo(content);
            }
        }, 0L);
    }

    @Override
    protected void loadQuestInfo() {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {
            @Override
            public void a() {
                try {
                    // Any Throwable from loading goes to the default uncaught exception handler
                    // with the current thread, instead of being swallowed.
                    InjectedQuestFragment.super.loadQuestInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
