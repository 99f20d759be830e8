package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.helper.DepthNewsDetailHelper;

/**
 * The no-picture row of the font popup on a report's page: flips no-picture mode and draws the
 * pages again in it.
 */
public class DepthNoPicClickListener implements View.OnClickListener {
	private final DepthNewsDetailHelper helper;

	public DepthNoPicClickListener(DepthNewsDetailHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		helper.getActivity().toggleNoPicMode();
		helper.getPagerAdapter().reloadPages();
	}
}
