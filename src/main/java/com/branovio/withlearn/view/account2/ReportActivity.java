/*
 * Lets the user report a target, identified by reportType and targetSeq, by choosing a reason from
 * a spinner and typing text. Both listeners recompute submittable, which is true only when a
 * reason other than position 0 is picked and the text is non-empty, and then call
 * invalidateOptionsMenu. submitReport checks the same two conditions and alerts on the first one
 * missing. It then maps the spinner position to a REPORT code and sends registCsReport; success
 * finishes the screen, and failure shows a toast.
 */
package com.branovio.withlearn.view.account2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRCustomService;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.util.ToolbarHelper;

public class ReportActivity extends BaseActivity {

    WRCustomService.ReportType reportType;
    String targetSeq;

    Spinner reasonSpinner;
    EditText contentEdit;
    /**
     * Recomputed on every spinner selection and on every text change.
     */
    private boolean submittable;

    /**
     * Holds enum names for the real reasons only, with no entry for spinner position 0. Position p
     * maps to reasonCodes[p-1], so this array must stay one entry shorter than the reason labels
     * and in the same order.
     */
    String[] reasonCodes;

    void setupViews() {

        ToolbarHelper titleBar = ToolbarHelper.createFor(ReportActivity.this);
        titleBar.setTitle(R.string.mReportTxt_sheet);
        titleBar.setBackgroundRes(R.drawable.etc2_title);
        setSupportActionBar(titleBar.applyDefaultNavIcon());

        reasonCodes = getResources().getStringArray(R.array.mReport_seq_list);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(ReportActivity.this, R.array.mReport_list, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        reasonSpinner.setAdapter(adapter);

        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String content = contentEdit.getText().toString();
                // Position 0 counts as no reason chosen. For example, position 2 with text "spam"
                // is submittable, while position 0 with any text is not.
                if(position != 0 && !content.equals("")) {
                    submittable = true;
                } else {
                    submittable = false;
                }
                invalidateOptionsMenu();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = contentEdit.getText().toString();

                // Uses the same rule as the spinner listener, so the flag is correct whichever
                // input changed last.
                if(reasonSpinner.getSelectedItemPosition() != 0 && !content.equals("")) {
                    submittable = true;
                } else {
                    submittable = false;
                }
                invalidateOptionsMenu();
            }
        });
    }

    void cancel() {
        finish();
    }

    void submitReport() {
        int selectedIdx = reasonSpinner.getSelectedItemPosition();
        String content = contentEdit.getText().toString();
        // The reason is checked before the text, so when both are missing only the reason alert
        // appears.
        if(selectedIdx == 0) {
            showAlert(R.string.mReportSpinnerAlert);
        } else if(content.equals("")) {
            showAlert(R.string.mReportContentAlert);
        } else {
            //submit

            WREnum.REPORT currentReason = WREnum.REPORT.valueOf(reasonCodes[selectedIdx-1]);
            // Position 3, for example, reads reasonCodes[2], converted by enum name via valueOf,
            // which throws if the name is not a REPORT constant. The request runs on the calling
            // thread, and its response goes straight to onReportResult.
            WOResponse response = WRCustomService.registCsReport(reportType, targetSeq, currentReason , content);
            onReportResult(response);
        }
    }

    protected void showAlert(int id) {
        DialogHelper.createMessageDialog(this, id).show();
    }

    protected void onReportResult(WOResponse response) {
        // Failure keeps the screen and its entered reason and text, so the user can submit again.
        if(response.isSuccess()) {
            finish();
        } else {
            ToastUtils.postToast(this, "Report failed", Gravity.CENTER);
        }
    }
}
