/*
 * Runs a question-book test as a series of pages. initLayout sets up the toolbar, registers the
 * three DrawActivity callbacks, starts CountdownTask for exam-type books and calls loadDetail.
 * showDetail then splits the fetched contents into one group per question (the pending text items
 * plus the question) and creates one WOQbAnswer per group. QuestPagerAdapter builds an
 * InjectedQuestFragment per page from these parallel lists. choiceListener and the drawing
 * callbacks write into answers at the question index. PageChangeListener updates the counter and
 * buttons and opens the drawing screen for explain-type questions. Answers are submitted from the
 * menu, from the last drawing's save or when the timer ends.
 */
package com.branovio.withlearn.view.s06;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRQbook;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.qbook.WOQbAnswer;
import com.branovio.withlearn.rest.qbook.WOQbookAnswer;
import com.branovio.withlearn.rest.qbook.WOQbookContent;
import com.branovio.withlearn.rest.qbook.WOQbookDetail;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.DialogHelper;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.draw.DrawActivity;
import com.branovio.withlearn.view.draw.WVQbookDrawingActivity_;
import com.branovio.withlearn.view.quest.answer.TextAnswerView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QbookTestActivity extends BaseActivity {

	ToolbarHelper actionBarHelper;
	QuestPagerAdapter pagerAdapter;
	Fragment currentFragment;

	Context context;
	Activity activity;
	List<WOQbookContent> allContents = new ArrayList<>();
	List<WOQbookContent> textContents = new ArrayList<>(); //문항 위의 텍스트, 이미지들
	List<WOQbookContent> groupContents = new ArrayList<>(); //문항 위의 텍스트, 문항을 포함
	List<WOQbookContent> currentGroupContents = new ArrayList<>(); //해당 문항에 들어갈 문항들을 전달해주기 위한 임시 List
	List<WOQbookContent> questContents = new ArrayList<>(); //문항만 포함
	List<List<WOQbookContent>> groupedQuests = new ArrayList<>(); //그룹화된 문항들
	/**
	 * questContents, groupedQuests and answers each gain exactly one entry per quest item, so a
	 * page position indexes all three.
	 */
	List<WOQbAnswer> answers = new ArrayList<>();

	boolean hasTextQuest = false;
	String qbookSeq = "";
	String groupSeq = "";
	String qbookTitle = "";
	int questCount = 0;
	int timeLimit = 0;
	/**
	 * Seconds left. CountdownTask resets it to timeLimit and decrements it on its worker thread,
	 * and updateTimerText reads it on the main thread.
	 */
	int remainingTime;
	public interface TimeListener {
		public void onTimeTick(int timeLimit, int remainingTime);
	}
	/**
	 * Static, so one listener is shared by all instances of this activity. updateTimerText
	 * notifies it on each tick of an exam.
	 */
	static TimeListener timeListener;
	public static void setTimeListener(TimeListener listener) {
		timeListener = listener;
	}
	/**
	 * AsyncTask allows execute only once per instance, so the countdown can be started once per
	 * activity.
	 */
	CountdownTask countdownTask = new CountdownTask();
	/**
	 * One Bundle is reused for every page. getItem overwrites each of its keys before passing it
	 * to the builder.
	 */
	Bundle questArgs = new Bundle();
	WREnum.QBTYPE qbType;

	TextView counterText;
	TextView titleText;
	Button submitButton;
	NonSwipeableViewPager viewPager;
	EditText answerInput;
	TextAnswerView textAnswerView;
	LinearLayout prevButtonLayout;
	LinearLayout nextButtonLayout;

	protected void initLayout() {
		activity = this;
		context = this;

		// The DrawActivity callbacks are set through static methods, so they must be in place
		// before onPageSelected launches a drawing screen.
		DrawActivity.setResultListener(drawResultListener);//set callback
		DrawActivity.setSaveCallback(drawNextListener);//set callback
		DrawActivity.setExitCallback(drawPrevListener);//set callback
		// Starting state for page 0, with no previous or submit button and only next. ViewPager
		// does not report the initial page to onPageSelected.
		prevButtonLayout.setVisibility(View.GONE);
		submitButton.setVisibility(View.GONE);
		nextButtonLayout.setVisibility(View.VISIBLE);

		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_qbook_status_bar_color));
		actionBarHelper = ToolbarHelper.createFor(this);

		if (actionBarHelper != null) {
			setSupportActionBar(actionBarHelper.applyDefaultNavIcon());
			actionBarHelper.setBackgroundRes(R.drawable.test_title);
			actionBarHelper.setTitle(R.string.mQbookTxt);
			actionBarHelper.applyNavIcon(R.drawable.icon_close_white);
		}

		titleText.setText(qbookTitle);
		// Counter for page 0. onPageSelected writes the same format for later pages.
		counterText.setText("01번 / "+questCount+"문항");

		//정기고사인 경우에만 카운트다운 타이머 시작
		if(qbType.equals(WREnum.QBTYPE.exam)){countdownTask.execute(remainingTime);}

		// Pages change through setCurrentItem in moveNextQuest, movePrevQuest and the drawing
		// callbacks.
		viewPager.setEnabled(false);

		// The adapter has to exist before loadDetail, because showDetail sets its count and
		// attaches it to viewPager.
		pagerAdapter = new QuestPagerAdapter(getSupportFragmentManager(), this); //QuestPagerAdapter constructor call

		loadDetail(qbookSeq, groupSeq);
	}

	void loadDetail(String qbookSeq, String groupSeq) {
		// The fetch is called directly, so it runs on whatever thread calls initLayout.
		WOQbookDetail content = WRQbook.getDetail(qbookSeq, groupSeq);
		showDetail(content);
	}

	void showDetail(WOQbookDetail content) {
		// After a failed fetch nothing is grouped and no adapter is attached, so the pager stays
		// empty.
		if( !content.isSuccess() ) return;

		List<WOQbookContent> qbookContent = content.getQbookContents();
		allContents.clear();
		allContents.addAll(qbookContent);

		int j = 0; //문항 순서 count를 위한 변수
		/* allContents를 돌면서
		 1. textContents로 텍스트, 이미지들만 담음
		 2. groupContents로 텍스트, 이미지들과 문항을 담음
		 */
		for ( int i=0; i<allContents.size(); i++ ) {
			// Example: for [text A, quest Q1, quest Q2, gend, quest Q3] the groups are [A,Q1],
			// [A,Q2], [Q3]. Text items stay in textContents across questions until a gend clears
			// them, and any other type is skipped.
			if (allContents.get(i).getType().equals(WREnum.QBCTYPE.text)) {
				hasTextQuest = true;
				/*
				1. allContents 리스트의 i번째 content가 텍스트인 경우 textContents에 추가
				 */
				textContents.add(allContents.get(i));
			} else if (allContents.get(i).getType().equals(WREnum.QBCTYPE.quest)) {
				/*
				2. 문항일 경우 questContents에 추가
				3. groupedContents를 groupContent의 목적으로 사용
				 */
				questContents.add(allContents.get(i));
				groupContents.clear(); //다음 문항을 위해 그룹을 초기화
				groupContents.addAll(textContents); //그러면서 텍스트들을 그룹에 담음
				groupContents.add(allContents.get(i)); //문항도 그룹에 담음
				//groupContent를 임시로 currentGroupContents 리스트에 담음
				//문항마다 새 리스트로 복사해야 groupedQuests의 각 항목이 서로 다른 그룹을 참조함
				currentGroupContents = new ArrayList<>(groupContents);
				//j번째에 currentGroupContent 그룹을 담음
				groupedQuests.add(j,currentGroupContents);
				// j equals the number of quest items seen so far, so add(j, ...) appends and keeps
				// groupedQuests aligned with questContents.
				j++;
			} else if (allContents.get(i).getType().equals(WREnum.QBCTYPE.gend)) {
				/*
				4. gend를 만났을 경우 다음 문항은 텍스트가 없을 수도 있기 때문에 hasTextQuest를 false로, textContents도 지움.
				 */
				hasTextQuest = false;
				textContents.clear(); //다음 그룹을 위해서 기존의 textContents 를 지움
			}

		}

		/*
		이제 answers리스트에 각 그룹 마지막 문항의 정답 타입을 넣음. 드로잉일 경우엔 그룹 마지막에 오기때문에 그때를 위해
		 */
		for(j=0; j<groupedQuests.size(); j++) {
			WOQbAnswer answer = new WOQbAnswer();
			// The last element of each group is always its quest item, because the quest is added
			// after the texts, so groups are never empty.
			answer.setQuestAnswerType(groupedQuests.get(j).get(groupedQuests.get(j).size()-1).getAnswerType());
			answers.add(answer);
		}

		// The page count equals the number of quest items. With no quest items the pager has no
		// pages.
		pagerAdapter.setQuestCount(groupedQuests.size());

		//문항 내역에 따라 화면마다 출력될 문항 셋팅
		if(textAnswerView != null) {
			// Entered only when the activity's textAnswerView field is set. answerInput is
			// dereferenced with no check of its own, so both fields must be set together.
			answerInput.setFocusableInTouchMode(true);
			answerInput.requestFocus();
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		viewPager.setAdapter(pagerAdapter);

		PageChangeListener pageChangeListener = new PageChangeListener();
		// The listener is attached after the adapter. The initial page gets no onPageSelected
		// call, which is why initLayout sets up page 0 itself.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Builds pages from the activity's parallel lists, so questCount must not exceed their size.
	 * showDetail sets it to groupedQuests.size().
	 */
	public class QuestPagerAdapter extends FragmentPagerAdapter {
		private Context context;
		private int questCount = 0;

		public QuestPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		public void setQuestCount(int count){
			questCount = count;
		}

		@Override
		public int getCount() {
			return questCount;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every held page count as changed when onPageSelected calls
			// notifyDataSetChanged. FragmentPagerAdapter still finds fragments already in the
			// FragmentManager by item id, so getItem runs only for pages not yet created.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {

			// Reset first, so the result holds only a fragment made by this call.
			currentFragment = null;
			// These keys are read by QuestFragment.onCreateView: the page's group, its index, the
			// qseq and any answer already recorded, so returning to a page restores the earlier
			// selection or text.
			questArgs.putInt("questnum", position);
			questArgs.putSerializable("content",(Serializable)groupedQuests.get(position));
			questArgs.putString("qseq",questContents.get(position).getQseq());
			questArgs.putString("groupseq", groupSeq);
			questArgs.putString("answer",answers.get(position).getAnswerString());

			if (questContents.get(position).getType().equals(WREnum.QBCTYPE.quest)) {
				// Text answers force the soft keyboard open and choice answers hide it. Only these
				// two branches attach choiceListener, so other answer types get a fragment with no
				// AnswerListener.
				if (questContents.get(position).getAnswerType().equals(WREnum.ANSW.text)) {
					InputMethodManager imm = (InputMethodManager)QbookTestActivity.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

					currentFragment = InjectedQuestFragment.builder().arg(questArgs).build();
					((QuestFragment)currentFragment).setAnswerListener(choiceListener);
					// Every branch locks the screen to sensor portrait.
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				} else if (questContents.get(position).getAnswerType().equals(WREnum.ANSW.choice)) {
					InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(counterText.getWindowToken(),0);

					currentFragment = InjectedQuestFragment.builder().arg(questArgs).build();
					((QuestFragment)currentFragment).setAnswerListener(choiceListener);
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				} else {
					currentFragment = InjectedQuestFragment.builder().arg(questArgs).build();
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
			}
			return currentFragment;
		}

	}


	/**
	 * Records an answer only for choice and text questions: the choice index string for choice and
	 * the typed text for text. Other types are ignored here.
	 */
	private QuestFragment.AnswerListener choiceListener =
			new QuestFragment.AnswerListener() {
				@Override
				public void onAnswer(int questnum, String answer) {
					if(questContents.get(questnum).getAnswerType().equals(WREnum.ANSW.choice)){
						answers.get(questnum).setAnswerString(answer);
						answers.get(questnum).setQuestAnswerType(WREnum.ANSW.choice);
					}else if(questContents.get(questnum).getAnswerType().equals(WREnum.ANSW.text)){
						answers.get(questnum).setAnswerString(answer);
						answers.get(questnum).setQuestAnswerType(WREnum.ANSW.text);
					}
					Log.i("choice aaa", "quest"+questnum+" : "+answer);
				}
			};


	private DrawActivity.ResultListener drawResultListener = new DrawActivity.ResultListener() {
		@Override
		public void onSaved(int questNumber, File file) {
			// The final drawing was saved. The file is stored as an explain answer, then the timer
			// is stopped and all answers are submitted at once.
			answers.get(questNumber).setAnswerFile(file);
			answers.get(questNumber).setQuestAnswerType(WREnum.ANSW.explain);
			countdownTask.cancel(true);
			submitAnswers(answers);
			Log.i("draw aaa", "quest"+questNumber+" : "+file);
		}

		@Override
		public void onCancel () {
			// Cancelling the drawing closes the test without submitting.
			finish();
		}
	};

	private DrawActivity.SaveCallback drawNextListener = new DrawActivity.SaveCallback() {
		@Override
		public void onSaved(int questNumber, File file) {
			answers.get(questNumber).setAnswerFile(file);
			answers.get(questNumber).setQuestAnswerType(WREnum.ANSW.explain);
			// Moving the page makes onPageSelected run again, which opens another drawing screen
			// if the next question is also explain-type.
			viewPager.setCurrentItem(questNumber+1);
		}
	};

	private DrawActivity.ExitCallback drawPrevListener = new DrawActivity.ExitCallback() {
		@Override
		public void onResult(int questNumber, File file) {
			answers.get(questNumber).setAnswerFile(file);
			answers.get(questNumber).setQuestAnswerType(WREnum.ANSW.explain);
			viewPager.setCurrentItem(questNumber-1);
		}
	};


	public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// position+1 is zero-padded to two digits, so position 4 shows as 05.
			String counterStr = String.format("%02d번 / "+questCount+"문항", position+1);
			counterText.setText(counterStr);

			// With a single question, page 0 is also the last page, so this branch wins and the
			// previous button is shown.
			if(position == questContents.size()-1) {
				/*
				마지막 문항일 경우
				 */
				prevButtonLayout.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.VISIBLE);
				nextButtonLayout.setVisibility(View.GONE);
			} else {
				if (position == 0) {
					prevButtonLayout.setVisibility(View.GONE);
				} else {
					prevButtonLayout.setVisibility(View.VISIBLE);
				}
				submitButton.setVisibility(View.GONE);
				nextButtonLayout.setVisibility(View.VISIBLE);
			}


			// getCurrentItem already equals position here. The two launches differ only in islast,
			// which is true only for the final page. The current WOQbAnswer goes along so the
			// drawing screen receives what has been recorded so far.
			if(questContents.get(viewPager.getCurrentItem()).getAnswerType().equals(WREnum.ANSW.explain)){
				//문항이 마지막 문항일 경우
				if(viewPager.getCurrentItem() == questContents.size()-1) {
					Intent intent = new Intent(activity, WVQbookDrawingActivity_.class);
					intent.putExtra("content",(Serializable)groupedQuests.get(position));
					intent.putExtra("questseq",questContents.get(position).getQseq());
					intent.putExtra("groupseq",groupSeq);
					intent.putExtra("tmlimit",timeLimit);
					intent.putExtra("questnum",viewPager.getCurrentItem());
					intent.putExtra("answeritem",answers.get(viewPager.getCurrentItem()));
					intent.putExtra("islast", true);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, WVQbookDrawingActivity_.class);
					intent.putExtra("content",(Serializable)groupedQuests.get(position));
					intent.putExtra("questseq",questContents.get(position).getQseq());
					intent.putExtra("groupseq",groupSeq);
					intent.putExtra("tmlimit",timeLimit);
					intent.putExtra("questnum",viewPager.getCurrentItem());
					intent.putExtra("answeritem",answers.get(viewPager.getCurrentItem()));
					intent.putExtra("islast", false);
					activity.startActivity(intent);
				}
			}

			// With getItemPosition returning POSITION_NONE, this makes the pager re-check every
			// page it holds.
			pagerAdapter.notifyDataSetChanged();
			pagerAdapter.getItem(viewPager.getCurrentItem());
		}

	}

	/**
	 * The test can be left only through the home item's confirm dialog or a successful submission.
	 */
	@Override
	public void onBackPressed() {
		// Intentionally blocked
	}

	/**
	 * Handles the close (cancel test) and submit menu items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Cancelling needs confirmation and finishes with RESULT_CANCELED without submitting.
			DialogHelper.createConfirmCancelDialog(this,
					R.string.s05m12_cancel_test_title,
					R.string.s05m12_cancel_test_msg,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setResult(RESULT_CANCELED);
							finish();
						}
					})
					.show();
		} else if (item.getItemId() == R.id.wl_s06m01_menu) {
			// Cancelling first means onPostExecute will not run, so the timeout cannot submit a
			// second time.
			countdownTask.cancel(true);
			submitAnswers(answers);
		}

		return true;
	}

	void submitAnswers(List<WOQbAnswer> questAnswer) {
		// questContents is sent together with the answers. The activity finishes only on success,
		// so a null or failed result leaves the test open with the timer already stopped.
		WOQbookAnswer answerResult = WRQbook.regist(qbookSeq,groupSeq,questContents,questAnswer);
		if(answerResult != null && answerResult.isSuccess()){
			finishWithSuccess();
		}
	}

	void finishWithSuccess() {
		Log.i("success","successAnswer");
		finish();
	}

	@Override
	protected void onPause() {
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(counterText.getWindowToken(),0);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A cancelled AsyncTask skips onPostExecute, so submitOnTimeout cannot run after the
		// activity is destroyed.
		countdownTask.cancel(true);
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(counterText.getWindowToken(),0);
		super.onDestroy();
	}

	void moveNextQuest() {
		// There is no bounds check here. ViewPager clamps the index to its page range.
		int nextQuest = viewPager.getCurrentItem()+1;
		viewPager.setCurrentItem(nextQuest);
	}

	void movePrevQuest() {
		int prevQuest = viewPager.getCurrentItem()-1;
		viewPager.setCurrentItem(prevQuest);
	}

	/**
	 * Reached from onPostExecute, which runs on the main thread only when the countdown ended
	 * without being cancelled.
	 */
	void submitOnTimeout() {
		countdownTask.cancel(true);
		submitAnswers(answers);
	}

	public class CountdownTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {}

		/*
		timeLimit부터 시작해서 1초마다 remainingTime을 줄이고
		publishProgress(onProgressUpdate)로 화면을 업데이트함.
		 */
		@Override
		protected Integer doInBackground(Integer... args) {
			return runCountdown(args);
		}

		@Override
		protected void onProgressUpdate(Integer... arg) {
			updateTimerText(arg);
		}

		@Override
		protected void onPostExecute(Integer result) {
			submitOnTimeout();
		}

		protected Integer runCountdown(Integer... args) {
			// The argument given to execute is not read, and the countdown always starts from
			// timeLimit. With a timeLimit of 0 the loop is skipped and onPostExecute submits at
			// once.
			remainingTime = timeLimit;
			while(remainingTime > 0 && !isCancelled()) {
				Log.i("currentTime", remainingTime+"");
				try {
					// Each pass sleeps about a second and then decrements, so a timeLimit of 90
					// gives 90 ticks. cancel(true) interrupts the sleep, and the loop condition
					// then sees isCancelled.
					Thread.sleep(1000);
				} catch (InterruptedException t) {
					t.printStackTrace();
				}
				remainingTime--;
				// The published value reaches onProgressUpdate on the main thread, but
				// updateTimerText reads the remainingTime field instead.
				publishProgress(remainingTime);
			}
			return remainingTime;
		}

		protected void updateTimerText(Integer... time) {
			// Only exam-type books update the listener and the title.
			if(qbType.equals(WREnum.QBTYPE.exam)) {

				if(timeListener!=null) {
					timeListener.onTimeTick(timeLimit, remainingTime);
				}

				String curTime = null;
				String timeLimitStr = null;
				// Example: 3725 seconds gives 1 hour, 125%3600... more exactly 3725%3600 = 125,
				// then 125/60 = 2 minutes and 125%60 = 5 seconds, shown unpadded as 1:2:5. Under
				// an hour, 125 seconds shows as 2 : 5.
				if(remainingTime/3600 != 0) {
					int currentHour = remainingTime/3600;
					int currentMin = (remainingTime%3600)/60;
					int currentSec = (remainingTime%3600)%60;
					curTime = currentHour+":"+currentMin+":"+currentSec;
				} else {
					int currentMin = (remainingTime%3600)/60;
					int currentSec = (remainingTime%3600)%60;
					curTime = currentMin+" : "+currentSec;
				}

				// The limit shows only hours and minutes, and leftover seconds are dropped, so
				// 5430 seconds becomes 1 hour and 30 minutes.
				if(timeLimit/3600 != 0) {
					int limitHour = timeLimit/3600;
					int limitMin = (timeLimit%3600)/60;
					timeLimitStr = limitHour+"시"+limitMin+"분";
				} else {
					int limitMin = (timeLimit%3600)/60;
					timeLimitStr = limitMin+"분";
				}
				// The toolbar title is replaced on every tick with the remaining time over the
				// limit.
				actionBarHelper.setTitleText(curTime+" / "+timeLimitStr);

			}
		}
	}
}
