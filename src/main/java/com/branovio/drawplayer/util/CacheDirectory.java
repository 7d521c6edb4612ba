/*
 * Gives a per-id directory under the app cache dir, made when the object is created. fileFor only
 * builds paths inside it and creates no files.
 */
package com.branovio.drawplayer.util;

import android.content.Context;

import java.io.File;

public class CacheDirectory
{
    private File dir;

    public static CacheDirectory create(Context context, String dataId) {
        return new CacheDirectory(context.getCacheDir().getAbsolutePath(), dataId);
    }

    public File fileFor(String fileName) {
        return new File(dir, fileName);
    }


    private CacheDirectory(String cacheRoot, String dataId)
    {
        prepare(cacheRoot, dataId);
    }

    private void prepare(String cacheRoot, String dataId) {
        dir = new File(cacheRoot, dataId);
        // File.delete removes only an empty directory. A non-empty one keeps its files, and mkdirs
        // then leaves it as it is.
        if ( dir.isDirectory() && dir.exists() )
            dir.delete();

        dir.mkdirs();
    }
}
