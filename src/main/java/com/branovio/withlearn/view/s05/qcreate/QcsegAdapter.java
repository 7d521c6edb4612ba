package com.branovio.withlearn.view.s05.qcreate;

import android.app.Activity;
import android.content.Context;

import com.branovio.withlearn.view.photo.ContextPhotoImportModel;

/**
 * The segment adapter as its screen creates it: the activity and the photo picker are handed in,
 * then initLists runs. Written from its caller (s05m01QuestCreateActivity_).
 */
public final class QcsegAdapter extends QuestCreateSegmentAdapter {

    private QcsegAdapter(Context context) {
        activity = (Activity) context;
        photoPicker = ContextPhotoImportModel.create(context);
        initLists();
    }

    public static QcsegAdapter create(Context context) {
        return new QcsegAdapter(context);
    }
}
