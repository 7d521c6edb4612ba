/*
 * Lists the viewers of a quest within a group. The list's first row is a header showing groupName,
 * and the remaining rows are the entries fetched for groupSeq and the quest. setupViews builds the
 * list, fetches the entries and sets up the toolbar. On success the list is replaced and the
 * adapter refreshed; on failure a toast is shown.
 */
package com.branovio.withlearn.view.statistics;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRStatistics;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.statistics.WOStatisticsViewResult;
import com.branovio.withlearn.rest.statistics.WOStatisticsViewer;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.util.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class WLStatisticsViewerActivity extends BaseActivity {

    /**
     * Not assigned here; loadViewers reads quest and groupSeq, and the header row reads groupName.
     */
    WOQuest quest;

    String groupSeq;

    String groupName;

    RecyclerView recyclerView;
    ViewerAdapter adapter;

    /**
     * Starts empty, so the adapter shows only the header until a successful load replaces the
     * list.
     */
    private List<WOStatisticsViewer> viewers = new ArrayList<>();

    void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        adapter = new ViewerAdapter();
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is attached, because handleViewResult calls notifyDataSetChanged
        // on it.
        loadViewers();

        ToolbarHelper toolbar = ToolbarHelper.createFor(this);
        setSupportActionBar(toolbar.applyDefaultNavIcon());
        toolbar.setTitle(R.string.mParticipationInfoTxt);
    }

    protected void loadViewers() {
        // The fetch completes on the calling thread; quest and groupSeq must already be set.
        handleViewResult(WRStatistics.getViewed(groupSeq, quest.getQuestSeq()));
    }

    protected void handleViewResult(WOStatisticsViewResult result) {
        // The list is swapped by reference, not merged; on failure the previous list stays in
        // place.
        if (result.isSuccess()) {
            viewers = result.getViewerInfoList();
            adapter.notifyDataSetChanged();
        }
        else {
            ToastUtils.postToast(this, "request statistics viewer list failed", Gravity.CENTER);
        }
    }

    void close() {
        finish();
    }

    protected class ViewerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 is the header and type 1 is a viewer row, matching getItemViewType; any other
            // type gives null.
            switch (viewType) {
                case 0:
                    return new WVStatisticsGroupHeaderViewHolder(View.inflate(getBaseContext(), R.layout.item_s02m06_header, null));
                case 1:
                    return new WVStatisticsViewerViewHolder(View.inflate(getBaseContext(), R.layout.item_statistics_viewer, null));
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Position 0 is always the header, so each cast follows getItemViewType.
            if (position == 0) bindGroupHeader((WVStatisticsGroupHeaderViewHolder) holder);
            else bindViewer((WVStatisticsViewerViewHolder) holder, position);
        }

        private void bindGroupHeader(WVStatisticsGroupHeaderViewHolder holder) {
            holder.groupNameTextView.setText(groupName);
        }

        private void bindViewer(WVStatisticsViewerViewHolder holder, int position) {
            // position 0 is the group header, so viewers start at 1
            final WOStatisticsViewer viewer = viewers.get(position - 1);
            viewer.getProfileImg().inject(holder.profileImageView);
            holder.nicknameTextView.setText(viewer.getNickname());
            holder.titleTextView.setText(viewer.getUserTitle());

            // Lecture quests get the eye icons and all other types the pen icons, e.g. a
            // non-lecture quest with viewed false gets statistics_pen_off.
            if (quest.getQuestType() == WREnum.QTYPE.lecture) {
                if (viewer.getViewed()) holder.stateImageView.setImageResource(R.drawable.statistics_see_on);
                else holder.stateImageView.setImageResource(R.drawable.statistics_see_off);
            }
            else {
                if (viewer.getViewed()) holder.stateImageView.setImageResource(R.drawable.statistics_pen_on);
                else holder.stateImageView.setImageResource(R.drawable.statistics_pen_off);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header: 3 viewers give 4 items.
            return viewers.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return 0;
            else return 1;
        }
    }

    protected class WVStatisticsViewerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_statistics_viewer_nickname)
        TextView nicknameTextView;
        @BindView(R.id.wl_statistics_viewer_profile)
        ImageView profileImageView;
        @BindView(R.id.wl_statistics_viewer_title)
        TextView titleTextView;
        @BindView(R.id.wl_statistics_viewer_state)
        ImageView stateImageView;

        public WVStatisticsViewerViewHolder(View itemView) {
            super(itemView);
            // The item view is cast to ViewGroup, so each row layout's root must be a ViewGroup.
            ButterKnife.bind(this, itemView);
            FontManager.applyCurrentTypeface((ViewGroup)itemView);
        }
    }

    protected class WVStatisticsGroupHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_s02m06_header)
        TextView groupNameTextView;

        public WVStatisticsGroupHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            FontManager.applyCurrentTypeface((ViewGroup)itemView);
        }
    }
}
