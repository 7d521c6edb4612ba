/*
 * Lets the user type a text and returns it to the caller as a file. saveText writes the text to a
 * new cache file and puts it in the result under "extextfile", and getTextFile reads it back from
 * the result intent; a back press sets RESULT_CANCELED.
 */
package com.branovio.withlearn.view.account2;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TextEditActivity extends BaseActivity {

    private ToolbarHelper titleBar;
    EditText textInput;

    /**
     * Tints the status bar and, when a toolbar is found, installs it as the action bar with the
     * default nav icon and title.
     */
    void setUp() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.wl_func_default_group));
        titleBar = ToolbarHelper.createFor(this);
        if (titleBar != null) {
            setSupportActionBar(titleBar.applyDefaultNavIcon());
            titleBar.setTitle(R.string.mExplanationsMakeTxt);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * An IOException sets outFile to null, so the result is RESULT_CANCELED; in both cases the
     * progress dialog closes and the activity finishes.
     */
    void saveText(){

        ProgressDialogUtils.show(this,false);

        // The name is text- plus the current millis with no extension, so each save writes a new
        // file.
        String fileName = String.format("text-%d",System.currentTimeMillis());
        File outFile = new File(getCacheDir().getAbsolutePath(), fileName);

        try (FileWriter fw = new FileWriter(outFile, false)) {
            fw.write(textInput.getText().toString());
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            outFile=null;
        }

        ProgressDialogUtils.dismiss();

        if (outFile != null && outFile.exists()) {
            Intent result = new Intent();
            result.putExtra("extextfile", outFile);

            setResult(RESULT_OK, result);
        } else {
            Log.e("s05m12", "Failed to Packaging");
            setResult(RESULT_CANCELED);
        }



        finish();

    }

    /**
     * Returns null when the result lacks the extra, as after a cancel.
     */
    public static File getTextFile(Intent data){
        if(data.hasExtra("extextfile"))
            return (File)data.getSerializableExtra("extextfile");
        else return null;
    }

}
