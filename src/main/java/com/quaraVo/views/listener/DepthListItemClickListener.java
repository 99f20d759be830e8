package com.quaraVo.views.listener;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaraVo.d.table.TableDepthSubject;
import com.quaraVo.views.DepthNewsDetailActivity;
import com.quaraVo.views.helper.DepthListNewsHelper;

/**
 * A row of the list of all reports opens the report; the pull indicator does not.
 */
public class DepthListItemClickListener implements AdapterView.OnItemClickListener {
	private final DepthListNewsHelper helper;

	public DepthListItemClickListener(DepthListNewsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int row = position - ((ListView) parent).getHeaderViewsCount();
		if (row >= 0 && row < helper.getAdapter().getCount()) {
			open(helper.getActivity(), helper.getAdapter().getItem(row));
		}
	}

	/**
	 * Opens a report (a people_depth_subject row) in DepthNewsDetailActivity, with its id and title.
	 */
	public static void open(Context context, ContentValues report) {
		Intent intent = new Intent(context, DepthNewsDetailActivity.class);
		intent.putExtra("depth_id", report.getAsString(TableDepthSubject.NEWS_DEEP_ID));
		intent.putExtra("depth_title", report.getAsString("title"));
		context.startActivity(intent);
	}
}
