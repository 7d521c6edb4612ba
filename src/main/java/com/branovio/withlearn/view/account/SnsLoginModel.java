/*
 * Runs Facebook and Google sign-in for the login screen and turns either one into a session login
 * keyed by SNS type and user id. start() must run before any click or result, because it creates
 * the Facebook callback manager and the Google API client. Both providers fill the shared snsKey,
 * nickname, profileImageUrl and snsType fields before calling onSnsLoginSuccess. That method tries
 * the session login and, if it fails, sends the user to the sign-up terms screen with those
 * fields.
 */
package com.branovio.withlearn.view.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.branovio.withlearn.R;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.util.ProgressDialogUtils;
import com.branovio.withlearn.util.ToastUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsLoginModel {

    LoginButton fbLoginButton;
    private CallbackManager fbCallbackManager;
    private GoogleApiClient googleApiClient;
    private String snsType;
    private String snsKey;
    private String profileImageUrl;
    private String nickname;
    /**
     * Alternates between failures. The first failed SNS login sends the user to sign-up and sets
     * this flag; the next failure shows an error toast and clears it.
     */
    private boolean loginFailedOnce;

    LoginActivity activity;

    protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.s00m00_facebook_login_v:
                LoginManager.getInstance().logOut(); // a token kept from before turns the hidden button into "log out"
                // The visible view is a proxy: the click is passed to the hidden Facebook
                // LoginButton, which starts the login flow.
                fbLoginButton.performClick();
                break;
            case R.id.s00m00_google_login:
                startGoogleSignIn();
                break;
        }
    }

    public void start() {
        setupFacebookLogin();
        setupGoogleLogin();
    }

    /**
     * Facebook Login
     */
    private void setupFacebookLogin() {
        // The callback manager must exist before any result arrives, since handleActivityResult
        // passes every non-Google result to it.
        fbCallbackManager = CallbackManager.Factory.create();

        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("email");
        permissions.add("public_profile");
        fbLoginButton.setReadPermissions(permissions);

        fbLoginButton.registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                String userID = accessToken.getUserId();
                // The Facebook user id serves as the SNS key and also builds the large profile
                // picture URL. The login itself waits for the profile request to finish.
                snsKey = userID;
                profileImageUrl = "https://graph.facebook.com/" + userID + "/picture?type=large";
                requestFacebookProfile(accessToken);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // Shows the SDK's error message as a toast and leaves the stored fields unchanged.
                String s = error.getMessage();
                ToastUtils.postToast(activity, s, Gravity.CENTER);
            }
        });
    }

    // 유저정보 받기 (email, name)
    private void requestFacebookProfile(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object, GraphResponse response) {
                        // A null object means no profile came back, so no login is tried. A
                        // missing name throws JSONException, which is only printed.
                        if (object != null) {
                            try {
                                nickname = object.get("name").toString();
                                snsType = "facebook";
                                onSnsLoginSuccess();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,email");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Google Login
     */
    private void setupGoogleLogin() {
        // Requests email and profile so the result carries the display name and photo.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        // enableAutoManage ties the client's connect and disconnect to the activity's lifecycle,
        // so activity must already be set. Connection failures are ignored.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void startGoogleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // 2000 is the request code that handleActivityResult matches to tell Google results from
        // Facebook ones.
        activity.startActivityForResult(signInIntent, 2000);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 2000) {

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A failed or cancelled Google result does nothing: no toast and no dialog.
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                snsKey = acct.getId();
                nickname = acct.getDisplayName();
                Uri photoUrl = acct.getPhotoUrl();
                // A missing photo becomes an empty string, so the terms screen never receives a
                // null picture path.
                if (photoUrl != null)
                    profileImageUrl = photoUrl.toString();
                else
                    profileImageUrl = "";

                snsType = "google";
                onSnsLoginSuccess();

            }
        } else {
            // Any exception from the Facebook callback manager is printed and swallowed.
            try {
                fbCallbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * SNS key값으로 로그인 성공 처리
     */

    protected void onSnsLoginSuccess() {

        Log.e("SNS_LOGIN", "sns type: " + this.snsType);
        // The progress dialog is queued on the main looper because this method can run on a
        // background thread, as the subclass does.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                ProgressDialogUtils.show(activity, false);
            }
        }, 0);
        // On success, goToMain dismisses the dialog. The first failure opens the sign-up terms
        // screen and sets loginFailedOnce; if the next attempt also fails, a toast shows and the
        // flag resets.
        if (Session.getInstance().loginWithSns(snsType, snsKey)) {
            activity.goToMain();
        } else if (loginFailedOnce) {
            dismissProgress();
            ToastUtils.postToast(activity, activity.getResources().getString(R.string.s00m00_failed_sns_account), Gravity.NO_GRAVITY);
            loginFailedOnce = false;
        } else {
            dismissProgress();
            goToSignupTerms();
            loginFailedOnce = true;
        }
    }

    /** Posted after the show above, so a login that ends off the main thread never leaves the dialog up. */
    private void dismissProgress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
            }
        });
    }

    private void goToSignupTerms() {

        // Hands the SNS type, nickname, picture URL and key to the terms screen.
        s00m01TermsActivity_
                .builder(activity)
                .setSnsType(snsType)
                .setSnsNickname(nickname)
                .setSnsUserImagePath(profileImageUrl)
                .setSnsUserKey(snsKey)
                .start();
    }

}
