/*
 * Runs the email sign-up form. Each of the four inputs re-checks itself on every edit through a
 * shared text watcher, which updates an error label, a check box and one of three validity flags.
 * Email and nickname pass a local format check first, and only then go to the server for a
 * duplicate check, whose answer sets the flag. Submitting sends the sign-up only when all three
 * flags are true, then logs in with the same credentials and opens the main screen; otherwise it
 * shows one toast per invalid field.
 */
package com.branovio.withlearn.view.account;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.rest.signup.WODuplicated;
import com.branovio.withlearn.rest.signup.WOSignupResult;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.view.main.MainContainerActivity_;

public class EmailSignupActivity extends BaseActivity {

    /**
     * Nickname length bounds and the password minimum used by the validators. The password minimum
     * is also put in front of its error texts, so with 6 the message reads "6" followed by the
     * resource text.
     */
    private final int maxNicknameLength = 16;
    private final int minNicknameLength = 2;
    private final int minPasswordLength = 6;

    EditText emailInput;
    EditText passwordInput;
    EditText passwordConfirmInput;
    EditText nicknameInput;
    TextView emailError;
    TextView passwordError;
    TextView passwordConfirmError;
    TextView nicknameError;
    CheckBox emailCheck;
    CheckBox nicknameCheck;
    CheckBox passwordCheck;
    CheckBox passwordConfirmCheck;

    private String email;
    private String password;
    private Context context;

    /**
     * The flags start false, so submitting an untouched form shows all three errors. Each flag is
     * set true only by a passing check and is cleared by any failing one.
     */
    private boolean passwordValid = false;
    private boolean emailValid = false;
    private boolean nicknameValid = false;


    /**
     * Must run after the view fields are bound. It stores the activity as the context used for
     * toasts and resources, hides every error label and attaches one watcher per input.
     */
    protected void initViews() {

        context = this;
        emailError.setVisibility(View.INVISIBLE);
        passwordError.setVisibility(View.INVISIBLE);
        passwordConfirmError.setVisibility(View.INVISIBLE);
        nicknameError.setVisibility(View.INVISIBLE);

        emailInput.addTextChangedListener(new ValidationWatcher(emailInput));
        passwordInput.addTextChangedListener(new ValidationWatcher(passwordInput));
        passwordConfirmInput.addTextChangedListener(new ValidationWatcher(passwordConfirmInput));
        nicknameInput.addTextChangedListener(new ValidationWatcher(nicknameInput));
    }

    /**
     * Sends an edit to the validator for the field it watches, chosen by that view's id. Both
     * password fields share one validator because a match depends on both of them.
     */
    protected class ValidationWatcher implements TextWatcher {

        private View view;

        public ValidationWatcher(View view) {

            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // A view whose id matches no case is ignored.
            switch (this.view.getId()) {

                case R.id.s00m02_etxt_email: {
                    validateEmail();
                    break;
                }
                case R.id.s00m02_etxt_nick: {
                    validateNickname();
                    break;
                }
                case R.id.s00m02_etxt_pass:
                case R.id.s00m02_etxt_passre: {
                    validatePassword();
                    break;
                }
            }
        }
    }

    /**
     * Reads the current text but relies on the flags left by the last edits, so no validation runs
     * again here.
     */
    protected void onSubmit() {

        email = emailInput.getText().toString();
        password = passwordInput.getText().toString();

        String nickname = nicknameInput.getText().toString();

        if (emailValid && nicknameValid && passwordValid) {
            WOSignupResult result = WRSignup.doSignup(email, password, nickname);
            if (result.isSuccess()) {
                // Logs straight in with the new credentials, with automatic login off.
                loginAfterSignup(email, password, false);
            } else {
                result.getWhat();
                // Every failed sign-up shows the same generic system error dialog, whatever its
                // reason.
                DialogHelper.showOnMainThread(DialogHelper.createSystemErrorDialog(this));
            }
        } else {
            showValidationErrors();
        }
    }

    /**
     * Posts one toast per failing field, so up to three toasts can queue. Only the password error
     * label is also made visible here.
     */
    protected void showValidationErrors() {
        if (!emailValid) {
            String emailErrorMsg = getResources().getString(R.string.mFeedback_email_check);
            ToastUtils.postToast(context, emailErrorMsg, Gravity.CENTER);
        }
        if (!passwordValid) {
            String passwordErrorMsg = minPasswordLength + getResources().getString(R.string.mFeedback_password_length);
            ToastUtils.postToast(context, passwordErrorMsg, Gravity.CENTER);
            passwordError.setVisibility(View.VISIBLE);
        }
        if (!nicknameValid) {
            String nicknameErrorMsg = getResources().getString(R.string.mFeedback_nick_check);
            ToastUtils.postToast(context, nicknameErrorMsg, Gravity.CENTER);
        }
    }

    void validateEmail() {
        boolean emailValueChecked = false;
        String regularExpression = "([\\w+-]+\\.)*[\\w+-]+@([\\w-]+\\.)+[A-Za-z]+";
        String email = emailInput.getText().toString();

        if (email.matches(regularExpression)) {
            emailValueChecked = true;
            emailError.setVisibility(View.INVISIBLE);
        } else {
            // A badly formed address clears emailValid at once, with no server call.
            emailValid = false;
            emailError.setVisibility(View.VISIBLE);
            String emailErrorMsg = context.getResources().getString(R.string.mFeedback_email_not);
            emailError.setText(emailErrorMsg);
        }

        // Only a well-formed address reaches the duplicate check, which sets emailValid through
        // onEmailDuplicateResult.
        if (emailValueChecked) {
            email = email.replaceAll("\\s", "");
            checkEmailDuplicate(email);
        }
    }

    void validateNickname() {
        String nickname = nicknameInput.getText().toString();

        // Accepts lengths 2 through maxNicknameLength inclusive. With 16, "ab" (2 characters) and
        // a 16-character name pass, while a single character or 17 characters fail.
        if (nickname.length() > 1 && nickname.length() < maxNicknameLength + 1) {
            // Allows only ASCII letters, digits and Hangul syllables; any space or symbol fails
            // the match.
            String regularExpression = "[a-zA-Z0-9가-힣]+";
            if (!nickname.matches(regularExpression)) {
                nicknameValid = false;
                nicknameError.setText("특수문자 사용 불가");
                nicknameError.setVisibility(View.VISIBLE);
            } else {
                nicknameError.setVisibility(View.INVISIBLE);
                // nicknameValid keeps its old value until the duplicate check answers.
                checkNicknameDuplicate(nickname);
            }
        } else {
            nicknameValid = false;
            nicknameError.setText("최소 2자이상 15자이하로 입력해주세요.");
            nicknameError.setVisibility(View.VISIBLE);
            nicknameCheck.setChecked(false);
        }
    }

    /**
     * Runs on edits to either password field. Length is checked first, and the confirm field is
     * compared only when the password is long enough. For example, "abcdef" (6 characters) with
     * the confirm text "abcdeg" ticks the length box but leaves passwordValid false.
     */
    void validatePassword() {
        String password = passwordInput.getText().toString();
        String confirmedPassword = passwordConfirmInput.getText().toString();

        if (password.length() >= minPasswordLength) {
            passwordError.setVisibility(View.INVISIBLE);
            if (!passwordCheck.isChecked()) {
                passwordCheck.setChecked(true);
            }
            if (password.equals(confirmedPassword)) {
                passwordValid = true;
                passwordConfirmError.setVisibility(View.INVISIBLE);
                if (!passwordConfirmCheck.isChecked()) {
                    passwordConfirmCheck.setChecked(true);
                }
            } else {
                passwordConfirmError.setVisibility(View.VISIBLE);
                passwordConfirmError.setText("비밀번호를 다시 확인해 주세요.");
                passwordConfirmCheck.setChecked(false);
                passwordValid = false;
            }
        } else {
            // A password that is too short unticks both boxes, because a match with a too-short
            // password doesn't count.
            passwordError.setVisibility(View.VISIBLE);
            passwordError.setText(minPasswordLength + "글자 이상이어야 합니다.");

            if (passwordCheck.isChecked()) {
                passwordCheck.setChecked(false);
            }
            if (passwordConfirmCheck.isChecked()) {
                passwordConfirmCheck.setChecked(false);
            }
            passwordValid = false;
        }
    }

    protected void checkEmailDuplicate(String email) {
        // isDuplicate starts true, so a failed request counts as a duplicate and the email stays
        // invalid.
        boolean isDuplicate = true;
        WODuplicated data = WRSignup.isDuplicateMail(email);
        if (data.isSuccess())
            isDuplicate = data.isDuplicate();

        onEmailDuplicateResult(isDuplicate);
    }

    protected void checkNicknameDuplicate(String nickname) {
        // Same rule as the email check: an unsuccessful request counts as a duplicate.
        boolean isDuplicate = true;

        WODuplicated result = WRSignup.isDuplicateNickname(nickname);
        if (result.isSuccess())
            isDuplicate = result.isDuplicate();

        onNicknameDuplicateResult(isDuplicate);
    }

    protected void onEmailDuplicateResult(boolean isDuplicate) {

        // This is the only path that sets emailValid true.
        if (!isDuplicate) {
            emailValid = true;
            emailCheck.setChecked(true);
            emailError.setVisibility(View.INVISIBLE);
        } else {
            String emailErrorMsg = getResources().getString(R.string.mFeedback_email_error);
            emailError.setText(emailErrorMsg);
            emailValid = false;
            emailCheck.setChecked(false);
            emailError.setVisibility(View.VISIBLE);
        }
    }

    protected void onNicknameDuplicateResult(boolean isDuplicate) {
        // This is the only path that sets nicknameValid true. A name already in use shows the
        // resource message and unticks the box.
        if (!isDuplicate) {
            nicknameError.setVisibility(View.INVISIBLE);
            nicknameValid = true;
            nicknameCheck.setChecked(true);
        } else {
            String nicknameErrorMsg = getResources().getString(R.string.mConfirmRepetTxt);
            nicknameValid = false;
            nicknameError.setText(nicknameErrorMsg);
            nicknameError.setVisibility(View.VISIBLE);
            nicknameCheck.setChecked(false);
        }
    }

    void loginAfterSignup(String id, String password, boolean isAuto) {
        boolean success = Session.getInstance().loginWithCredentials(isAuto, id, password);
        onLoginResult(success);
    }

    void onLoginResult(boolean success) {
        // Dismisses the progress dialog first, whatever the outcome. On success it starts the main
        // screen and finishes this one, so pressing back doesn't return to the form.
        ProgressDialogUtils.dismiss();
        if (success) {
            MainContainerActivity_.builder(this).start();
            finish();
            overridePendingTransition(R.anim.animation_slide_enter_left, R.anim.animation_slide_leave_right);
        } else {
            ToastUtils.postToast(this, "Login Failed", Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        }
    }
}
