package com.quaraVo.views.task;

import android.content.ContentValues;

import com.quaraVo.views.helper.DepthNewsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The latest reports on the Video tab's home: the first page of them, PAGE_SIZE reports; the stored
 * ones at once, then the server's (page 1). Each start loads them again.
 */
public class DepthListLoader {
	static final int PAGE_SIZE = 4;

	private final DepthNewsHelper helper;

	public DepthListLoader(DepthNewsHelper helper) {
		this.helper = helper;
	}

	public void start() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		DepthSubjects.load(helper.getActivity(), null, null, params, new RowsCallback() {
			public void onRows(List<ContentValues> rows) {
				helper.showLatest(rows.size() > PAGE_SIZE ? rows.subList(0, PAGE_SIZE) : rows);
			}
		});
	}
}
