/*
 * Lets the user join a group with a code and a password. initViews hides the help view, sets up
 * the toolbar and calls setupViews, which styles the toolbar, forces the code field to upper case
 * and shows the help view only while either field has focus. submit lowercases both values and
 * checks them through WRGroupInvite. On success it opens the group-join screen and closes this
 * one, and on a password error it shows a toast.
 */
package com.branovio.withlearn.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOCodeResponse;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.s02.s02m09GroupJoinActivity_;

public class InviteCodeEntryActivity extends BaseActivity
{
	String title;

	View helpView;

	EditText codeInput;

	EditText passwordInput;

	FrameLayout toolbarContainer;

	private ToolbarHelper toolbarHelper;

	void initViews()
	{
		helpView.setVisibility(View.GONE);

		//EditText에 포커스가 있을떄 vs 실제 자판이 올라왔을때 - 아닐때
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		getSystemService(Context.INPUT_METHOD_SERVICE);

		if(!imm.isAcceptingText())
		{
			helpView.setVisibility(View.GONE);
		}

		// The help view was set GONE above whatever the keyboard state is, so the isAcceptingText
		// check does not change the outcome.
		toolbarHelper = ToolbarHelper.createFor(this);

		if(toolbarHelper != null)
		{
			setupToolbar(toolbarHelper.applyDefaultNavIcon());
		}

		setupViews();
	}

	void setupViews()
	{
		Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		params.rightMargin = 7;
		toolbarContainer.setLayoutParams(params);

		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));

		toolbarHelper.setBackgroundRes(R.drawable.group_title);

		toolbarHelper.setTitleText(title);

		//자동으로 윈도우 크기 조절이 가능해지면서 키보드가 올라올때 포커싱된 에딧텍스트를 보여줄 수 있음
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// setFilters replaces the field's whole filter array, so AllCaps is then the only filter.
		// The field displays typed letters in upper case, and submit lowercases them again: typing
		// "ab12" shows "AB12" and sends "ab12".
		codeInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

		codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Unlike the invite-create screen, this one hides the help view again when a field
				// loses focus.
				if (hasFocus) {
					helpView.setVisibility(View.VISIBLE);
				} else {
					helpView.setVisibility(View.GONE);
				}
			}
		});

		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					helpView.setVisibility(View.VISIBLE);
				} else {
					helpView.setVisibility(View.GONE);
				}
			}
		});
	}

	void submit()
	{
		String groupcode = codeInput.getText().toString();
		String password = passwordInput.getText().toString();
		groupcode = groupcode.toLowerCase();
		// The password is lowercased as well, so mixed-case input is sent in lower case.
		password = password.toLowerCase();

		WOCodeResponse codeResponse = WRGroupInvite.getInformation(groupcode, password);

		if (codeResponse.isSuccess())
		{
			joinGroup(groupcode, password);
		}
		else if (codeResponse.isPassError())
		{
			showPasswordError();
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Log.d("backBtn", "titleExit");
		finish();
		return true;
	}

	void joinGroup(String codeString, String passwordString)
	{
		// The lowercased code and password are passed on to the join screen unchanged.
		s02m09GroupJoinActivity_.builder(this)
				.groupCode(codeString)
				.password(passwordString)
				.start();

		// This screen finishes after starting the join screen, so Back does not return to the
		// entry form.
		finish();

	}

	void showPasswordError()
	{
		Toast.makeText(this, "비밀번호를 확인해주세요.", Toast.LENGTH_SHORT).show();
	}


}
