package com.quaraVo.views.presenter;

import android.widget.Button;
import android.widget.GridView;

import com.quaraVo.R;
import com.quaraVo.views.GuideActivity;
import com.quaraVo.views.adapter.GuideAdapter;

/**
 * Views of the guide (quaravo_guide): the channel grid, its adapter and the enter button.
 */
public class GuidePresenter {
	private final GuideActivity activity;
	private final GridView guideGrid;
	private final Button enterButton;
	private final GuideAdapter guideAdapter;

	/**
	 * The activity's content view must be set already.
	 */
	public GuidePresenter(GuideActivity activity) {
		this.activity = activity;
		guideGrid = (GridView) activity.findViewById(R.id.guide_grid);
		enterButton = (Button) activity.findViewById(R.id.guide_enter);
		guideAdapter = new GuideAdapter(activity);
	}

	public GuideActivity getActivity() {
		return activity;
	}

	public GridView getGuideGrid() {
		return guideGrid;
	}

	public Button getEnterButton() {
		return enterButton;
	}

	public GuideAdapter getGuideAdapter() {
		return guideAdapter;
	}
}
