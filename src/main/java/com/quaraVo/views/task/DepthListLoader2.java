package com.quaraVo.views.task;

import com.quaraVo.views.helper.DepthListNewsHelper;

/**
 * The list of all reports as stored, shown at once while NewsListLoader asks the server.
 */
public class DepthListLoader2 {
	private final DepthListNewsHelper helper;

	public DepthListLoader2(DepthListNewsHelper helper) {
		this.helper = helper;
	}

	public void start() {
		helper.getAdapter().setRows(DepthSubjects.stored(helper.getActivity(), null, null));
	}
}
