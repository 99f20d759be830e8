package com.quaraVo.views.task;

import android.content.ContentValues;

import com.quaraVo.views.helper.DepthNewsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gallery of the Video tab's home: the featured reports, those with a cover picture; the
 * stored ones at once, then the server's (flag "top"). Each start loads them again.
 */
public class DepthHeaderLoader {
	private final DepthNewsHelper helper;

	public DepthHeaderLoader(DepthNewsHelper helper) {
		this.helper = helper;
	}

	public void start() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("flag", "top");
		DepthSubjects.load(helper.getActivity(), "picture<>?", new String[] { "" }, params, new RowsCallback() {
			public void onRows(List<ContentValues> rows) {
				helper.showFeatured(rows);
			}
		});
	}
}
