/*
 * Shows one invite code of a group together with the date until which it is valid. initViews lays
 * out the toolbar and then calls displayCode, which spaces out the code and calls loadValidDate.
 * loadValidDate fetches the group's short invite list and shows the valid date of its first entry.
 * removeCode deletes the code through WRGroupInvite and closes the screen when that succeeds.
 */
package com.branovio.withlearn.view;

import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRGroupInvite;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteShort;
import com.branovio.withlearn.rest.group.invite.WOGroupInviteShortList;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class InviteCodeDetailActivity extends BaseActivity
{
	String inviteCode;

	String title;

	String groupId;

	FrameLayout titleContainer;
	
	TextView codeDisplay;

	TextView validityText;

	private ToolbarHelper toolbarHelper;

	Date validDate;

	void initViews()
	{
		// The margin is in pixels.
		Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		params.rightMargin = 7;
		titleContainer.setLayoutParams(params);

		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));

		toolbarHelper = ToolbarHelper.createFor(this);

		if(toolbarHelper != null)
		{
			setupToolbar(toolbarHelper.applyDefaultNavIcon());
		}

		displayCode();
	}

	void displayCode()
	{
		toolbarHelper.setTitleText(title);
		String spacedCode = "";

		// Each character is followed by a space, so "ab12" becomes "a b 1 2 ", including the
		// trailing space, and then "A B 1 2 " after uppercasing.
		for(int i = 0; i < inviteCode.length(); i++)
		{
			spacedCode += inviteCode.charAt(i);
			spacedCode += " ";
		}

		spacedCode = spacedCode.toUpperCase();

		// The invite-list request runs before the code text is set, and its result only fills
		// validityText.
		loadValidDate();

		codeDisplay.setText(spacedCode);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Log.d("backBtn", "titleExit");
		finish();
		return true;
	}

	void loadValidDate()
	{
		WOGroupInviteShortList inviteList = WRGroupInvite.getListShort(groupId);

		List<WOGroupInviteShort> inviteResult;

		// If the request fails, validityText is left as the layout set it.
		if (inviteList.isSuccess())
		{
			inviteResult = inviteList.getLinkList();
			// The date is taken from the first entry of the returned list, whichever code this
			// screen shows.
			validDate = inviteResult.get(0).getValidDate();

			// The pattern uses year, month and day markers with unpadded month and day.
			// java.sql.Date extends java.util.Date, so format accepts it.
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy년 M월 d일");

			String dateString = simpleDate.format(validDate);
			showValidity(dateString);
		}
	}

	void showValidity(String date)
	{
		validityText.setText("이 코드는 " + date +"까지 유효 합니다.");
	}

	void removeCode()
	{
		// The code is lowercased before it is sent, which matches the lowercase codes that
		// GroupInviteCreateActivity sends when it creates them.
		inviteCode = inviteCode.toLowerCase();

		if ( WRGroupInvite.removeInviteLink(groupId, inviteCode).isSuccess() )
		{
			showRemovedAndFinish();
		}
		else
		{
			// A failed removal is only logged, and the screen stays open.
			Log.i("InviteList", "remove invite failed");
		}
	}

	void showRemovedAndFinish()
	{
		Toast.makeText(this, "초대코드가 제거되었습니다.", Toast.LENGTH_SHORT).show();
		finish();
	}

}
