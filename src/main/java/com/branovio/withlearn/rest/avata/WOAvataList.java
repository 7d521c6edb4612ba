package com.branovio.withlearn.rest.avata;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.a.c;

import java.util.List;

/**
 * getAvataList returns the held list itself, so callers share it and can change it.
 */
public class WOAvataList extends WOResponse{
	@c(a="title_list")
	private List<WOAvata> avataList;

	public List<WOAvata> getAvataList() {
		return avataList;
	}

}
