/*
 * Extends QbookTestActivity to wire up the answer-input screen: it reads extras, injects views
 * once a layout is set, attaches click handlers, and moves some base methods to the UI thread or a
 * background executor. In onCreate the injector is made the current notifier while
 * prepareInjection registers this activity and reads extras; it is swapped back before
 * setContentView. Every setContentView overload calls notifyViewChanged, which triggers
 * onViewChanged to look up views, bind the buttons and run initLayout. showDetail and
 * finishWithSuccess are posted to the UI thread. loadDetail and submitAnswers run in the
 * background, and any throwable goes to the default uncaught-exception handler.
 */
package com.branovio.withlearn.view.s06;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.qbook.WOQbAnswer;
import com.branovio.withlearn.rest.qbook.WOQbookDetail;
import com.branovio.withlearn.view.quest.answer.TextAnswerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.List;

public final class s06m01AnswerInputActivity_ extends QbookTestActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Holds the listener registered in prepareInjection and is notified by every setContentView
     * overload.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Registration attaches to whichever notifier is current, so the swap must surround
        // prepareInjection; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);

        // Extras are read before super.onCreate, so the base class's fields are already filled
        // when its onCreate runs.
        prepareInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are found only from this call onward, through onViewChanged.
        setContentView(R.layout.view_s06m01_answer_input);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // The cast is unchecked; a view of the wrong class fails with ClassCastException at the
        // explicit casts in onViewChanged.
        return (T) findViewById(i);
    }

    private void prepareInjection(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // A view missing from the layout comes back null; its click handler is then skipped, but
        // initLayout still runs.
        viewPager = (NonSwipeableViewPager)viewfinder.internalFindViewById(R.id.s06m01_pager);
        answerInput = (EditText)viewfinder.internalFindViewById(R.id.wl_answer_text_input);
        textAnswerView = (TextAnswerView)viewfinder.internalFindViewById(R.id.wl_s06m01_answer_text);
        counterText = (TextView)viewfinder.internalFindViewById(R.id.s06_m01_counttxt);
        prevButtonLayout = (LinearLayout)viewfinder.internalFindViewById(R.id.s06m01_previous_btn);
        nextButtonLayout = (LinearLayout)viewfinder.internalFindViewById(R.id.s06m01_next_btn);
        submitButton = (Button)viewfinder.internalFindViewById(R.id.s06m01_submit_btn);
        titleText = (TextView)viewfinder.internalFindViewById(R.id.quest_title_text);
        View view = nextButtonLayout;
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    moveNextQuest();
                }

            });
        view = prevButtonLayout;
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    movePrevQuest();
                }

            });
        view = submitButton;
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    submitOnTimeout();
                }

            });
        // Runs only after every view field and listener has been assigned.
        initLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.x_app_s06m01_menu, menu);
        // The base class's return value decides whether the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Only keys that are present overwrite fields, so a missing key or null extras leaves the
     * current values unchanged.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("qbSeq")) {
                qbookSeq = extras.getString("qbSeq");
            }
            if (extras.containsKey("groupSeq")) {
                groupSeq = extras.getString("groupSeq");
            }
            if (extras.containsKey("qBookTitle")) {
                qbookTitle = extras.getString("qBookTitle");
            }
            if (extras.containsKey("questCount")) {
                questCount = extras.getInt("questCount");
            }
            if (extras.containsKey("bookType")) {
                // Stored as a Serializable enum; a value of another type fails this cast with
                // ClassCastException.
                qbType = (WREnum.QBTYPE) extras.getSerializable("bookType");
            }
            if (extras.containsKey("tmLimit")) {
                timeLimit = extras.getInt("tmLimit");
            }
        }

    }

    @Override
    public void setIntent(Intent intent) {
        // Extras are re-read whenever the intent is replaced, so the fields follow the new intent
        // wherever it supplies them.
        super.setIntent(intent);
        readExtras();
    }

    @Override
    void showDetail(final WOQbookDetail detail) {
        // Runs the base showDetail on the UI thread with no delay, so callers may invoke it from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                s06m01AnswerInputActivity_.super.showDetail(detail);
            }
        }, 0L);

    }

    @Override
    void finishWithSuccess() {
        // Also posted to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                s06m01AnswerInputActivity_.super.finishWithSuccess();
            }
        }, 0L);
    }

    @Override
    void loadDetail(final String qbSeq, final String groupSeq) {

        // The base loadDetail runs on a background thread, off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    s06m01AnswerInputActivity_.super.loadDetail(qbSeq, groupSeq);
                } catch (Throwable e) {
                    // Throwables are forwarded instead of dropped, so a failure surfaces as an
                    // uncaught exception.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void submitAnswers(final List<WOQbAnswer> answers) {
        // The base submitAnswers likewise runs on a background thread with the given answer list.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    s06m01AnswerInputActivity_.super.submitAnswers(answers);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }
}
