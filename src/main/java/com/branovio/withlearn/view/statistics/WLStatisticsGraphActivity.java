/*
 * Shows the answer statistics of one quest for a group as a single RecyclerView list.
 * setupRecycler() prepares the toolbar, attaches the adapter and calls loadStatistics(), which
 * fetches the statistics and passes them to showStatistics(). On success that method stores them
 * in the shared statistics field and refreshes the adapter. The adapter reads that field to pick
 * the row count, each row's view type and which bind method runs. The list starts with a group
 * header, followed either by a donut chart, one bar per choice and one user list per answered
 * choice, or by a score bar chart and user lists per score; nested user adapters fill each user
 * list.
 */
package com.branovio.withlearn.view.statistics;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRStatistics;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.branovio.withlearn.rest.statistics.WOStatisticsAdvance;
import com.branovio.withlearn.rest.statistics.WOStatisticsChoice;
import com.branovio.withlearn.rest.statistics.WOStatisticsUser;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DonutChartCustom;
import com.branovio.withlearn.util.FontManager;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.util.ToolbarHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the quest, the group and the loaded statistics that every row bind method reads; the
 * adapter and holders are inner classes so they can reach these fields and getBaseContext()
 * directly.
 */
public class WLStatisticsGraphActivity extends BaseActivity {
    /**
     * groupSeq and the quest's sequence number together select which statistics are requested;
     * groupName is only shown in the header row.
     */
    String groupSeq;
    WOQuest quest;
    String groupName;

    /**
     * recycler must be assigned before setupRecycler() runs, since it is used there without a null
     * check.
     */
    RecyclerView recycler;
    WVStatisticsGraphAdapter adapter;

    /**
     * Null until the first successful load; getItemCount() returns 0 while it is null, so no bind
     * method runs before data arrives and none of them checks it for null.
     */
    private WOStatisticsAdvance statistics;

    /**
     * groupSeq, quest and groupName must already be set here, because quest is read as soon as
     * loading starts.
     */
    void setupRecycler() {
        ToolbarHelper toolbarHelper = ToolbarHelper.createFor(this);
        addToStack(toolbarHelper.applyDefaultNavIcon());
        toolbarHelper.setTitle(R.string.mStatisticsTitleTxt);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WVStatisticsGraphAdapter();  // Do the adaptation including the header view.
        recycler.setAdapter(adapter);

        // Loading runs last because showStatistics() calls notifyDataSetChanged() on adapter,
        // which must already exist by then.
        loadStatistics();
    }


    /********************************************
     activity 이동 관련
     *********************************************/
    void closeScreen() {
        // Ends the activity with finish(); no result is set.
        finish();
    }

    /********************************************
     통계 데이터를 로드.
     *********************************************/
    protected void loadStatistics() {
        // The return value of getAdvance is passed straight to showStatistics(), so the statistics
        // are shown within this same call; a null quest would throw here.
        showStatistics(WRStatistics.getAdvance(groupSeq, quest.getQuestSeq()));
    }

    protected void showStatistics(WOStatisticsAdvance statistics) {
        // On failure any previously loaded statistics stay in place and the list keeps showing
        // them, and only a toast reports the problem; a null argument would throw.
        if(statistics.isSuccess()) {
            this.statistics = statistics;
            // A full refresh is used because the row count and every row's type can change with
            // new statistics.
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.postToast(getBaseContext(), "request statistics failed", Gravity.CENTER);
        }
    }

    /********************************************
     view holder 및 adapter
     *********************************************/
    protected class WVStatisticsGraphAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override  //등장 view 의 style 결정.
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // The type numbers 0 to 5 are the ones getItemViewType() returns, and any other value
            // falls through to null. Views are inflated without a parent, so the layout root's own
            // layout parameters are dropped. The donut, score chart and short-answer user rows
            // therefore get explicit full-width, wrap-height parameters, while the header, bar and
            // choice user rows keep RecyclerView's defaults.
            switch (type) {
                case 0://그룹명 표시 헤더.
                    return new WVStatisticsGroupHeaderViewHolder(View.inflate(getBaseContext(), R.layout.item_s02m06_header, null));
                case 1://도넛그래프
                    View donutView = View.inflate(getBaseContext(), R.layout.item_statistics_multiple_graph, null);
                    donutView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    return new WVStatisticsMultipleGraphViewHolder(donutView);
                case 2://객관식 막대바
                    return new WVStatisticsMultipleBarViewHolder(View.inflate(getBaseContext(), R.layout.item_statistics_multiple_bar, null));
                case 3://객관식 유저 리스트
                    return new WVStatisticsMultipleUserViewHolder(View.inflate(getBaseContext(), R.layout.item_statistics_multiple_user, null));
                case 4://단답식 막대바 그래프
                    View barChartView = View.inflate(getBaseContext(), R.layout.item_statistics_short_graph, null);
                    barChartView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    return new WVStatisticsShortGraphViewHolder(barChartView);
                case 5://단답식 유저리스트
                    View userView = View.inflate(getBaseContext(), R.layout.item_statistics_short_user, null);
                    userView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    return new WVStatisticsShortUserViewHolder(userView);
            }
            return null;
        }

        //각 view  가 표시될때마다 호출되어 데이터를 refresh 해준다.
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The branches mirror getItemViewType() position by position, and each cast relies on
            // that because the holder was created for the type returned there; a change to the row
            // order must be made in both methods together.
            if (position == 0) {
                bindGroupHeader((WVStatisticsGroupHeaderViewHolder) holder);
            } else if (statistics.getType().equals("choice")) {
                if (position == 1) {
                    bindMultipleGraph((WVStatisticsMultipleGraphViewHolder) holder);
                } else if (position < statistics.getChoices().size() + 2) {
                    bindMultipleBar((WVStatisticsMultipleBarViewHolder) holder, position);
                } else {
                    bindMultipleUser((WVStatisticsMultipleUserViewHolder) holder, position);
                }
            } else {
                if (position == 1) {
                    bindShortGraph((WVStatisticsShortGraphViewHolder) holder);
                } else {
                    bindShortUser((WVStatisticsShortUserViewHolder) holder, position);
                }
            }
        }


        //그룹명을 표시.
        private void bindGroupHeader(WVStatisticsGroupHeaderViewHolder holder) {
            holder.groupNameTextView.setText(groupName);
        }

        //객관식에서 도넛 그래프 표시.
        private void bindMultipleGraph(WVStatisticsMultipleGraphViewHolder holder) {
            // A reused row's chart still holds the segments of its last bind, so they are cleared
            // first. The correct share is added before the incorrect share.
            holder.donut.clearSegments();
            com.chart.donut.Segment correct = new com.chart.donut.Segment();
            correct.setValue((float) statistics.getRatioCorrect());
            holder.donut.addSegment(correct);
            com.chart.donut.Segment incorrect = new com.chart.donut.Segment();
            incorrect.setValue((float) statistics.getRatioNg());
            holder.donut.addSegment(incorrect);

            // Math.round gives whole percentages, so 66.6 shows as 67, while the chart segments
            // keep the unrounded values.
            holder.correctTextView.setText("정답 " + Math.round(statistics.getRatioCorrect()) + "%");
            holder.incorrectTextView.setText("오답 " + Math.round(statistics.getRatioNg()) + "%");
        }

        private void bindMultipleBar(WVStatisticsMultipleBarViewHolder holder, int position) {
            // Bar rows start at position 2, so position 2 maps to the first choice; index also
            // picks the circled marker, so it runs from 0 to 4 for the five markers.
            int index = position - 2;
            WOStatisticsChoice choice = statistics.getChoices().get(index);
            List<String> numberArr = Arrays.asList("①","②","③","④","⑤");

            holder.numTextView.setText(numberArr.get(index));

            // ratio is a percentage of all users, so 3 of 12 users gives 25.0; the float cast
            // keeps the integer division from truncating to 0.
            float ratio = choice.getUsers().size() / (float) statistics.getTotalUsers() * 100.0f;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.barView.getLayoutParams();
            // Bar width is 2.5 dp per percent, so 100% is 250 dp and 25% is 62.5 dp, converted to
            // pixels for the screen density; the bar's parent must be a LinearLayout for the cast
            // above to hold.
            params.width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2.5f * ratio, getResources().getDisplayMetrics()
            );
            holder.barView.setLayoutParams(params);
            // The answer content is parsed as a 1-based choice number, so an answer of "2" colors
            // the bar at index 1 cyan and every other bar orange; a non-numeric answer throws
            // NumberFormatException.
            if(Integer.parseInt(quest.getAnswer().getAnswerContent()) == index + 1) {
                holder.barView.setBackgroundResource(R.color.wl_bi_cyan_graph);
            } else {
                holder.barView.setBackgroundResource(R.color.wl_bi_orange);
            }
            // A 0% label is hidden, and visibility is set in both branches because a recycled row
            // may carry the other state.
            holder.ratioTextView.setText(Math.round(ratio) + "%");
            if(ratio == 0)
                holder.ratioTextView.setVisibility(View.GONE);
            else
                holder.ratioTextView.setVisibility(View.VISIBLE);
        }

        private void bindMultipleUser(WVStatisticsMultipleUserViewHolder holder, int position) {
            // User rows follow the header, the donut and the n bar rows, so position n+2 maps to
            // index 0; with 4 choices, position 6 is the first entry of getNotEmptyChoices(),
            // which is indexed here rather than getChoices().
            int index = position - statistics.getChoices().size() - 2;
            WOStatisticsChoice choice = statistics.getNotEmptyChoices().get(index);

            List<String> numberArr = Arrays.asList("①","②","③","④","⑤");
            holder.numTextView.setText(numberArr.get(Integer.parseInt(choice.getCategory()) - 1));  //1-based index to 0-based index.

            // Choice segments are counted from 1 in quest order, skipping other segment types, and
            // the segment whose count equals the choice's category supplies the text; for example,
            // category "3" takes the third choice segment even when other segments lie between.
            int contentIndex = 1;
            for(WOQuestSegment segment : quest.getSegments()) {
                if(segment.getType() == WREnum.QDATA.choice) {
                    if(contentIndex == Integer.parseInt(choice.getCategory())) {
                        holder.contentTextView.setText(segment.getContent());
                    }
                    contentIndex++;
                }
            }
            // This is the same 1-based comparison the bar rows use: the count badge of the correct
            // choice is cyan and the others are orange.
            if(Integer.parseInt(quest.getAnswer().getAnswerContent()) == Integer.parseInt(choice.getCategory())) {
                holder.countTextView.setBackgroundResource(R.drawable.textview_corner_radius_8_cyan);
            } else {
                holder.countTextView.setBackgroundResource(R.drawable.textview_corner_radius_8_orange);
            }
            holder.countTextView.setText(String.valueOf(choice.getUsers().size()) + "명");

            // A new user adapter is created on every bind, so a recycled row never keeps another
            // choice's users.
            WVStatisticsUserAdapter userAdapter = new WVStatisticsUserAdapter();
            userAdapter.setUsers(choice.getUsers());
            holder.recycler.setAdapter(userAdapter);

            // Rows alternate by index, starting gray at the first user row; resource 0 removes the
            // background so that a recycled gray row does not keep it.
            if(index % 2 == 0) {
                holder.itemView.setBackgroundResource(R.color.wl_bi_gray_248);
            } else {
                holder.itemView.setBackgroundResource(0);
            }
        }

        private void bindShortGraph(WVStatisticsShortGraphViewHolder holder) {
            // Builds six buckets for the categories "0", "20", …, "100". Each bucket gets the
            // amount of the matching choice, or 0 when none matches, and totalScore sums the
            // matched amounts. For example, choices "20" with 3 and "100" with 1 give scores
            // [0,3,0,0,0,1] and a totalScore of 4.
            List<Integer> scores = new ArrayList<>();
            List<WOStatisticsChoice> choices =  statistics.getNotEmptyChoices();
            int totalScore = 0;
            for(int i = 0; i < 6; i++) {
                boolean flag = true;
                for(WOStatisticsChoice choice:choices) {
                    if(choice.getCategory().equals(String.valueOf(i * 20))) {
                        scores.add(choice.getAmount());
                        totalScore += choice.getAmount();
                        flag = false;
                    }
                }
                if(flag)
                    scores.add(0);
            }
            // Bars are scaled against the total of all buckets, not the largest one; in the
            // example above bar 1 is 75 dp high and bar 5 is 25 dp.
            setBarHeight(holder.barView0,scores.get(0),totalScore);
            setBarHeight(holder.barView1,scores.get(1),totalScore);
            setBarHeight(holder.barView2,scores.get(2),totalScore);
            setBarHeight(holder.barView3,scores.get(3),totalScore);
            setBarHeight(holder.barView4,scores.get(4),totalScore);
            setBarHeight(holder.barView5,scores.get(5),totalScore);

            // Labels show the same share rounded, so the example gives 75% and 25%, and zero
            // buckets are hidden.
            setRatioText(holder.ratioTextView0,scores.get(0),totalScore);
            setRatioText(holder.ratioTextView1,scores.get(1),totalScore);
            setRatioText(holder.ratioTextView2,scores.get(2),totalScore);
            setRatioText(holder.ratioTextView3,scores.get(3),totalScore);
            setRatioText(holder.ratioTextView4,scores.get(4),totalScore);
            setRatioText(holder.ratioTextView5,scores.get(5),totalScore);

            // The (int) cast truncates, so 66.7 shows as 66 here, while the donut row rounds it to
            // 67.
            holder.rationCorrectTextView.setText("정답" + (int) statistics.getRatioCorrect() + "%");
            holder.ratioIncorrectTextView.setText("오답" + (int) statistics.getRatioNg() + "%");

        }

        private void bindShortUser(WVStatisticsShortUserViewHolder holder, int position) {
            // Short-answer user rows run in reverse: with k non-empty choices, position 2 takes
            // index k-1 and position k+1 takes index 0, so the last non-empty choice is listed
            // first.
            WOStatisticsChoice choice = statistics.getNotEmptyChoices().get(statistics.getNotEmptyChoiceCount() - (position - 1));
            // The category is a score in steps of 20 and is shown divided by 20, so "80" shows as
            // 4.
            holder.starTextView.setText(String.valueOf(Integer.parseInt(choice.getCategory()) / 20));
            holder.countTextView.setText(String.valueOf(choice.getUsers().size()) + "명");

            WVStatisticsUserAdapter userAdapter = new WVStatisticsUserAdapter();
            userAdapter.setUsers(choice.getUsers());
            holder.recycler.setAdapter(userAdapter);

            // Here the gray background follows even positions, starting with position 2, and
            // resource 0 clears it on odd positions.
            if(position % 2 == 0)
                holder.itemView.setBackgroundResource(R.color.wl_bi_gray_248);
            else
                holder.itemView.setBackgroundResource(0);
        }

        /**
         * Converts the bucket's share of maxScore into a height of up to 100 dp, so 3 of 4 gives
         * 75 dp; the bar's parent must be a RelativeLayout for the cast to hold.
         */
        private void setBarHeight(View barView, int score, int maxScore) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) barView.getLayoutParams();
            params.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, score / (float) maxScore * 100,getResources().getDisplayMetrics());
            barView.setLayoutParams(params);
        }

        private void setRatioText(TextView textView, int score, int maxScore) {
            // Rounding happens after scaling to 100, so 1 of 3 shows 33%; an empty bucket's label
            // is hidden, but its text is still set.
            int ratio = Math.round(score/(float)maxScore*100);
            if(score==0)
                textView.setVisibility(View.GONE);
            else
                textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(ratio)+"%");
        }

        @Override
        public int getItemCount() {
            // There are no rows until statistics load. For choice quests the count is the header,
            // the donut, one bar per choice and one user row per non-empty choice, so 4 choices
            // with 3 answered give 2 + 3 + 4 = 9. Otherwise it is the header, the score chart and
            // one row per non-empty choice.
            if(statistics != null) {
                if(statistics.getType().equals("choice"))
                    return 2 + statistics.getNotEmptyChoiceCount() + statistics.getChoices().size();
                else
                    return 2 + statistics.getNotEmptyChoiceCount();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the type numbers that onCreateViewHolder() switches on: a "choice" statistic
            // yields 1 for the donut, 2 for bars and 3 for user lists, and any other type yields 4
            // for the score chart and 5 for user lists.
            if(position == 0) {
                return 0;
            } else if(statistics.getType().equals("choice")) {
                if(position == 1)
                    return 1;
                else if(position < statistics.getChoices().size() + 2)
                    return 2;
                else
                    return 3;
            } else {
                if(position == 1)
                    return 4;
                else
                    return 5;
            }
        }


        /**
         * Lists the users of one choice; getItemCount() reads users without a null check, so
         * setUsers() must come first.
         */
        protected class WVStatisticsUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private List<WOStatisticsUser> users;

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new WVStatisticsUserViewHolder(View.inflate(getBaseContext(), R.layout.item_statistics_user, null));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                WVStatisticsUserViewHolder userHolder = (WVStatisticsUserViewHolder) holder;
                WOStatisticsUser user = users.get(position);
                // The image view is handed to the user's profile through inject rather than filled
                // here.
                user.getProfile().inject(userHolder.profileImageView);
                userHolder.nicknameTextView.setText(user.getNickname());
            }

            @Override
            public int getItemCount() {
                return users.size();
            }

            public void setUsers(List<WOStatisticsUser> users) {
                // The list is kept by reference, and no refresh is triggered, so it has to be set
                // before the adapter is attached.
                this.users = users;
            }
        }

        protected class WVStatisticsUserViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.wl_statistics_user_profile)
            ImageView profileImageView;
            @BindView(R.id.wl_statistics_user_nickname)
            TextView nicknameTextView;

            public WVStatisticsUserViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                FontManager.applyCurrentTypeface((ViewGroup) view);
            }
        }
    }


    /*****************************************
     view hodler 들
     *******************************************/
    protected class WVStatisticsGroupHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_s02m06_header)
        TextView groupNameTextView;

        public WVStatisticsGroupHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup) view);
        }
    }

    protected class WVStatisticsMultipleGraphViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_statistics_multiple_graph)
        DonutChartCustom donut;

        @BindView(R.id.wl_statistics_multiple_ratio_correct)
        TextView correctTextView;

        @BindView(R.id.wl_statistics_multiple_ratio_incorrect)
        TextView incorrectTextView;

        public WVStatisticsMultipleGraphViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup) view);
        }
    }

    protected class WVStatisticsMultipleBarViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_statistics_multiple_num)
        TextView numTextView;
        @BindView(R.id.wl_statistics_multiple_bar)
        View barView;
        @BindView(R.id.wl_statistics_multiple_ratio)
        TextView ratioTextView;
        public WVStatisticsMultipleBarViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup) view);
        }
    }

    protected class WVStatisticsMultipleUserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_statistics_multiple_u_num)
        TextView numTextView;
        @BindView(R.id.wl_statistics_multiple_content)
        TextView contentTextView;
        @BindView(R.id.wl_statistics_multiple_count)
        TextView countTextView;
        @BindView(R.id.wl_statistics_multiple_recycler)
        RecyclerView recycler;
        public WVStatisticsMultipleUserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup) view);
        }
    }

    /**
     * Bars and labels share the indexes 0 to 5, which stand for the score buckets "0" to "100" in
     * steps of 20.
     */
    protected class WVStatisticsShortGraphViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_statistics_short_bar5)
        View barView5;
        @BindView(R.id.wl_statistics_short_bar4)
        View barView4;
        @BindView(R.id.wl_statistics_short_bar3)
        View barView3;
        @BindView(R.id.wl_statistics_short_bar2)
        View barView2;
        @BindView(R.id.wl_statistics_short_bar1)
        View barView1;
        @BindView(R.id.wl_statistics_short_bar0)
        View barView0;

        @BindView(R.id.wl_statistics_short_ratio5)
        TextView ratioTextView5;
        @BindView(R.id.wl_statistics_short_ratio4)
        TextView ratioTextView4;
        @BindView(R.id.wl_statistics_short_ratio3)
        TextView ratioTextView3;
        @BindView(R.id.wl_statistics_short_ratio2)
        TextView ratioTextView2;
        @BindView(R.id.wl_statistics_short_ratio1)
        TextView ratioTextView1;
        @BindView(R.id.wl_statistics_short_ratio0)
        TextView ratioTextView0;

        @BindView(R.id.wl_statistics_short_ratio_correct)
        TextView rationCorrectTextView;
        @BindView(R.id.wl_statistics_short_ratio_incorrect)
        TextView ratioIncorrectTextView;

        public WVStatisticsShortGraphViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup) view);
        }
    }

    /**
     * starTextView shows the score divided by 20, and countTextView shows the number of users in
     * the group.
     */
    protected class WVStatisticsShortUserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wl_statistics_short_star_textview)
        TextView starTextView;
        @BindView(R.id.wl_statistics_short_comment_textview)
        TextView commentTextView;
        @BindView(R.id.wl_statistics_short_count_textview)
        TextView countTextView;
        @BindView(R.id.wl_statistics_short_recycler)
        RecyclerView recycler;
        public WVStatisticsShortUserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontManager.applyCurrentTypeface((ViewGroup) view);
        }
    }
}
