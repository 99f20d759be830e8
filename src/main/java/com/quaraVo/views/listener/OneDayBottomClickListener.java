package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.R;
import com.quaraVo.views.NewsActivity;
import com.quaraVo.views.OneDayNewsActivity;
import com.quaraVo.views.factory.OneDayNewsPresenter;
import com.quaraVo.views.helper.MainActivityInfo;

/**
 * The bottom of the home page's list ("more news"): the News tab of the main group.
 */
public class OneDayBottomClickListener implements View.OnClickListener {
	private OneDayNewsPresenter factory;

	public OneDayBottomClickListener(OneDayNewsPresenter factory) {
		this.factory = factory;
	}

	@Override
	public void onClick(View v) {
		OneDayNewsActivity activity = factory.getActivity();
		MainActivityInfo info = (MainActivityInfo) activity.getIntent().getSerializableExtra("mainAct");
		if (info != null) {
			info.showTab("News", NewsActivity.class, activity.getString(R.string.title_news));
		}
	}
}
