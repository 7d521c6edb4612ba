/*
 * Text block row that adds the block's content text to what the base content holder binds.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.TextView;

import com.branovio.withlearn.R;

/**
 * A text block row.
 */
public class WVQcsegTextHolder extends WVQcsegContentHolder {

    TextView text;

    public WVQcsegTextHolder(View view) {
        super(view);
        text = view.findViewById(R.id.wl_qcseg_text_content);
    }

    @Override
    public void bindData(WLQcsegData newData) {
        // The base binding runs first and the content text is set after it.
        super.bindData(newData);
        text.setText(newData.getContent());
    }
}
