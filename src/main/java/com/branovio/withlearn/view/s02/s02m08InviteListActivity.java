package com.branovio.withlearn.view.s02;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.invite.WOGroupInvite;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteList;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists a group's invites and lets each be removed after a confirm dialog. group must be set
 * before initViews runs, because loading reads its seq.
 */
public class s02m08InviteListActivity extends BaseActivity {
    WOGroupMyGroup group;

    SuperRecyclerView recyclerView;
    InviteListAdapter adapter;

    /**
     * Backing list for the adapter. Every change must be followed by a notify call, or the
     * RecyclerView reads stale positions.
     */
    List<WOGroupInvite> invites = new ArrayList<>();

    // Called by s02m08InviteListActivity_ once the views are bound.
    public void initViews() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));
        ToolbarHelper toolbarHelper = ToolbarHelper.createFor(this);
        toolbarHelper.setTitle(R.string.mGroupInvitationManagementTxt);
        toolbarHelper.setBackgroundRes(R.drawable.group_title);
        addToStack(toolbarHelper.applyDefaultNavIcon());

        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        adapter = new InviteListAdapter();
        recyclerView.setAdapter(adapter);

        // Loading starts only after the adapter is attached, so refreshAdapter always has an
        // adapter to notify.
        loadInvites();
    }

    // Run on a background thread by the generated subclass.
    protected void loadInvites() {
        WOGroupInviteList listVo = WRGroupInvite.getList(group.getSeq());
        if (listVo.isSuccess()) {
            // This appends without clearing, so a second load would show each invite twice. On
            // failure the list stays as it was and the failure is only logged.
            refreshAdapter(listVo.getLinkList());
        } else {
            Log.i("InviteList","load invite list failed");
        }
    }

    // Run on the UI thread by the generated subclass.
    protected void refreshAdapter(List<WOGroupInvite> loaded) {
        // The adapter reads invites on the UI thread, so the loaded ones are added here.
        invites.addAll(loaded);
        adapter.notifyDataSetChanged();
    }

    void closeActivity() {
        finish();
    }

    // Run on a background thread by the generated subclass.
    public void removeInvite(int position) {
        // position indexes invites as bound when the row was clicked. The entry is read first so
        // its url goes to the server before the local removal.
        final WOGroupInvite invite = invites.get(position);

        if (WRGroupInvite.removeInviteLink(group.getSeq(), invite.getUrl()).isSuccess()) {
            removeInviteAt(invite);
        } else {
            Log.i("InviteList", "remove invite failed");
        }
    }

    // Run on the UI thread by the generated subclass.
    protected void removeInviteAt(WOGroupInvite invite) {
        // Removing shifts the later rows, so the invite is removed as itself, not by an index an
        // earlier removal may have shifted. The full notify rebinds the rows so each row's click
        // listener gets its new position.
        invites.remove(invite);
        adapter.notifyDataSetChanged();
    }

    // Run on the UI thread by the generated subclass.
    public void confirmRemove(final int position) {
        DialogHelper.createRemoveConfirmDialog(s02m08InviteListActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position was fixed when the row was bound, and the dialog's later click removes
                // that index.
                removeInvite(position);
            }
        }).show();
    }

    public class InviteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_s02m08_invite_item)
        LinearLayout inviteItem;
        @BindView(R.id.wl_s02m08_invite_content)
        TextView contentTextView;
        @BindView(R.id.wl_s02m08_invite_date)
        TextView dateTextView;


        public InviteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The item layout's root must be a ViewGroup or this cast fails.
            FontManager.applyCurrentTypeface((ViewGroup) itemView);
        }
    }

    public class InviteListAdapter extends RecyclerView.Adapter<InviteViewHolder> {

        @Override
        public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null root, the item's own layout_ attributes are not applied against the
            // RecyclerView.
            View itemView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_s02m08_invite, null);
            return new InviteViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(InviteViewHolder holder, final int position) {
            WOGroupInvite invite = invites.get(position);
            holder.contentTextView.setText(invite.getUserName() + getString(R.string.mGroupInviteMessage));

            // Formats the valid date as a four-digit year, two-digit month and two-digit day
            // joined by dots, in the default locale and time zone.
            SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
            String date = f.format(invite.getValidDate().getTime());
            holder.dateTextView.setText(getString(R.string.mGroupInviteDate) + " " + date);

            holder.inviteItem.setTag(position);
            holder.inviteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the position as bound, which is why every list change uses
                    // notifyDataSetChanged rather than a ranged notify.
                    confirmRemove(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return invites.size();
        }
    }
}
