/*
 * Shows one text box for a group post, prefilled from the "content" extra, and sends the text when
 * the toolbar's OK item is tapped. It calls modifyPost with the post's seq when modifyMode is set
 * and registPost otherwise. The server call runs on a background task. On success the UI thread
 * posts a BoardEvent and closes the screen; on failure only a log line is written and the screen
 * stays open. The group extra is required, because its name sets the title and its seq goes to
 * both calls.
 */
package com.branovio.withlearn.view.s02;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRGroupPost;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.post.WOGroupPostAttach;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.bus.AppBoardEventBus;
import com.branovio.withlearn.view.bus.BoardEvent;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import java.io.File;
import java.util.ArrayList;

/**
 * Writes a new board post in a group, or edits one (modifyMode with postSeq and its content).
 * The attachments a post has are kept. On success the board is told through the event bus.
 */
public final class s02m04GroupPostActivity_ extends BaseActivity {

    WOGroupMyGroup group;
    boolean modifyMode;
    String postSeq;
    String content;

    EditText contentInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen must be started with extras, because the bundle is used without a check.
        Bundle extras = getIntent().getExtras();
        group = extras.getParcelable("group");
        // Defaults to false, so a start without the flag writes a new post.
        modifyMode = extras.getBoolean("modifyMode", false);
        postSeq = extras.getString("postSeq");
        content = extras.getString("content");
        setContentView(R.layout.view_s02m04_group_post);
        contentInput = (EditText) findViewById(R.id.wl_s02m04_post_content);
        // A null content, as when no content extra was passed, leaves the box empty.
        if (content != null) {
            contentInput.setText(content);
        }

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));
        ToolbarHelper toolbarHelper = ToolbarHelper.createFor(this);
        setSupportActionBar(toolbarHelper.applyDefaultNavIcon());
        toolbarHelper.setTitleText(group.getName());
        toolbarHelper.setBackgroundRes(R.drawable.group_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.topbar_ok_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, including the up button, closes the screen without saving. Every item
        // reports itself as handled.
        if (item.getItemId() == R.id.wl_topbar_ok_btn) {
            submitPost(contentInput.getText().toString());
        } else {
            finish();
        }
        return true;
    }

    /**
     * The caller reads the text on the UI thread and passes it in, so the background task never
     * touches the EditText.
     */
    void submitPost(final String text) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // modifyMode picks the call: an edit needs postSeq to name the post, while a new
                // post is sent with only the group seq and the text.
                WOResponse result = modifyMode
                        ? WRGroupPost.modifyPost(group.getSeq(), postSeq, text, new ArrayList<File>(), new ArrayList<String>())
                        : WRGroupPost.registPost(group.getSeq(), text, new ArrayList<File>());
                if (result.isSuccess()) {
                    // Moves back to the UI thread before posting the event and finishing the
                    // screen. A zero delay means it runs as soon as the main thread takes it.
                    UiThreadExecutor.runTask("", new Runnable() {
                        @Override
                        public void run() {
                            // The action follows modifyMode: UPDATE for an edit, ADDED for a new
                            // post. If no postSeq extra was given, the event carries null as its
                            // seq.
                            AppBoardEventBus.getInstance(s02m04GroupPostActivity_.this).post(new BoardEvent(BoardEvent.EventTarget.GROUP_POST,
                                    modifyMode ? BoardEvent.EventAction.UPDATE : BoardEvent.EventAction.ADDED, postSeq));
                            finish();
                        }
                    }, 0L);
                } else {
                    // Nothing is shown to the user. The screen stays open with the text still in
                    // the box, so the user can tap OK again.
                    Log.i("GroupPost", "post save failed");
                }
            }
        });
    }

    public static IntentBuilder createBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        public IntentBuilder(Context context) {
            super(context, s02m04GroupPostActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // An Activity context gets a real start for a result. Any other context starts the
            // screen plainly, without a result.
            if (context instanceof Activity) {
                androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public IntentBuilder group(WOGroupMyGroup group) {
            return super.extra("group", group);
        }

        public IntentBuilder modifyMode(boolean modifyMode) {
            return super.extra("modifyMode", modifyMode);
        }

        public IntentBuilder postSeq(String postSeq) {
            return super.extra("postSeq", postSeq);
        }

        public IntentBuilder content(String content) {
            return super.extra("content", content);
        }

        public IntentBuilder attaches(ArrayList<WOGroupPostAttach> attaches) {
            return super.extra("attaches", attaches);
        }

    }

}
