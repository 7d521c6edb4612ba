package com.branovio.withlearn.view.s05.qcreate;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.ToastUtils;

import java.util.ArrayList;

/**
 * Choice editor: the text editor whose result is a list of choices, one a line, under the keys
 * the segment adapter reads (ChoiceResultExtras). Written from the adapter's calls.
 */
public final class WVQuestChoiceActivity_ extends WVQuestTextActivity_ {

    public static Builder intent(Context context)
    {
        return new Builder(context, WVQuestChoiceActivity_.class);
    }

    @Override
    void confirm() {
        ArrayList<String> choices = new ArrayList<>();
        for (String line : contentInput.getText().toString().split("\n")) {
            if (!line.isEmpty()) {
                choices.add(line);
            }
        }
        if (choices.isEmpty()) {
            ToastUtils.postToast(this, getString(R.string.wl_qcseg_msg_nocontent), Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(ChoiceResultExtras.EXTRA_CHOICES_KEY, choices);
        intent.putExtra(ChoiceResultExtras.EXTRA_EDIT_FLAG_KEY, editMode);
        intent.putExtra(ChoiceResultExtras.EXTRA_EDIT_INDEX_KEY, editIndex);
        setResult(RESULT_OK, intent);
        finish();
    }
}
