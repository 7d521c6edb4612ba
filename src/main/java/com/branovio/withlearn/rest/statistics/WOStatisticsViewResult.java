/*
 * Wraps the viewers list from a response and hands callers a copy that leaves out the entry whose
 * userSeq matches the current session's user.
 */
package com.branovio.withlearn.rest.statistics;

import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.session.Session;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WOStatisticsViewResult extends WOResponse {

	@SerializedName("viewers")
	protected List<WOStatisticsViewer> viewerList;

	public void setViewerList(List<WOStatisticsViewer> viewerList) {
		this.viewerList = viewerList;
	}

	/**
	 * Needs viewerList and each viewer's userSeq to be non-null, since both are dereferenced.
	 */
	public List<WOStatisticsViewer> getViewerInfoList() {
		List<WOStatisticsViewer> filterList = new ArrayList<WOStatisticsViewer>();
		for (WOStatisticsViewer viewer : viewerList) {
			if (!viewer.getUserSeq().equals(Session.getInstance().getUserSeq())) {
				filterList.add(viewer);
			}
		}
		return filterList;
	}
}
