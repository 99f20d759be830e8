package com.quaraVo.views.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaraVo.views.factory.NewsLocalViewFactory;

/**
 * A row of the local news opens its article (type "df"); the headers do not.
 */
public class LocalItemClickListener implements AdapterView.OnItemClickListener {
	private NewsLocalViewFactory factory;

	public LocalItemClickListener(NewsLocalViewFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int row = position - ((ListView) parent).getHeaderViewsCount();
		if (row >= 0 && row < factory.getNewsAdapter().getCount()) {
			NewsOpener.open(factory.getActivity(), factory.getNewsAdapter().getItem(row), "df");
		}
	}
}
