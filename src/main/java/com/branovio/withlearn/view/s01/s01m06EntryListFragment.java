/*
 * Shows the answers submitted for a quest as one scrolling list, with a header row for each group
 * followed by that group's answers, and lets the viewer mark answers right or wrong and rate right
 * ones with stars. reloadAnswers fetches the groups, handleEntryList stores them and records each
 * header's adapter position in groupOffsets, and EntryAdapter maps every position back to a group
 * and an answer through those offsets. The completed flag chooses the complete or the waiting
 * answer list of each group, and every step must read it the same way. A successful mark posts a
 * bus event whose handler reloads the list.
 */
package com.branovio.withlearn.view.s01;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRQuestAnswer;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOEntry;
import com.branovio.withlearn.rest.quest.WOEntryGroup;
import com.branovio.withlearn.rest.quest.WOEntryGroupAnswer;
import com.branovio.withlearn.util.BaseFragment;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.view.bus.EventBus;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The class reads recyclerView, eventBus, questSeq, completed and allGroups without assigning
 * them, so they must be set before setupList runs.
 */
public class s01m06EntryListFragment extends BaseFragment {

    SuperRecyclerView recyclerView;
    EventBus eventBus;
    String questSeq;
    String targetGroupSeq;
    Boolean completed;
    Boolean allGroups;

    EntryAdapter adapter;
    /**
     * Holds the status for the next markAnswer call. Each click or rating handler sets it just
     * before calling markAnswer, which reads this field rather than its right argument.
     */
    boolean markCorrect = false;


    /**
     * Replaced only by a successful handleEntryList, so a failed reload leaves the previous groups
     * in place.
     */
    private List<WOEntryGroup> groups = new ArrayList<>();
    private int selectedIndex = 0;
    // adapter position of each group header
    private List<Integer> groupOffsets = new ArrayList<>();

    /**
     * Attaches an EntryAdapter, makes swipe-to-refresh reload, loads once at once, and then
     * registers for bus events that reload again. It must have run before onDestroyView, because
     * Otto's unregister rejects an object that was never registered.
     */
    void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EntryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadAnswers();
            }
        });

        // The first load runs before registration, so it does not depend on the bus.
        reloadAnswers();
        eventBus.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in setupList, so no reload is requested for a destroyed view.
        eventBus.unregister(this);
    }

    /**
     * completed and allGroups are Boolean objects, so both must be non-null by now or unboxing
     * throws NullPointerException. With allGroups set, targetGroupSeq is passed as null.
     */
    protected void reloadAnswers() {
        if (allGroups) {
            handleEntryList(WRQuestAnswer.readAnswerList(questSeq, null, null));
        }
        else {
            handleEntryList(WRQuestAnswer.readAnswerList(questSeq, targetGroupSeq, null));
        }
    }

    /**
     * On success it swaps in the new groups and rebuilds groupOffsets from them. It notifies the
     * adapter in both cases, so after a failure the old rows stay, with a toast.
     */
    protected void handleEntryList(WOEntry ret) {
        if (!ret.isSuccess()) {
            ToastUtils.postToast(getContext(), "request entry list failed", Gravity.CENTER);
        }
        else {
            groups = ret.getGroupList();
            groupOffsets.clear();
            // The first header is always at position 0. Each group then adds its answer count plus
            // one for its own header, so the list ends with one entry just past the last row.
            // Example: groups with 2 and 3 answers give [0, 3, 7]. Headers sit at 0 and 3, answers
            // at 1–2 and 4–6, and 7 equals getItemCount.
            groupOffsets.add(0);
            int offset = 0;
            int itemCnt;

            // The counts must come from the same list, complete or waiting, that getItemCount,
            // getItemViewType and bindAnswer use, or positions map to the wrong answers.
            if (completed) {
                for (WOEntryGroup drp : groups) {
                    itemCnt = drp.getCompleteAnswerListCount();
                    offset += itemCnt + 1;
                    Log.i("entry", "entry title : " + offset);
                    groupOffsets.add(offset);
                }
            }
            else {
                for (WOEntryGroup drp : groups) {
                    itemCnt = drp.getWaitAnswerListCount();
                    offset += itemCnt + 1;
                    Log.i("entry", "entry title : " + offset);
                    groupOffsets.add(offset);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the status held in markCorrect together with the star rating times 20, so 4 stars is
     * sent as "80" and 5 as "100". Success posts a refresh event so the row redraws with its new
     * result; failure only shows a toast.
     */
    protected void markAnswer(final String groupSeq, final WOEntryGroupAnswer ans, boolean right, int rating) {
        WREnum.QSTAT q = markCorrect ? WREnum.QSTAT.correct : WREnum.QSTAT.ng;
        if (!WRQuestAnswer.setCorrect(questSeq, groupSeq, ans.getAnswerSeq(), q, String.valueOf(rating * 20)).isSuccess()) {
            ToastUtils.postToast(getContext(), "Set Correct Failed", Gravity.CENTER);
        }
        else {
            postRefreshEvent();
        }
    }

    /**
     * Posts a plain Object on EventBus.getInstance(). requestRefresh, which takes Object, receives
     * it when that is the bus registered in setupList.
     */
    void postRefreshEvent() {
        EventBus.getInstance().post(new Object());
    }

    /**
     * Otto delivers an event to handlers of its type and of its supertypes, so taking Object means
     * any event posted on the registered bus triggers a reload.
     */
    @Subscribe
    public void requestRefresh(Object ev) {
        reloadAnswers();
    }

    /**
     * ButterKnife.bind fills headerTextView from the inflated view before fonts are applied to the
     * whole tree, and the cast requires the inflated root to be a ViewGroup.
     */
    protected class WVEntryHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_s02m06_header)
        TextView headerTextView;

        public WVEntryHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup) view);
        }
    }

    /**
     * Shows a text answer. It shares its layout and field set with WVEntryImageViewHolder.
     */
    protected class WVEntryTextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_s01m06_text_nickname)
        TextView nicknameTextView;
        @BindView(R.id.wl_s01m06_text_obtn)
        ImageView oImageView;
        @BindView(R.id.wl_s01m06_text_xbtn)
        ImageView xImageView;
        @BindView(R.id.wl_s01m06_text_answer)
        TextView answerTextView;
        @BindView(R.id.wl_s01m06_image_answer)
        ImageView answerImageView;
        @BindView(R.id.wl_s01m06_text_smoke)
        LinearLayout smokeLayout;
        @BindView(R.id.wl_s01m06_text_state_layout)
        LinearLayout stateLayout;
        @BindView(R.id.wl_s01m06_text_state_image)
        ImageView stateImageView;
        @BindView(R.id.wl_s01m06_text_state_text)
        TextView stateTextView;
        @BindView(R.id.wl_s01m06_text_ratingbar_layout)
        LinearLayout ratingBarlayout;
        @BindView(R.id.wl_s01m06_text_ratingbar)
        RatingBar ratingBar;

        public WVEntryTextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup) view);

            // The layout is shared with the image holder, so the unused image slot is hidden here
            // once and stays hidden when the holder is recycled.
            answerImageView.setVisibility(View.GONE);
        }
    }

    protected class WVEntryImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_s01m06_text_nickname)
        TextView nicknameTextView;
        @BindView(R.id.wl_s01m06_text_obtn)
        ImageView oImageView;
        @BindView(R.id.wl_s01m06_text_xbtn)
        ImageView xImageView;
        @BindView(R.id.wl_s01m06_text_answer)
        TextView answerTextView;
        @BindView(R.id.wl_s01m06_image_answer)
        ImageView answerImageView;
        @BindView(R.id.wl_s01m06_text_smoke)
        LinearLayout smokeLayout;
        @BindView(R.id.wl_s01m06_text_state_layout)
        LinearLayout stateLayout;
        @BindView(R.id.wl_s01m06_text_state_image)
        ImageView stateImageView;
        @BindView(R.id.wl_s01m06_text_state_text)
        TextView stateTextView;
        @BindView(R.id.wl_s01m06_text_ratingbar_layout)
        LinearLayout ratingBarlayout;
        @BindView(R.id.wl_s01m06_text_ratingbar)
        RatingBar ratingBar;

        public WVEntryImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup) view);

            // Same shared layout: the text slot is hidden so only the image answer shows.
            answerTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Flattens the groups into one list. The row at groupOffsets[i] is the header of group i, and
     * the rows after it, up to the next offset, are that group's answers in list order.
     */
    private class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int baseOffset = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.i("Entry", "entry view type : " + viewType);
            switch (viewType) {
                case 0:
                    return new WVEntryHeaderViewHolder(View.inflate(getContext(), R.layout.item_s02m06_header, null));
                case 1:
                    return new WVEntryTextViewHolder(
                            View.inflate(getContext(), R.layout.item_s01m06_entry_text, null));
                case 2:
                    return new WVEntryImageViewHolder(
                            View.inflate(getContext(), R.layout.item_s01m06_entry_text, null));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int i, j;
            String title;
            for (i = 0; i < groupOffsets.size(); i++) {
                if (groupOffsets.get(i) == position) {
                    title = groups.get(i).getName();
                    bindHeader((WVEntryHeaderViewHolder) holder, title);
                } // end if
                else if (i + 1 < groupOffsets.size()) {
                    if (position > groupOffsets.get(i) && position < groupOffsets.get(i + 1)) {
                        j = position - groupOffsets.get(i) - 1;
                        bindAnswer(holder, completed, i, j);
                    }  //end if



                } else if (position > groupOffsets.get(i)) {
                    j = position - groupOffsets.get(i) - 1;
                    bindAnswer(holder, completed, i, j);
                } //end else

            } //end for
        } //end onBindViewHolder

        private void bindHeader(final WVEntryHeaderViewHolder holder, String title) {
            holder.headerTextView.setText(title);
        }

        /**
         * Takes the answer from the list that completed selects, then casts holder by answer type.
         * The cast holds because getItemViewType chose the holder type from this same answer.
         */
        private void bindAnswer(RecyclerView.ViewHolder holder, boolean completed, int posGroup, int posAnser) {
            WOEntryGroup group = groups.get(posGroup);
            WOEntryGroupAnswer ans;
            if (completed) {
                ans = group.getCompleteAnswerList().get(posAnser);
            } else {
                ans = group.getWaitAnswerList().get(posAnser);
            }
            // Only the text type gets a text holder; every other type is treated as an image,
            // matching view type 2.
            if (ans.getAnswerType() == WREnum.ANSW.text) {
                bindTextAnswer((WVEntryTextViewHolder) holder, ans, group.getSeq());
            } else {
                bindImageAnswer((WVEntryImageViewHolder) holder, ans, group.getSeq());
            }
        }

        /**
         * Resets every visible part of a possibly recycled holder for this answer's result.
         * correct shows the state and stars, ng shows the wrong state without stars, and any other
         * result hides state, smoke and stars. The click handlers are replaced on each bind, so
         * they always act on the answer now shown.
         */
        private void bindTextAnswer(final WVEntryTextViewHolder holder, final WOEntryGroupAnswer answer, final String groupSeq) {
            holder.nicknameTextView.setText(answer.getUserNick());
            holder.answerTextView.setText(answer.getAnswerItem());
            holder.stateLayout.setVisibility(View.VISIBLE);

            if (answer.getAnswerResult() == WREnum.QSTAT.correct) {
                //smoke
                holder.smokeLayout.setVisibility(View.VISIBLE);
                //obtn
                holder.oImageView.setImageResource(R.drawable.statistics_correct_on);
                //xbtn
                holder.xImageView.setImageResource(R.drawable.statistics_incorrect_off);

                //state image
                holder.stateImageView.setImageResource(R.drawable.popup_img_correct);
                //state text
                holder.stateTextView.setText(R.string.mCorrectAnswerTxt);
                //rating bar
                holder.ratingBarlayout.setVisibility(View.VISIBLE);
                // RatingBar notifies its listener on setRating too. Clearing the listener first
                // stops the previous row's listener from sending a mark for the wrong answer when
                // the stars are restored.
                holder.ratingBar.setOnRatingBarChangeListener(null);
                // The stored rating is stars times 20, so it is turned back by integer division:
                // "80" gives 4 and "90" also gives 4. A string that is not a number makes parseInt
                // throw.
                holder.ratingBar.setRating(Integer.parseInt(answer.getRating()) / 20);

                holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        // A rating below one star is pinned to 0 and sent as 0. Otherwise the
                        // value is truncated, so 3.5 is sent as 3, which becomes "60".
                        if (v < 1) {
                            ratingBar.setRating(0);
                            markCorrect = true;
                            markAnswer(groupSeq, answer, true, 0);
                        } else {
                            markCorrect = true;
                            markAnswer(groupSeq, answer, true, (int) v);
                        }
                    }
                });

            } else if (answer.getAnswerResult() == WREnum.QSTAT.ng) {
                //smoke
                holder.smokeLayout.setVisibility(View.VISIBLE);
                //obtn
                holder.oImageView.setImageResource(R.drawable.statistics_correct_off);
                //xbtn
                holder.xImageView.setImageResource(R.drawable.statistics_incorrect_on);

                //state image
                holder.stateImageView.setImageResource(R.drawable.popup_img_incorrect);
                //state text
                holder.stateTextView.setText(R.string.mWrongAnswerTxt);
                //rating bar
                holder.ratingBarlayout.setVisibility(View.GONE);
                // The listener is cleared before the reset, so setting 0 here does not send a
                // mark.
                holder.ratingBar.setOnRatingBarChangeListener(null);
                holder.ratingBar.setRating(0);
            }
            else {
                //smoke
                holder.smokeLayout.setVisibility(View.GONE);
                //state
                holder.stateLayout.setVisibility(View.INVISIBLE);
                //obtn
                holder.oImageView.setImageResource(R.drawable.statistics_correct_off);
                //xbtn
                holder.xImageView.setImageResource(R.drawable.statistics_incorrect_off);
                //rating bar
                holder.ratingBarlayout.setVisibility(View.GONE);
                holder.ratingBar.setOnRatingBarChangeListener(null);
                holder.ratingBar.setRating(0);
            }

            // The check button marks the answer correct with a full 5 stars ("100" after scaling).
            // The cross marks it ng with 0.
            holder.oImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markCorrect = true;
                    markAnswer(groupSeq, answer, true, 5);
                }
            });
            holder.xImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markCorrect = false;
                    markAnswer(groupSeq, answer, false, 0);
                }
            });
        }

        /**
         * Same state handling as bindTextAnswer, except the answer item is loaded through WRImage
         * into answerImageView instead of being set as text.
         */
        private void bindImageAnswer(final WVEntryImageViewHolder holder, final WOEntryGroupAnswer answer, final String groupSeq) {
            holder.nicknameTextView.setText(answer.getUserNick());
            new WRImage(answer.getAnswerItem()).inject(holder.answerImageView);
            holder.stateLayout.setVisibility(View.VISIBLE);

            if (answer.getAnswerResult() == WREnum.QSTAT.correct) {
                //smoke
                holder.smokeLayout.setVisibility(View.VISIBLE);
                //obtn
                holder.oImageView.setImageResource(R.drawable.statistics_correct_on);
                //xbtn
                holder.xImageView.setImageResource(R.drawable.statistics_incorrect_off);

                //state image
                holder.stateImageView.setImageResource(R.drawable.popup_img_correct);
                //state text
                holder.stateTextView.setText(R.string.mCorrectAnswerTxt);
                //rating bar
                holder.ratingBarlayout.setVisibility(View.VISIBLE);
                holder.ratingBar.setOnRatingBarChangeListener(null);
                holder.ratingBar.setRating(Integer.parseInt(answer.getRating()) / 20);
                holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                        // Unlike the text row, a rating below one star is raised to 1 and sent as
                        // 1, so a correct image answer is never sent with 0.
                        if (v < 1) {
                            ratingBar.setRating(1);
                            markCorrect = true;
                            markAnswer(groupSeq, answer, true, 1);
                        } else {
                            markCorrect = true;
                            markAnswer(groupSeq, answer, true, (int) v);
                        }
                    }
                });

            } else if (answer.getAnswerResult() == WREnum.QSTAT.ng) {
                //smoke
                holder.smokeLayout.setVisibility(View.VISIBLE);
                //obtn
                holder.oImageView.setImageResource(R.drawable.statistics_correct_off);
                //xbtn
                holder.xImageView.setImageResource(R.drawable.statistics_incorrect_on);

                //state image
                holder.stateImageView.setImageResource(R.drawable.popup_img_incorrect);
                //state text
                holder.stateTextView.setText(R.string.mWrongAnswerTxt);
                //rating bar
                holder.ratingBarlayout.setVisibility(View.GONE);
                holder.ratingBar.setOnRatingBarChangeListener(null);
                holder.ratingBar.setRating(0);
            }
            else {
                //smoke
                holder.smokeLayout.setVisibility(View.GONE);
                //state
                holder.stateLayout.setVisibility(View.INVISIBLE);
                //obtn
                holder.oImageView.setImageResource(R.drawable.statistics_correct_off);
                //xbtn
                holder.xImageView.setImageResource(R.drawable.statistics_incorrect_off);
                //rating bar
                holder.ratingBarlayout.setVisibility(View.GONE);
                holder.ratingBar.setOnRatingBarChangeListener(null);
                holder.ratingBar.setRating(0);
            }


            // As in bindTextAnswer, the handlers are rebound on every bind so a recycled row marks
            // its current answer.
            holder.oImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markCorrect = true;
                    markAnswer(groupSeq, answer, true, 5);
                }
            });
            holder.xImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markCorrect = false;
                    markAnswer(groupSeq, answer, false, 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            int itemCnt = groups.size();

            int wk = 0;
            if (completed) {
                for (WOEntryGroup drp : groups) {
                    wk += drp.getCompleteAnswerListCount();
                }
            } else {
                for (WOEntryGroup drp : groups) {
                    wk += drp.getWaitAnswerListCount();
                }
            }

            return itemCnt + wk;
        }



        @Override
        public int getItemViewType(int position) {

            int i = 0;

            WOEntryGroupAnswer ans;

            while (i < groupOffsets.size()) {

                if (groupOffsets.get(i) == position) {
                    return 0;
                } else if (i + 1 < groupOffsets.size()) {
                    if (position > groupOffsets.get(i) && position < groupOffsets.get(i + 1)) {

                        // The answer index is found the same way as in onBindViewHolder, so the
                        // type chosen here matches the holder bindAnswer casts to.
                        if (completed) {
                            ans = groups.get(i).getCompleteAnswerList().get(position - groupOffsets.get(i) - 1);
                        }
                        else {
                            ans = groups.get(i).getWaitAnswerList().get(position - groupOffsets.get(i) - 1);
                        }
                        if (ans.getAnswerType() == WREnum.ANSW.text) return 1;
                        else return 2;
                    }//end if
                } //end if
                else if (position > groupOffsets.get(i)) {
                    if (completed) {
                        ans = groups.get(i).getCompleteAnswerList().get(position - groupOffsets.get(i) - 1);
                    }
                    else {
                        ans = groups.get(i).getWaitAnswerList().get(position - groupOffsets.get(i) - 1);
                    }
                    if (ans.getAnswerType() == WREnum.ANSW.text) return 1;
                        else return 2;
                }//end else
                i++;
            } //end while
            return 0;
        } //end getItemViewType

    } //end inner Class


} //end class
