/*
 * Device identity and push registration helpers. The device id and push token are cached in
 * PreferenceStore under "dev_id" and "gcm_push". requestGcmToken registers with Google Play
 * services on an AsyncTask and reports through a callback. The context field is set by
 * AppDeviceInfo, which the no-argument getInstance also goes through.
 */
package com.branovio.withlearn.session;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.branovio.withlearn.R;

import java.io.File;
import java.io.IOException;

public class DeviceInfo {
    Context context;

    /**
     * Returns the existing AppDeviceInfo, which must already have been created with a context.
     */
    public static DeviceInfo getInstance() {
        return AppDeviceInfo.getInstance(null);
    }

    public void requestGcmToken(RegistrationCallback callback) {
        new GcmRegisterTask().execute(new RegistrationCallback[]{callback});
    }

    public String getGcmToken() {
        // contains separates a missing token (null) from a stored one, because getString alone
        // would return "" for a missing key.
        if (PreferenceStore.getInstance().contains("gcm_push")) {
            return PreferenceStore.getInstance().getString("gcm_push");
        }
        return null;
    }

    /**
     * Returns "generic" only when no id can be found, for example when Settings returns no
     * ANDROID_ID.
     */
    public String getDeviceType() {
        if (getDeviceId() == null) {
            return "generic";
        }
        return "android";
    }

    public String getDeviceId() {
        String id = PreferenceStore.getInstance().getString("dev_id");
        // getString returns "" when the key is unset, so an empty result means nothing is cached;
        // the ANDROID_ID is then read and stored for next time.
        if (!id.isEmpty()) {
            return id;
        }
        if ((id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)) != null) {
            PreferenceStore.getInstance().putString("dev_id", id);
            return id;
        }

        return null;
    }

    public File getCacheDir() {
        return context.getCacheDir();
    }

    private boolean checkPlayServices() {
        // Any non-zero result code means Play services can't be used on this device.
        if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != 0) {
            Log.e("WLDeviceInfo", "This device is not supported.");
            return false;
        }

        return true;
    }

    /**
     * Called from the background thread, with false and a null token on failure.
     */
    public interface RegistrationCallback {
        void onComplete(boolean result, String token);
    }

    private class GcmRegisterTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return registerGcm((RegistrationCallback[]) params);
        }

        protected Void registerGcm(RegistrationCallback... callback) {
            if (!checkPlayServices()) {
                callback[0].onComplete(false, null);
                return null;
            }

            com.google.android.gms.iid.InstanceID instanceID = com.google.android.gms.iid.InstanceID.getInstance(context);
            String token;

            try {
                // Locking on the string literal, which Java interns, makes concurrent
                // registrations run one at a time across all instances.
                synchronized ("WLDeviceInfo") {
                    String senderId = context.getString(R.string.gcm_defaultSenderId);
                    // The old instance id is deleted first, so each run issues a new token that
                    // replaces the stored one.
                    instanceID.deleteInstanceID();
                    token = instanceID.getToken(senderId, "GCM", null);

                    Log.e("WLDeviceInfo", "GCM Registration Token received");
                    PreferenceStore.getInstance().putString("gcm_push", token);
                    callback[0].onComplete(true, token);
                }
            } catch (IOException e) {
                e.printStackTrace();
                callback[0].onComplete(false, null);
            }

            return null;
        }
    }
}
