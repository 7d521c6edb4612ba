/*
 * Shows help entries in a RecyclerView, each either an image or a title with body text.
 * getItemViewType maps an entry of type "image" to 0 and anything else to 2. onCreateViewHolder
 * then inflates the matching layout, and onBindViewHolder fills the views that ButterKnife bound
 * in each holder. setItems must be called before the list is laid out, because the count and the
 * binding read the list directly.
 */
package com.branovio.withlearn.view;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;

import java.util.List;

public class WLHelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<HelpItem> items;
    private RecyclerView recyclerView;

    public WLHelpAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getType().equals("image"))
            return 0;
        else
            return 2;
    }

    /**
     * Only the first call binds; later calls are ignored, even with a different RecyclerView.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
            this.recyclerView.setAdapter(this);
        }
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 gets the text layout, so type 2 is never checked explicitly.
        if (viewType == 0) {
            View rootView = View.inflate(parent.getContext(), R.layout.item_help_image, null);
            return new WLHelpImageViewHolder(rootView);
        }
        else {
            View rootView = View.inflate(parent.getContext(), R.layout.item_help_text, null);
            return new WLHelpTextViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WLHelpImageViewHolder) {
            WLHelpImageViewHolder wlHolder = (WLHelpImageViewHolder) holder;
            wlHolder.helpImage.setImageResource(items.get(position).getImageRes());
        }
        if (holder instanceof WLHelpTextViewHolder) {
            WLHelpTextViewHolder wlHolder = (WLHelpTextViewHolder) holder;
            wlHolder.titleText.setText(items.get(position).getTitle());
            wlHolder.contentText.setText(items.get(position).getContent());
            // Detects a link that starts at index 3. For content such as "1. http...", characters
            // 3 to 6 read "http", and indices 3 up to 30 (or up to the end if the text is shorter)
            // are then coloured orange. The length check keeps substring(3,7) in range for short
            // text.
            String http = items.get(position).getContent().length() >= 7 ? items.get(position).getContent().substring(3,7) : "";
                if (http.equals("http")) {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(items.get(position).getContent());
                    spannableString.setSpan(new ForegroundColorSpan(Color.rgb(255,108,0)), 3, Math.min(30, spannableString.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    wlHolder.contentText.setText(spannableString);
                }

            // Assumes the container sits inside a LinearLayout. The margins are set in raw pixels
            // on its existing params object.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wlHolder.totalText.getLayoutParams();
            params.leftMargin = 30;
            params.rightMargin = 30;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Fields stay package-private so the ButterKnife binding class can assign them.
     */
    public class WLHelpTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleTxt)
        TextView titleText;
        @BindView(R.id.contentTxt)
        TextView contentText;
        @BindView(R.id.totalText)
        LinearLayout totalText;

        public WLHelpTextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class WLHelpImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.help_image)
        ImageView helpImage;

        public WLHelpImageViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
