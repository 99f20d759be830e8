package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.R;
import com.quaraVo.views.DepthListNewsActivity;
import com.quaraVo.views.helper.DepthNewsHelper;

/**
 * The button of the Video tab's home: shows the list of all reports in its place, under the same
 * tab ("mainAct" goes with it).
 */
public class DepthButtonListener implements View.OnClickListener {
	private final DepthNewsHelper helper;

	public DepthButtonListener(DepthNewsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		helper.getMainInfo().showTab("Video", DepthListNewsActivity.class,
				v.getContext().getString(R.string.depth_list_title));
	}
}
