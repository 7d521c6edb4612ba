/*
 * Shows one question group as a page. onCreateView reads the arguments built by QbookTestActivity,
 * adds a header and a text or tappable image view for the leading text items, then a numbered
 * question header, and calls loadQuestInfo for the quest item. loadQuestInfo fetches the question
 * by qseq and passes it to showQuestInfo. That method fills the segment list and shows the choice
 * or text answer view, restoring any saved answer. The answer views, segmentView, dimenSize and
 * textColor are assigned by the InjectedQuestFragment subclass. Selections and typed text go back
 * through AnswerListener with the question index.
 */
package com.branovio.withlearn.view.s06;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRQuestInfo;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.qbook.WOQbookContent;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoContent;
import com.branovio.withlearn.util.BaseFragment;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.view.quest.answer.ChoiceAnswerView;
import com.branovio.withlearn.view.quest.answer.DrawingAnswerView;
import com.branovio.withlearn.view.quest.answer.TextAnswerView;
import com.branovio.withlearn.view.quest.segment.QuestSegmentListBase;
import com.branovio.withlearn.view.account2.s05m14BigImageActivity_;

import java.util.ArrayList;
import java.util.List;

public class QuestFragment extends BaseFragment {

	private Handler handler = new Handler();

	Context context;

	float dimenSize;
	WOQbookContent content;
	List<WOQbookContent> contents = new ArrayList<>();
	WOQuestInfoContent questInfo = new WOQuestInfoContent();
	String qseq;
	String groupSeq;
	String savedAnswer;
	int textColor;
	int questNum;
	/**
	 * Keeps the content header to one per view even when several text items come before the
	 * question.
	 */
	boolean headerAdded;

	/**
	 * QbookTestActivity sets this only for text and choice questions. Both listeners below call it
	 * directly, so it must be set before the user answers.
	 */
	AnswerListener answerListener;

	QuestSegmentListBase segmentView; //segment
	ChoiceAnswerView choiceAnswerView; //choice
	TextAnswerView textAnswerView; //text
	EditText answerInput;
	DrawingAnswerView drawAnswerView; //drawing

	/**
	 * Attach the AnswerListener so the fragment can send the
	 * answer result out to activity
	 */
	public void setAnswerListener(AnswerListener listener){
		this.answerListener = listener;
	}

	public interface AnswerListener{
		void onAnswer(int questNum, String answer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {

		context = getContext();
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.view_s06m01_choice, container, false);

		LinearLayout questLayout = rootView.findViewById(R.id.wl_quest_item_layout);

		final Bundle args;

		args = getArguments();

		// With no arguments or no content list, the bare layout is returned with no question
		// items.
		if(args !=null) {

			// The group built by QbookTestActivity.showDetail: zero or more text items followed by
			// the quest item.
			contents = (List<WOQbookContent>) args.getSerializable("content");
			questNum = args.getInt("questnum");
			if(contents != null) {

				qseq = args.getString("qseq");
				groupSeq = args.getString("groupseq");
				savedAnswer = args.getString("answer");

				for(int i = 0; i<contents.size();i++){

					content = contents.get(i);

					// For a group [text, image, quest], the header comes first, then the text
					// view, then the tappable image, and last the question header.
					if(content.getType().equals(WREnum.QBCTYPE.text)) {
						if (!headerAdded) {
							View header =
									LayoutInflater.from(getContext()).inflate(
											R.layout.include_qbook_content, null);
							questLayout.addView(header);

							headerAdded = true;
						}
						// Items of expType text become plain TextViews. Any other expType is
						// treated as an image source for WRImage.
						if (content.getExpType().equals(WREnum.QDATA.text)) {
							TextView viewText = new TextView(getContext());
							viewText.setText(content.getExpstr());
							viewText.setLayoutParams(
									new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
							questLayout.addView(viewText);
						} else {

							ImageView imageView = new ImageView(getContext());
							final WRImage image = new WRImage(content.getExpstr());
							image.inject(imageView);
							imageView.setLayoutParams(
									new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));

							questLayout.addView(imageView);
							imageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Opens the image by its key in a full-size viewer, using the
									// context saved at the start of onCreateView.
									s05m14BigImageActivity_.newBuilder(context)
											.setTargetImage(image.getImageKey())
											.setModel(true).start();
								}
							});
						}
					}else if (content.getType().equals(WREnum.QBCTYPE.quest)){
						//quest로 들어왔을 때
						View questHeader =
								LayoutInflater.from(getContext()).inflate(
										R.layout.include_qbook_quest, null);
						TextView questnum = questHeader.findViewById(R.id.questnum_textview);
						// questNum is zero-based, so page index 0 is labelled 01.
						String questNumStr = String.format("문제 %02d",questNum+1);
						questnum.setText(questNumStr);
						questLayout.addView(questHeader);
						// Called once per quest item while the view is still being built. The
						// subclass moves the fetch off the main thread and posts the display back
						// to it.
						loadQuestInfo();
					}
				}
			}
		}

		return rootView;
	}

	protected void setupAnswerViews() {
		// All answer views start hidden. showQuestInfo shows only the one matching the answer
		// type, so other answer types leave all of them hidden.
		choiceAnswerView.setVisibility(View.GONE);
		textAnswerView.setVisibility(View.GONE);
		drawAnswerView.setVisibility(View.GONE);

		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_qbook_status_bar_color));

		textAnswerView.focusEditText();

		choiceAnswerView.setAnswerChoiceListener(choiceListener);
		choiceAnswerView.setChoiceImage(R.drawable.btn_num_gr_f);
		textAnswerView.setAnswerTextListener(textListener);

	}

	protected void loadQuestInfo(){
		// segmentView must already be set here. The subclass creates it in onCreate.
		segmentView.setKeepViews(true);

		WOQuestInfoContent content = WRQuestInfo.getContent(qseq);

		// On failure questInfo keeps its previous value and nothing is shown.
		if(content.isSuccess()){
			questInfo = content;
			showQuestInfo(content);
		}

	}

	protected void showQuestInfo(WOQuestInfoContent content){

		/*** Compose each element of this question ***/
		List<WOQuestSegment> segments = content.getSegments();
		segmentView.setSegments(segments);
		segmentView.buildSegments();

		/*** Determine the layout of the questions ***/
		textAnswerView.focusEditText();

		// Only choice and text change visibility. Every other answer type falls to default and
		// leaves the views as setupAnswerViews set them.
		switch(content.getAnswerType())
		{
			case choice:
				textAnswerView.setVisibility(View.GONE);
				choiceAnswerView.setVisibility(View.VISIBLE);
				choiceAnswerView.selectChoices(WOQuestSegment.getChoiceCount(content.getSegments()));
				choiceAnswerView.setEditingMode(false);
				if(savedAnswer != null && !savedAnswer.isEmpty()){
					// The saved answer is the index string produced by onChoiceSelected, so it
					// parses back to the same choice. A non-numeric value would make parseInt
					// throw.
					choiceAnswerView.selectChoice(Integer.parseInt(savedAnswer));
				}

				break;

			case text:
				choiceAnswerView.setVisibility(View.GONE);
				textAnswerView.setVisibility(View.VISIBLE);
				textAnswerView.focusEditText();
				if(savedAnswer != null && !savedAnswer.isEmpty()) {
					textAnswerView.setAnswerContent(savedAnswer);
				}
				break;

			default:
				break;
		}

	}

	private ChoiceAnswerView.ChoiceListener choiceListener =
			new ChoiceAnswerView.ChoiceListener() {
				@Override
				public void onChoiceSelected(int index) {
					// Index 0 is not reported, so only non-zero selections reach the activity.
					if (index != 0) {
						answerListener.onAnswer(questNum, Integer.toString(index));
					}
				}
			};

	private TextAnswerView.TextListener textListener =
			new TextAnswerView.TextListener() {
				@Override
				public void onAnswerText(final String answerText) {
					// Null or empty text is not reported, so clearing the field leaves the earlier
					// recorded answer in the activity's list.
					if (answerText != null && !answerText.equals(""))
						answerListener.onAnswer(questNum, answerText);
				}
			};
}
