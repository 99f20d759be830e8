package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.R;
import com.quaraVo.views.DepthNewsActivity;
import com.quaraVo.views.helper.DepthListNewsHelper;

/**
 * The back button of the list of all reports: shows the Video tab's home again in its place.
 */
public class DepthListButtonListener implements View.OnClickListener {
	private final DepthListNewsHelper helper;

	public DepthListButtonListener(DepthListNewsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		helper.getMainInfo().showTab("Video", DepthNewsActivity.class,
				v.getContext().getString(R.string.title_video));
	}
}
