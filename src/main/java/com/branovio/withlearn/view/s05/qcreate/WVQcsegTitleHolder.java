package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;

/**
 * The title row: shows the title block's text; a tap opens the title editor.
 */
public class WVQcsegTitleHolder extends RecyclerView.ViewHolder {

    TextView questTitle;

    public WVQcsegTitleHolder(View view) {
        super(view);
        questTitle = view.findViewById(R.id.wl_qcseg_title_text);
    }

    public void bindData(WLQcsegData data) {
        questTitle.setText(data.getContent() != null ? data.getContent() : "");
    }

    public void setClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
