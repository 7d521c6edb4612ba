/*
 * Lets the user choose an invite code for a group by typing it twice. verifyInput checks that the
 * two entries match, ignoring case, and createInviteCode sends the lowercase code through
 * WRGroupInvite, which returns its response directly. On success this screen closes and the
 * existing-code screen opens with the code and the group. The help view stays hidden until either
 * field gets focus.
 */
package com.branovio.withlearn.view;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteCreate;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;

public class GroupInviteCreateActivity extends BaseActivity
{
	String groupId;

	String title;

	View helpView;

	EditText codeInput;

	EditText confirmInput;

	Button confirmButton;

	TextView errorText;

	private ToolbarHelper toolbarHelper;
	
	void initViews()
	{
		// The focus listeners only ever show the help view, so once it appears it stays visible
		// for the rest of this screen.
		helpView.setVisibility(View.GONE);

		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));

		toolbarHelper = ToolbarHelper.createFor(this);

		if(toolbarHelper != null)
		{
			setupToolbar(toolbarHelper.applyDefaultNavIcon());
		}

		bindListeners();
	}
	
	void bindListeners()
	{
		if(toolbarHelper != null) toolbarHelper.setTitleText(title);
		// With ADJUST_RESIZE the window shrinks when the keyboard opens, which keeps the fields
		// visible above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					helpView.setVisibility(View.VISIBLE);
				}
			}
		});

		confirmInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					helpView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	protected void verifyInput()
	{
		// Only the first field is checked for being empty. An empty confirmation field fails the
		// comparison instead and shows the error text.
		if (!codeInput.getText().toString().equals(""))
		{
			String initialCode = codeInput.getText().toString();
			String confirmCode = confirmInput.getText().toString();

			// Both entries are lowercased, so "AbC" and "abc" match and "abc" is the code that
			// gets sent.
			initialCode = initialCode.toLowerCase();
			confirmCode = confirmCode.toLowerCase();

			if (initialCode.equals(confirmCode))
			{
				createInviteCode(initialCode);
			}
			else
			{
				// Nothing in this class hides the error text again, so it stays visible after a
				// later attempt that succeeds.
				errorText.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			Toast.makeText(this, R.string.mFeedback_pass_check, Toast.LENGTH_SHORT).show();
		}

	}

	void createInviteCode(String inputCode)
	{
		WOGroupInviteCreate response = WRGroupInvite.createInviteCode(groupId, inputCode);

		// A failed request is only logged, and the screen stays open with its input.
		if ( response.isSuccess() )
		{
			showInviteCode(response.getCode());
		}
		else
		{
			Log.i("GroupContainer", "invite url create failed");
		}
	}

	void showInviteCode(String code)
	{
		Log.i("GroupContainer", "invite url create succeed : "+code);
		finish();
		// groupId is passed as the group sequence of the next screen. finish was already called,
		// but this context can still start that screen.
		s02m11ExistCodeActivity_.builder(this).inviteCode(code).groupSeq(groupId).start();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every options item finishes the screen, not only the toolbar's navigation button.
		Log.d("backBtn", "titleExit");
		finish();
		return true;
	}
}
