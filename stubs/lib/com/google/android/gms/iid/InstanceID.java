// Stand-in for Google Play services InstanceID (play-services-iid), which no registry serves.
// The instance is a random UUID kept in SharedPreferences; tokens are made from it, with no
// network.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /** Forgets the instance, so the next token is made from a new one. */
    public void deleteInstanceID() throws IOException {
        prefs.edit().remove("id").commit();
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return id + ":" + authorizedEntity + ":" + scope;
    }
}
