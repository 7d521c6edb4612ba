/*
 * Collects one piece of text in one of three modes and returns it as the activity result.
 * titleMode returns the text under "qstTitleObj". youtubeMode fills the input from a clipboard
 * link and returns a video id under "result". Otherwise the text goes back under EXTRA_TEXT_KEY
 * with the edit flag and index. checkEditMode has to run before setupViews and confirm, since both
 * read editMode.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.util.ToolbarHelper;

public class QuestTextActivity extends BaseActivity {
    public static String EXTRA_TEXT_KEY = "qstTextObj";

    public static String EXTRA_EDIT_FLAG_KEY = "is_edit";

    public static String EXTRA_EDIT_INDEX_KEY = "edit_idx";

    EditText contentInput;

    boolean titleMode;

    boolean youtubeMode;

    boolean editMode;

    /**
     * -1 means new content; any index of 0 or more turns on edit mode in checkEditMode.
     */
    int editIndex = -1;

    String initialText = null;

    /**
     * Only ever sets editMode to true; this method never clears it.
     */
    void checkEditMode() {
        if (editIndex > -1) {
            editMode = true;
        }
    }

    void setupViews() {
        ToolbarHelper uiToolbar = ToolbarHelper.createFor(this);
        addToStack(uiToolbar.applyCloseNavIcon());
        uiToolbar.setBackgroundRes(R.drawable.etc1_title);
        if (titleMode) {
            uiToolbar.setTitle(R.string.wl_qcseg_titleview_title);
        } else if(youtubeMode) {
            // If the clipboard holds a YouTube link, extractVideoId copies it into the input as a
            // side effect; its return value is not used here.
            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboard.hasText()) {
                String text = clipboard.getText().toString();
                extractVideoId(text);
            }
            contentInput.setHint("링크를 입력해주세요.");
            uiToolbar.setTitle(R.string.s05m01_regist_youtube_lecture);
        } else {
            uiToolbar.setTitle(R.string.mContentInput);
        }

        // In edit mode the earlier text is shown, or an empty field if none was given, and the
        // cursor is placed at its end.
        if (editMode) {
            contentInput.setText(initialText != null ? initialText : "");
            int pos = contentInput.getText().length();
            contentInput.setSelection(pos);
        }
    }

    void cancel() {
        finish();
    }

    void confirm() {
        String text = contentInput.getText().toString();
        // Empty input keeps the activity open and shows a toast; no result is set.
        if (text.isEmpty()) {
            ToastUtils.postToast(this, getString(R.string.wl_qcseg_msg_nocontent), Toast.LENGTH_SHORT);
        } else {
            if (titleMode) {
                Intent intent = new Intent();
                intent.putExtra("qstTitleObj", text);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                if (youtubeMode) {
                    // If no id can be found, the typed text itself is returned as the result.
                    String videoId = extractVideoId(text);
                    Intent intent = new Intent();
                    intent.putExtra("result", videoId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_TEXT_KEY, text);
                    intent.putExtra(EXTRA_EDIT_FLAG_KEY, editMode);
                    intent.putExtra(EXTRA_EDIT_INDEX_KEY, editIndex);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    // Returns the 11-character video id of a YouTube link, or the input unchanged if none is found.
    String extractVideoId(String url) {
        if(url != null && !url.equals("")) {
            String videoId;
            if (url.indexOf("youtu.be") != -1) {
                contentInput.setText(url);
                String parts[] = url.split("/");
                videoId = parts[parts.length - 1];
            } else if (url.indexOf("watch?v=") != -1) {
                contentInput.setText(url);
                String parts[] = url.split("=");
                videoId = parts[parts.length - 1];
            } else {
                videoId = url;
            }
            if (videoId.length() == 11) {
                contentInput.setText(url);
                return videoId;
            }
        }
        return url;
    }
}
