/*
 * Drives the credential login screen. On setup it checks connectivity, and when there is no mobile
 * or Wi-Fi connection it shows a blocking dialog whose button closes the screen. Login sends the
 * email, the password and the auto-login choice to the session, showing a progress dialog during
 * the attempt and opening the main screen on success. Activity results are handed to the SNS login
 * model, and back presses go to a double-back exit helper.
 */
package com.branovio.withlearn.view.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.branovio.withlearn.R;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.view.custom.DoubleBackExitHelper;
import com.branovio.withlearn.view.main.MainContainerActivity_;

public class LoginActivity extends BaseActivity {

    EditText emailInput;
    EditText passwordInput;
    CheckBox autoLoginCheck;

    SnsLoginModel snsModel;

    protected void initViews() {

        ConnectivityManager mManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = mManager.getActiveNetworkInfo();

        // Blocks when there is no active network, or when the active network is neither mobile nor
        // Wi-Fi. The dialog can't be cancelled, so its button, which finishes the activity, is the
        // only way out. The setup below still runs in both cases.
        if(mobile==null ||(mobile.getType()!= ConnectivityManager.TYPE_MOBILE && mobile.getType()!= ConnectivityManager.TYPE_WIFI)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle("네트워크 연결오류")
                    .setMessage("네트워크 연결상태를 확인 후 \n재접속 하세요.")
                    .setCancelable(false)
                    .setPositiveButton("확인",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }

        addToStack(this);

        loadingDialog = new DoubleBackExitHelper(this);
    }

    protected void attemptLogin() {
        String id = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        int idLength = id.length();
        int passwordLength = password.length();

        // Only checks that both fields are non-empty; no format check is done here.
        if (idLength > 0 && passwordLength > 0) {
            ProgressDialogUtils.show(this, false);
            loginWithCredentials(id, password, autoLoginCheck.isChecked());
        } else {
            Toast.makeText(this, getResources().getString(R.string.mLoginCheckMsg), Toast.LENGTH_SHORT).show();
        }
    }

    protected void openTerms() {
        startActivity(new Intent(this, s00m01TermsActivity_.class));
        overridePendingTransition(R.anim.animation_slide_enter_left, R.anim.animation_slide_leave_left);
    }

    void loginWithCredentials(String id, String password, boolean isAuto) {
        // The result goes straight to onLoginResult, which dismisses the dialog shown by
        // attemptLogin.
        boolean success = Session.getInstance().loginWithCredentials(isAuto, id, password);
        onLoginResult(success);
    }

    void onLoginResult(boolean success) {
        ProgressDialogUtils.dismiss();
        if (success) {
            goToMain();
        } else {
            ToastUtils.postToast(this, "로그인에 실패하였습니다.", Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Also called by the SNS login model, so it dismisses the progress dialog itself. This screen
     * is not finished and stays beneath the main screen.
     */
    public void goToMain() {
        ProgressDialogUtils.dismiss();
        startActivity(new Intent(this, MainContainerActivity_.class));
        overridePendingTransition(R.anim.animation_slide_enter_left, R.anim.animation_slide_leave_left);
    }

  @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // snsModel must be set before any result arrives. Request code 2000 is Google sign-in; any
        // other code is passed on to Facebook.
        snsModel.handleActivityResult(requestCode, resultCode, data);

    }

    DoubleBackExitHelper loadingDialog;

    @Override
    public void onBackPressed() {
        // Back is handed entirely to the helper and super is not called, so the helper decides
        // whether the screen closes.
        loadingDialog.handleBackPress();

    }
}
