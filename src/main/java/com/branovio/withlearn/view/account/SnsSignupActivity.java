/*
 * Shows the terms agreement fetched from the server. Once the box is ticked, it registers the SNS
 * account passed in through snsType, snsKey, nickname and imagePath, then logs in with that
 * account. With no snsKey, agreeing opens the email sign-up screen instead. Registration first
 * downloads the profile picture to a cache file and sends it with the sign-up; a success or
 * duplicate result then starts the SNS login, which registers once more before giving up with a
 * toast.
 */
package com.branovio.withlearn.view.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.branovio.withlearn.R;
import com.branovio.withlearn.network.HttpWorker;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.rest.signup.WOSignupResult;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.view.main.MainContainerActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SnsSignupActivity extends BaseActivity {

    CheckBox agreeCheckbox;
    EditText agreementView;
    public String snsType;
    public String snsKey;
    public String imagePath;
    public String nickname;
    /**
     * Allows one more registration after a failed login; a second failure shows a toast and resets
     * the flag.
     */
    private boolean loginFailedOnce;
    Activity activity;

    protected void initActivity() {
        // The progress dialog shown here is dismissed by showAgreement once the text has been set.
        ProgressDialogUtils.show(this, false);
        activity = this;
        loadAgreement();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the right-slide exit animation to the closing screen.
        overridePendingTransition(R.anim.animation_slide_enter_right, R.anim.animation_slide_leave_right);
    }

    protected void onNextClicked() {

        if (agreeCheckbox.isChecked()) {


            // A null snsKey means no SNS account was passed in, so the user goes to the email
            // sign-up form and this screen closes.
            if (snsKey != null) {

                registerSns();

            } else {
                startActivity(new Intent(this, s00m02SignupActivity_.class));
                finish();
                overridePendingTransition(R.anim.animation_slide_enter_left, R.anim.animation_slide_leave_left);

            }

        } else {
            ToastUtils.postToast(this, getResources().getString(R.string.mFeedback_agreement), Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        }
    }

    protected void loadAgreement() {

        String agreement = WRSignup.getAgreement();
        showAgreement(agreement);
    }

    protected void showAgreement(String agreement) {

        agreementView.setText(agreement);
        ProgressDialogUtils.dismiss();
    }

    protected void onSnsSignedIn() {

        Log.e("SNS_LOGIN", "sns type: " + this.snsType);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                ProgressDialogUtils.show(activity, false);
            }
        }, 0);
        // On the first failure, loginFailedOnce is set and registerSns runs again, and on success
        // or duplicate it calls back here. If the login fails a second time the flag is already
        // set, so a toast shows and the flag resets, which ends the loop after one retry.
        if (Session.getInstance().loginWithSns(snsType, snsKey)) {
            postDismiss();
            MainContainerActivity_.builder(this).start();
            finish();
            overridePendingTransition(R.anim.animation_slide_enter_left, R.anim.animation_slide_leave_right);
        } else if (loginFailedOnce) {
            ToastUtils.postToast(this, getResources().getString(R.string.s00m00_failed_sns_account), Gravity.NO_GRAVITY);
            loginFailedOnce = false;
            postDismiss();
        } else {
            loginFailedOnce = true;
            registerSns();
        }
    }

    private void postDismiss() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
            }
        });
    }

    public void registerSns() {

        Log.e("SNS_REGIST", "sns type: " + this.snsType + ", nkname: " + this.nickname + ", imgpath: " + this.imagePath);

        HttpWorker httpWorker = new HttpWorker();               //이미지
        // imagePath is fetched as a raw stream. A null stream skips the file, and the sign-up goes
        // ahead without a picture.
        InputStream getImage = httpWorker.requestStream(HttpWorker.HttpMethod.get, imagePath);
        boolean getProfileImg = false;
        File getFile = null;

        if (getImage != null) {

            FileOutputStream output = null;
            try {

                // Copies in 64 KiB chunks until read returns -1 at the end of the stream.
                byte[] bufArr = new byte[65536];

                // The timestamp suffix gives each download its own cache file name.
                String fileName = "spimg" + System.currentTimeMillis();     //이름이 바뀐다..... 저장하는이름.
                getFile = new File(this.getCacheDir(), fileName);
                output = new FileOutputStream(getFile, false);

                int length;

                while (true) {
                    if (!((length = getImage.read(bufArr)) != -1)) break;
                    output.write(bufArr, 0, length);
                }

                output.close();
                output.close();
                getImage.close();
                // Set only after the full copy. An IOException during the copy leaves it false, so
                // the partial file is not sent.
                getProfileImg = true;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes both streams again and swallows any error, so they are
                // released even after an IOException.
                try {
                    if (output != null) output.close();
                } catch (IOException ignored) {
                }
                try {
                    getImage.close();
                } catch (IOException ignored) {
                }
            }
        }
        WOSignupResult result = null;

        if (getProfileImg == true) {

            result = WRSignup.doSignupSns(snsType, snsKey, nickname, getFile);      //이미지 있을때

        } else {

            result = WRSignup.doSignupSns(snsType, snsKey, nickname, null);         //이미지 없을때
        }
        ProgressDialogUtils.dismiss();

        // A duplicate is treated like success because the account already exists and can be logged
        // into.
        if (result.isSuccess() || result.isDuplicate()) {
            onSnsSignedIn();
        } else {
            ToastUtils.postToast(this, getResources().getString(R.string.s00m00_failed_sns_account), Gravity.NO_GRAVITY);
        }
    }
}
