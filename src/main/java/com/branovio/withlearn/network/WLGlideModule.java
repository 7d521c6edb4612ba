/*
 * Makes Glide fetch GlideUrl images through HttpWorker's shared OkHttp client, so image requests
 * carry the same cookies and timeouts as API calls; applyOptions leaves Glide's defaults
 * unchanged.
 */
package com.branovio.withlearn.network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class WLGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpWorker.client));
    }
}
