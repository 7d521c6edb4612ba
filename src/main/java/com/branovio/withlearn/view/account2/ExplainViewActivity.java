/*
 * Shows the explanation attached to a quest, picking a display by explainType. A draw explanation
 * is handed to s05m03DrawPlayerActivity_ with contentPath as its file key, and this screen
 * finishes. An image explanation loads contentPath into explainImage. Any other type reads
 * contentPath from WRFileVault as text. The image and text paths both end in showExplain, which
 * fills segmentView with the quest's segments and puts the text into explainText; the text is
 * empty for images. explainType, quest, contentPath and the view fields must all be set before
 * setupViews runs.
 */
package com.branovio.withlearn.view.account2;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRFileVault;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ExplainViewActivity extends BaseActivity {


    private ToolbarHelper titleBar;

    WREnum.QTEXP explainType;
    WOQuest quest;
    String contentPath;

    QuestSegmentListView segmentView;
    TextView explainText;
    ImageView explainImage;
    View textContainer;


    protected void setupViews() {
       StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.wl_group_status_bar_color));

        titleBar = ToolbarHelper.createFor(this);
        if (titleBar != null) {
            setSupportActionBar(titleBar.applyDefaultNavIcon());
            titleBar.setTitle(R.string.mExplanViewing);
        }



        // Draw explanations are never rendered here: the player is started and finish() closes
        // this screen, so none of the views below are touched.
        if (explainType == WREnum.QTEXP.draw) {
            s05m03DrawPlayerActivity_.intent(ExplainViewActivity.this)
                    .fileKey(contentPath)
                    .start();
            finish();
        } else {
            if (explainType == WREnum.QTEXP.image) {
                textContainer.setVisibility(View.VISIBLE);
                explainImage.setVisibility(View.VISIBLE);
                new WRImage(contentPath).inject(explainImage);
                // The empty string still builds the segment list and clears explainText; the
                // picture itself comes from WRImage.inject above.
                showExplain("");
            } else {
                // This progress dialog is dismissed either by showExplain or by the missing-file
                // exit in loadExplainFile.
                ProgressDialogUtils.show(ExplainViewActivity.this, false);
                textContainer.setVisibility(View.VISIBLE);
                explainImage.setVisibility(View.GONE);
                loadExplainFile();
            }
        }
    }

    void loadExplainFile() {
        File explainFile = WRFileVault.getFile(ExplainViewActivity.this, contentPath);

        // A null or absent file finishes the screen without reaching showExplain, so the dialog
        // shown in setupViews has to be dismissed here.
        if (explainFile == null || !explainFile.exists()) {
            ProgressDialogUtils.dismiss();
            finish();
            return;
        }

        String ret = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(explainFile);

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();

            // readLine strips line terminators, so each line is re-terminated with \n. A file
            // holding "a\nb" yields "a\nb\n" even without a trailing newline.
            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.append(receiveString);
                stringBuilder.append("\n");
            }

            inputStream.close();
            ret = stringBuilder.toString();
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // This is also reached after a read error; ret then stays "" and the segments are shown
        // with no text.
        showExplain(ret);
    }

    void showExplain(String explainTxt) {
        // quest must be non-null. Its answer content is read only for choice quests, where it is
        // passed as the checked index string.
        segmentView.setSegments(quest.getSegments());
        if (quest.getQuestType() == WREnum.QTYPE.choice) {
            //객관식인경우 체크된 아이템을 보여준다
            String idx = quest.getAnswer().getAnswerContent();
            segmentView.setCheckedIndex(idx);
        }
        segmentView.buildSegments();

        explainText.setText(explainTxt);

        ProgressDialogUtils.dismiss();

    }



    void exitScreen() {
        finish();
    }
}
