package com.quaraVo.views.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaraVo.views.presenter.NewsPresenter;

/**
 * A row of the News tab's list opens its article; the headers (pull indicator, gallery) do not.
 */
public class NewsItemClickListener implements AdapterView.OnItemClickListener {
	private NewsPresenter presenter;

	public NewsItemClickListener(NewsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int row = position - ((ListView) parent).getHeaderViewsCount();
		if (row >= 0 && row < presenter.getListAdapter().getCount()) {
			NewsOpener.open(presenter.getActivity(), presenter.getListAdapter().getItem(row), "full");
		}
	}
}
