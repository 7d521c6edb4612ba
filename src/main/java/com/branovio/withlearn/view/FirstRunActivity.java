/*
 * An intro screen shown on first run. initView colours the status bar, shows the title image,
 * blanks the toolbar title and centres the toolbar container. nextButton records that the first
 * run is over, opens the call-group chooser and closes this screen, and close only finishes it.
 */
package com.branovio.withlearn.view;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.branovio.withlearn.R;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.s04.s04m04ChooseCallGroup_;

public class FirstRunActivity extends BaseActivity
{

	ImageView titleImage;
	
	FrameLayout toolbarContainer;
	
	Button nextButton;

	void initView()
	{

		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_more_status_bar_color));
		
		titleImage.setVisibility(View.VISIBLE);
		
		titleImage.setImageResource(R.drawable.main_title_image);
		
		ToolbarHelper toolbarHelper = ToolbarHelper.createFor(this);
		toolbarHelper.setTitleText("");
		
		toolbarHelper.setBackgroundRes(R.drawable.etc2_title);
		
		Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		params.rightMargin = 7;
		// The margin is in pixels.
		toolbarContainer.setLayoutParams(params);
		
	}
	
	void nextButton()
	{
		// The "isFirstCall" flag in the private "firstCall" preferences file is set to false.
		// commit writes it synchronously, so the flag is saved before the next screen starts.
		SharedPreferences pref = getSharedPreferences("firstCall", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("isFirstCall", false);
		edit.commit();
		
		s04m04ChooseCallGroup_.builderFor(this).start();
		
		// This screen finishes after starting the chooser, so Back from the chooser does not
		// return here.
		finish();
	}
	
	void close()
	{
		finish();
	}
	
}
