/*
 * Shows one row per test answer, with its number and a mark for its grading state, and opens the
 * question's details when a row is tapped. attach supplies the answers and the activity, and
 * setIds the ids of the question book; both must come first. The first row created starts a
 * background load of the book's contents, and applyDetail splits them into one list per question,
 * so the n-th row opens the n-th question. Until that load ends, taps do nothing.
 */
package com.branovio.withlearn.view.s06;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRQbook;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.qbook.WOQbookContent;
import com.branovio.withlearn.rest.qbook.WOQbookDetail;
import com.branovio.withlearn.rest.qbook.testAnswers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    Activity activity;
    /**
     * Rows come from this list: its size is the item count and its order gives the row numbers.
     */
    private List<testAnswers> answers;
    String qbSeq;
    String groupSeq;
    /**
     * Working lists for applyDetail: allContents holds the fetched content, textContents the
     * passages seen since the last group end, groupContents a scratch list, and groupedQuests one
     * list per question in order.
     */
    List<WOQbookContent> allContents = new ArrayList<WOQbookContent>();
    List<WOQbookContent> textContents = new ArrayList<WOQbookContent>();
    List<WOQbookContent> groupContents = new ArrayList<WOQbookContent>();
    List<WOQbookContent> tempGroup = new ArrayList<WOQbookContent>();
    List<WOQbookContent> questContents = new ArrayList<WOQbookContent>();
    List<List<WOQbookContent>> groupedQuests = new ArrayList<List<WOQbookContent>>();
    boolean hasTextContent;
    LoadDetailTask loadTask = new LoadDetailTask();
    /**
     * Guards loadTask, because an AsyncTask can be executed only once.
     */
    boolean needsLoad = true;

    class LoadDetailTask extends AsyncTask<Void, Void, WOQbookDetail> {

        @Override
        protected WOQbookDetail doInBackground(Void... voids) {
            // Runs off the main thread, using the ids set by setIds.
            return WRQbook.getDetail(qbSeq, groupSeq);
        }

        @Override
        protected void onPostExecute(WOQbookDetail detail) {
            // Runs on the main thread, so groupedQuests is not changed while a row click reads it.
            applyDetail(detail);
        }
    }

    /**
     * Must be called before the first row is created, since the load reads these ids.
     */
    void setIds(String qbSeq, String groupSeq) {
        this.qbSeq = qbSeq;
        this.groupSeq = groupSeq;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = View.inflate(parent.getContext(),R.layout.item_s06m03_result,null);

        // the question book detail is loaded once, when the first row is created
        if(needsLoad) {
            // The detail loads in the background. groupedQuests fills on the main thread once the
            // load ends, while rows may already be bound.
            loadTask.execute();
            needsLoad = false;
        }

        return new WVTestResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final testAnswers answer = answers.get(position);
            // Row numbers start at 1 and are two digits wide; e.g. position 0 shows "01." and
            // position 11 shows "12.".
            String no = String.format("%02d.", position+1);
            ((WVTestResultViewHolder)holder).testNum.setText(no);

        ((WVTestResultViewHolder)holder).questResultItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the detail load ends, or on a row with no matching question, is
                // ignored.
                if(position >= groupedQuests.size()) {
                    return;
                }
                Intent intent = new Intent(activity, s06m04QuestinfoActivity_.class);
                // The row's position indexes groupedQuests, so rows and questions are paired by
                // their order.
                intent.putExtra("content", (Serializable) groupedQuests.get(position));
                intent.putExtra("qbSeq", qbSeq);
                intent.putExtra("groupSeq", groupSeq);
                intent.putExtra("mAnswer", answer.getQbaMy());
                intent.putExtra("oAnswer", answer.getQbaOrigin());
                intent.putExtra("posi", position);
                activity.startActivity(intent);
            }
        });


            // Both not and ng show the incorrect icon; wait hides the icon and shows the marking
            // text instead.
            if(answer.getQbaCorrect().equals(WREnum.QSTAT.not)) {
                ((WVTestResultViewHolder)holder).resultImage.setImageResource(R.drawable.feedback_statistics_icon_incorrect);
                ((WVTestResultViewHolder)holder).resultImage.setVisibility(View.VISIBLE);
                ((WVTestResultViewHolder)holder).markingText.setVisibility(View.GONE);
            } else if(answer.getQbaCorrect().equals(WREnum.QSTAT.ng)) {
                ((WVTestResultViewHolder)holder).resultImage.setImageResource(R.drawable.feedback_statistics_icon_incorrect);
                ((WVTestResultViewHolder)holder).resultImage.setVisibility(View.VISIBLE);
                ((WVTestResultViewHolder)holder).markingText.setVisibility(View.GONE);
            } else if(answer.getQbaCorrect().equals(WREnum.QSTAT.correct)) {
                ((WVTestResultViewHolder)holder).resultImage.setImageResource(R.drawable.feedback_statistics_icon_correct);
                ((WVTestResultViewHolder)holder).resultImage.setVisibility(View.VISIBLE);
                ((WVTestResultViewHolder)holder).markingText.setVisibility(View.GONE);
            } else if(answer.getQbaCorrect().equals(WREnum.QSTAT.wait)) {
                ((WVTestResultViewHolder)holder).resultImage.setVisibility(View.GONE);
                ((WVTestResultViewHolder)holder).markingText.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * context must be an Activity, since it is cast to one to start the info screen and to get an
     * inflater.
     */
    public void attach(Context context, List<testAnswers> answers) {
        this.context = context;
        this.activity = (Activity) context;
        this.inflater = activity.getLayoutInflater();

        this.answers = answers;
    }

    // Builds one content list per question: the text passages of its group followed by the question itself.
    void applyDetail(WOQbookDetail detail) {
        // A failed detail adds nothing, so every row tap stays ignored.
        if(detail.isSuccess()) {
            List<WOQbookContent> contents = detail.getQbookContents();

            allContents.clear();
            allContents.addAll(contents);

            int index = 0;
            for(int i=0; i<allContents.size(); i++) {
                // Text passages collect until a gend entry clears them; e.g. text A, quest Q1,
                // quest Q2, gend, quest Q3 gives [A, Q1], [A, Q2] and [Q3].
                if(allContents.get(i).getType().equals(WREnum.QBCTYPE.text)) {
                    hasTextContent = true;
                    textContents.add(allContents.get(i));
                } else if(allContents.get(i).getType().equals(WREnum.QBCTYPE.quest)) {
                    questContents.add(allContents.get(i));
                    groupContents.clear();
                    groupContents.addAll(textContents);
                    groupContents.add(allContents.get(i));
                    // A fresh copy is stored because groupContents is cleared and refilled for the
                    // next question.
                    tempGroup = new ArrayList<>(groupContents);

                    // index equals the list size here, so this appends at the end.
                    groupedQuests.add(index, tempGroup);
                    index++;
                } else if(allContents.get(i).getType().equals(WREnum.QBCTYPE.gend)) {
                    hasTextContent = false;
                    textContents.clear();
                }
            }
        }
    }
}
