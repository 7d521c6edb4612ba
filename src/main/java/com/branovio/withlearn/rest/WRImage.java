/*
 * Holds an image that comes either from the server, as a key resolved to a URL through
 * WRFileVault, or from a local file, and loads it into an ImageView with Glide.
 */
package com.branovio.withlearn.rest;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRFileVault;

import java.io.File;

public class WRImage {
    private String imageKey;
    private Uri imageUrl;
    private File imageFile;

    public String getImageKey() {
        return imageKey;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public File getImageFile() {
        return imageFile;
    }

    public WRImage(String key) {
        imageKey = key;
        // A key starting with "/" is treated as a file path, any other as a file key; a null key
        // throws here.
        if (imageKey.startsWith("/")) {
            imageUrl = Uri.parse(WRFileVault.combineFilePath(imageKey));
        } else {
            imageUrl = Uri.parse(WRFileVault.combineFileKey(imageKey));
        }
    }

    public WRImage(File file) {
        imageFile = file;
    }

    public void inject(ImageView v) {
        inject(v, R.drawable.etc_profile_default_icon);
    }

    public void inject(ImageView v, int def) {
        // Local files load without a placeholder. Remote images are cached on disk in both
        // original and resized forms and show def until the load finishes.
        if (imageFile != null) {
            Glide.with(v.getContext())
                    .load(imageFile)
                    .into(v);
        } else {
            Glide.with(v.getContext())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(def)
                    .into(v);
        }
    }
}
