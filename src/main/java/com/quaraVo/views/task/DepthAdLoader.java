package com.quaraVo.views.task;

import android.widget.LinearLayout;

import com.quaraVo.views.helper.DepthNewsDetailHelper;

/**
 * The ad strip under a report's pages: the strip's page is loaded into it once (by
 * NewsDetailBaseActivity.addWebView); it is a picture, so it shows only while no-picture mode is
 * off. Each start checks the mode again.
 */
public class DepthAdLoader {
	private final DepthNewsDetailHelper helper;

	public DepthAdLoader(DepthNewsDetailHelper helper) {
		this.helper = helper;
	}

	public void start() {
		LinearLayout adLayout = helper.getAdLayout();
		if (adLayout.getChildCount() == 0) {
			helper.getActivity().addWebView(adLayout);
		}
		helper.showPictureMode();
	}
}
