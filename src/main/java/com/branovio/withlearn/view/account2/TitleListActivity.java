/*
 * Lists the selectable titles and marks the one passed in the userTitle extra. initView sets up
 * the toolbar and loads the avatar list. bindTitles copies each entry's title name into
 * titleNames, so one list position indexes both lists. A tap posts that entry's sequence and
 * closes the screen on success.
 */
package com.branovio.withlearn.view.account2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.api.WRAvata;
import com.branovio.withlearn.rest.avata.WOAvata;
import com.branovio.withlearn.rest.avata.WOAvataList;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class TitleListActivity extends BaseActivity {
	ListView titleList;

	String toolbarTitle;

	public List<WOAvata> avatars;
	public ArrayList<String> titleNames;
	private String currentTitle;
	private ToolbarHelper toolbarHelper;
	private Context appContext;
	private TitleAdapter titleAdapter = null;

	void initView() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.wl_more_status_bar_color));

		toolbarHelper = ToolbarHelper.createFor(this);
		if (toolbarHelper != null) {
			setSupportActionBar(toolbarHelper.applyDefaultNavIcon());
		}
		// The toolbar shows the toolbarTitle string.
		toolbarHelper.setBackgroundRes(R.drawable.etc2_title);
		toolbarHelper.setTitleText(toolbarTitle);

		currentTitle = getIntent().getStringExtra("userTitle");

		avatars = new ArrayList<>();
		// Starts empty for bindTitles to fill; it must be empty then so positions line up with
		// avatars.
		titleNames = new ArrayList<String>(){};
		appContext = this;

		loadTitles();
	}

	//  load avata list
	void loadTitles() {
		bindTitles(WRAvata.getList());
	}

	void bindTitles(WOAvataList titles) {
		avatars = titles.getAvataList();

		// Names are appended in the same order as avatars, so an adapter position maps to the same
		// avatar in selectTitle.
		for (int i=0; i<avatars.size(); i++) {
			titleNames.add(avatars.get(i).getTitleName());
		}
		titleAdapter = new TitleAdapter();
        titleList.setAdapter(titleAdapter);
        titleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectTitle(position);
            }
        });
	}

	// select title
	void selectTitle(int position) {
		onSelectResult(WRAvata.setAvata(avatars.get(position).getAvataSeq()));
	}

	/**
	 * On failure the screen stays open with no message.
	 */
	void onSelectResult(WOResponse response) {
		if(response.isSuccess()) {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			Log.d("backBtn", "titleExit");
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class TitleAdapter extends BaseAdapter {

		private class ViewHolder {
			public ImageView icon;
			public TextView label;
		}

		@Override
		public int getCount() {
			return titleNames.size();
		}

		@Override
		public Object getItem(int position) {
			return titleNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;

			// A new row inflates its layout and caches the child views; a recycled row reuses the
			// holder stored in its tag.
			if (v == null) {
				holder = new ViewHolder();
				LayoutInflater vi = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.item_s05m08_title, null);
				holder.icon = v.findViewById(R.id.mImage);
				holder.label = v.findViewById(R.id.mText);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Only a name equal to the current title shows the marker icon; a null current title
			// matches none.
			if (titleNames.get(position).equals(currentTitle)) {
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
			holder.label.setText(titleNames.get(position));

			return v;
		}
	}
}
