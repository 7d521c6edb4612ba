/*
 * Import model whose activity field is filled from the given Context when that Context is an
 * Activity; instances are built only through create.
 */
package com.branovio.withlearn.view.photo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * @brief Context 가 Activity 일 경우 해당 Activity 에 묶이는 사진 획득 모델
 *
 */
public final class ContextPhotoImportModel extends PhotoImportModel {

    private ContextPhotoImportModel(Context context) {
        this.context = context;
        bindActivity();
    }

    public static ContextPhotoImportModel create(Context context) {
        return new ContextPhotoImportModel(context);
    }

    private  Context context;
    private  void bindActivity() {
        Context savedDelegate = this.context;
        // For a non-Activity Context only a warning is logged and activity stays null, so there is
        // no Activity to start picks or captures from.
        if (savedDelegate instanceof Activity) {
            this.activity = ((Activity) savedDelegate);
        } else {
            Log.w("WVPhotoImportModel_", "Due to Context class "+ this.context.getClass().getSimpleName() +", the @RootContext Activity won't be populated");
        }

    }

}
